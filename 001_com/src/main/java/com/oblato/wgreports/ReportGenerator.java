/*
 * Turns report definitions into files. Each .jrxml template is compiled once to a .jasper file,
 * filled with a report's parameters and rewindable data source, then exported to HTML, PDF, Excel,
 * CSV, text, XML or RTF, and the result is returned as a "file:" link. createReport is the entry
 * point: it compiles subreport templates, dispatches on the type constant to one generate method,
 * records the link through ReportDB, and queues linked reports as LinkedReportTask workers on a
 * thread pool, which call createReport again for each one. Every generate method uses
 * setupCommonParams for the shared parameters and getOutputFile for the target path, and most
 * failures become one HTML error report whose link is returned in place of the result. The
 * directory fields are read on each call, so the setters must run before the reports they should
 * affect.
 */
package com.oblato.wgreports;

import com.oblato.wgreports.data.ErrorMessageData;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.report.BaseReport;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JasperRunManager;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.export.FontKey;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.export.JRXmlExporter;
import net.sf.jasperreports.engine.export.PdfFont;
import net.sf.jasperreports.engine.fill.JRAbstractLRUVirtualizer;
import net.sf.jasperreports.engine.fill.JRSwapFileVirtualizer;
import net.sf.jasperreports.engine.util.JRSwapFile;

import org.apache.log4j.Logger;

/**
 * Compiles Jasper templates and exports reports in the supported formats.
 */
public class ReportGenerator {

    /**
     * Runs LinkedReportTask workers. stopReportTasks replaces it with a new pool, so later
     * createReport calls still have a live pool to submit to.
     */
    private ExecutorService jasperPool;

    /**
     * May be null; every use checks for that before showing progress or dialogs. reportDB has no
     * such check and is used directly in createReport and generateHTMLReport.
     */
    private ReportManagerFrame parent = null;
    private ReportDB reportDB = null;


    /**
     * Output format codes accepted by createReport. Any other value falls through to the HTML
     * branch there.
     */
    public static final int HTML_TYPE = 0;
    public static final int PDF_TYPE = 1;
    public static final int EXCEL_TYPE = 2;
    public static final int CSV_TYPE = 3;
    public static final int TEXT_TYPE = 4;
    public static final int XML_TYPE = 5;
    public static final int RTF_TYPE = 6;
    
    private static Logger logger = Logger.getLogger(ReportGenerator.class);

    /**
     * The directory where all .jrxml template source files are stored
     */
    private String jrxmlDir = "." + File.separator;

    /**
     * Default folder for generated reports and for the error, default and no-device HTML pages.
     * setOutputDir keeps it ending in a separator, so file names can be appended directly.
     */
    private String outputDir = "." + File.separator;

    /**
     * The directory where all .jasper template files are stored
     */
    private String jasperDir = "." + File.separator;

    /**
     * Folder for the swap files behind the PDF and CSV virtualizers. The constructor replaces this
     * default with the directory from the application configuration.
     */
    private String swapDir = "." + File.separator;

    /**
     * Constructor
     * @param parent parent frame
     * @param reportDB db
     */
    public ReportGenerator(ReportManagerFrame parent, final ReportDB reportDB) {
        this.parent = parent;
        this.reportDB = reportDB;
        // A cached pool creates threads on demand and has no upper bound, so several linked-report
        // workers can run at the same time.
        this.jasperPool = Executors.newCachedThreadPool();
        this.swapDir = ReportManager.appConf.getDefaultSwapDir();
        File tmp = new File(swapDir);
        try{
            // The swap folder is created up front because JRSwapFile is later opened in it for PDF
            // and CSV exports.
            if (!tmp.exists()) {
                tmp.mkdirs();
            }
        }catch(Exception ex){
            // Only thrown exceptions are logged; mkdirs returning false is not reported here.
            logger.error(ex);
        }
    }

    /**
     * Stops all Jasper Report threads
     */
    public void stopReportTasks() {
        // shutdownNow interrupts running workers and drops queued ones. The old pool cannot accept
        // work after this, which is why a new one is built on the next line.
        jasperPool.shutdownNow();
        this.jasperPool = Executors.newCachedThreadPool();
    }

    /**
     * Checks whether no report task is running
     * @return true if the pool has no active tasks
     */
    public boolean poolIsEmpty() {
        // A pool that is null, shutting down or terminated counts as empty, even if its last
        // threads are still finishing.
        if (jasperPool == null) {
            return true;
        }
        if(jasperPool.isShutdown() || jasperPool.isTerminated()){
            return true;
        }
        // Executors.newCachedThreadPool returns a ThreadPoolExecutor, so this branch is the one
        // normally taken. getActiveCount is only an approximate count of threads busy with a task.
        if (jasperPool instanceof ThreadPoolExecutor) {
            final ThreadPoolExecutor tp = (ThreadPoolExecutor) jasperPool;
            return (tp.getActiveCount() <= 0);
        }

        return false;
    }

    /**
     * Sets the directory where all .jrxml template files are stored.
     * @param srcDirTemp directory
     */
    public void setTemplateSrcDir(String srcDirTemp) {
        // Normalizes the path so getJrxmlFilename can append names directly. For example,
        // "templates" becomes "templates/" on a '/' system, and null or "" fall back to "./".
        this.jrxmlDir = srcDirTemp;
        if(jrxmlDir != null && !jrxmlDir.isEmpty()){
            if(!jrxmlDir.endsWith(File.separator)){
                jrxmlDir += File.separator;
            }
        }else{
            jrxmlDir = "." + File.separator;
        }
    }

    /**
     * Sets the directory where all .jasper template files are stored.
     * @param srcDirTemp directory
     */
    public void setTemplateDir(String srcDirTemp) {
        // Same normalization as setTemplateSrcDir. getJasperFilename and the jasperDir report
        // parameter both depend on the trailing separator.
        this.jasperDir = srcDirTemp;
        if(jasperDir != null && !jasperDir.isEmpty()){
            if(!jasperDir.endsWith(File.separator)){
                jasperDir += File.separator;
            }
        }else{
            jasperDir = "." + File.separator;
        }
    }

    /**
     * Sets the directory where all generated report files are stored
     * @param srcDirTemp directory
     */
    public void setOutputDir(String srcDirTemp) {
        // Same normalization as the other setters, and the folder is also created at once so that
        // the exports can write into it.
        this.outputDir = srcDirTemp;
        if(outputDir != null && !outputDir.isEmpty()){
            if(!outputDir.endsWith(File.separator)){
                outputDir += File.separator;
            }
        }else{
            outputDir = "." + File.separator;
        }

        createFileDir(outputDir);
    }

    private static void createFileDir(final String dir) {
        // Null or empty means there is nothing to create. The mkdirs result is not checked, so a
        // failed creation shows up only when a file is later written there.
        if (dir == null || dir.isEmpty()) {
            return;
        }
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
    }

    /**
     * Creates the parent directory of the given file if it does not exist
     * @param name name of file
     */
    private void createFileParentDir(final String name) {
        // For a bare name such as "Sales", getParent is null and nothing is created. For
        // "./out/Sales" the folder "./out" is made when it is missing.
        if (name == null || name.isEmpty()) {
            return;
        }
        File dirFile = new File(name);
        String parentDir = dirFile.getParent();
        if (parentDir != null) {
            File dir = new File(parentDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    /**
     * common params
     * @param reportParams params
     * @param report base report
     * @param type report type
     */
    private void setupCommonParams(final Map reportParams, final BaseReport report, final int type) {
        // JasperReports' built-in IS_IGNORE_PAGINATION parameter. It is true only for HTML and
        // CSV, so those formats come out as one continuous page without page breaks.
        reportParams.put("IS_IGNORE_PAGINATION", ((type == HTML_TYPE) || (type == CSV_TYPE)));

        // isPDF and isHTML are plain flags that templates can test to vary their layout per
        // format.
        reportParams.put("isPDF", (type == PDF_TYPE));
        reportParams.put("isHTML", (type == HTML_TYPE));
        // reportDir and pdfDir both start as the generator's output folder. getOutputFile later
        // replaces reportDir when the report has its own folder.
        reportParams.put("reportDir", outputDir);
        reportParams.put("jasperDir", jasperDir);
        reportParams.put("pdfDir", outputDir);
        
        // If MY_LOCALE is null, no REPORT_LOCALE is put. An "en-US" help-map setting forces US
        // English whatever MY_LOCALE holds. Otherwise any Spanish locale becomes es-419 (the UN
        // M.49 region for Latin America and the Caribbean), and every other locale passes through
        // unchanged.
        if(ReportManager.MY_LOCALE != null){
            if(ReportManager.ids.getString("helpMapDir").equals("en-US")){
                reportParams.put("REPORT_LOCALE", new Locale("en","US"));
            } else {
                if(ReportManager.MY_LOCALE.getLanguage().equalsIgnoreCase("es")){
                    reportParams.put("REPORT_LOCALE", new Locale("es", "419"));
                } else {
                    reportParams.put("REPORT_LOCALE", ReportManager.MY_LOCALE);
                }
            }
        }
    }

    /**
     * method to get file name of report
     * @param templateName name of jasper
     * @return filename
     */
    private String getJasperFilename(final String templateName) {
        // jasperDir already ends in a separator, so with "./" and template "Sales" the result is
        // "./Sales.jasper".
        final StringBuilder fn = new StringBuilder(jasperDir).append(templateName).append(".jasper");
        return fn.toString();
    }

    /**
     * method to get file name of report
     * @param templateName name of jrxml
     * @return filename
     */
    private String getJrxmlFilename(final String templateName) {
        // With jrxmlDir "./" and template "Sales" the result is "./Sales.jrxml".
        final StringBuilder fn = new StringBuilder(jrxmlDir).append(templateName).append(".jrxml");
        return fn.toString();
    }

    /**
     * Builds the output file path of the report and creates its parent directory if needed
     * @param reportParams params
     * @param report base report
     * @return filename
     */
    private String getOutputFile(final Map reportParams, final BaseReport report) {
        String filename = null;
        // The report's own folder is used as given, without normalization, so it has to end in a
        // separator for the join below to form a path.
        String parentDir = report.getOutputDir();
        String tFileName = report.getReportName();

        // If the report has not been assigned an output dir,
        // the default is the generator's output directory
        if (parentDir == null) {
            // The generator's folder is used here, and reportDir keeps the value setupCommonParams
            // put in the map.
            parentDir = this.outputDir;
        } else if (reportParams != null) {
            // If the report has been assigned an output dir,
            // the parameter Map needs to be updated too
            reportParams.put("reportDir", parentDir);
        }
        // The result has no extension; each generate method appends its own. For example, "./out/"
        // plus "Sales" gives "./out/Sales", and the PDF path then adds ".pdf".
        StringBuilder file = new StringBuilder(parentDir).append(tFileName);
        filename = file.toString();
        // Creates the target's parent folder so that the exporter can open the file for writing.
        createFileParentDir(filename);
        return filename;
    }

    /**
     *
     * @param templateName report name
     * @return jasper filename
     * @throws JRException if the template cannot be compiled
     */
    public synchronized String compileReport(final String templateName) throws JRException {
        // Synchronized so that concurrent workers do not compile the same template at once. Once a
        // .jasper file exists it is returned without looking at the .jrxml, so template edits take
        // effect only after the .jasper file is deleted.
        final String jasperFileName = getJasperFilename(templateName);
        final String jrxmlFileName = getJrxmlFilename(templateName);

        final File jasperFile = new File(jasperFileName);
        if(jasperFile.exists()){
            return jasperFileName;
        }
        final long time1 = System.currentTimeMillis();
        // The .jasper file may sit in a subfolder of jasperDir named in the template name, so that
        // folder is created before compiling.
        createFileParentDir(jasperFileName);
        JasperCompileManager.compileReportToFile(jrxmlFileName, jasperFileName);
        final long time2 = System.currentTimeMillis();
        // Integer division of milliseconds by 1000, so any compile under one second logs 0.
        logger.debug("  >> It took " + ((time2 - time1) / 1000) + " seconds to compile Jasper file: " + templateName + ".");
        return jasperFileName;
    }

    /**
     * method to compile report and return Jasper report
     * @return jasper object
     * @throws JRException if the template cannot be compiled
     * @param templateName name of report
     */
    public JasperReport compileJasperReport(final String templateName) throws JRException {
        // Compiles in memory on every call, with no .jasper file and no cache, unlike
        // compileReport.
        final String jrxmlFileName = getJrxmlFilename(templateName);
        return JasperCompileManager.compileReport(jrxmlFileName);
    }

    /**
     * method to do fill report
     * @param templateName name
     * @param reportName name of report
     * @param reportParams map with params
     * @param jrds jrds
     * @return jasper object
     */
    @SuppressWarnings("unchecked")
    public JasperPrint fillReport(final String templateName, final String reportName, final Map reportParams, final JRRewindableDataSource jrds) {
        // Returns null on any compile or fill failure, after writing the error report. The
        // generate methods test for null and then return a link to errorReportFile.
        JasperPrint rs = null;
        try {
            final String jasper = compileReport(templateName);
            rs = JasperFillManager.fillReport(jasper, reportParams, jrds);
        } catch (Exception e) {
            try {
                final String errorIndicator = ReportManager.ids.getString("msg_10", reportName);
                createErrorReport(errorIndicator, null, e);
            } catch (JRException e1) {
                logger.error(e1.getLocalizedMessage(), e1);
                // Reached only if the error report itself could not be built; the user then gets a
                // dialog, provided a frame exists.
                if (parent != null) {
                    JOptionPane.showMessageDialog(parent, ReportManager.ids.getString("msg_10", reportName), ReportManager.ids.getString("error_title"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        return rs;
    }

    /**
     *
     * @param templateName name
     * @param reportName name
     * @param reportParams map params
     * @param jrds jrds
     * @param vitualizer vitualizer
     * @return jaspper object
     */
    @SuppressWarnings("unchecked")
    public JasperPrint fillReport(final String templateName, final String reportName, final Map reportParams,
            final JRRewindableDataSource jrds, final JRAbstractLRUVirtualizer vitualizer) {
        JasperPrint rs = null;
        try {
            final String jasper = compileReport(templateName);
            // Puts the virtualizer into the caller's parameter map under JasperReports'
            // REPORT_VIRTUALIZER key, so the fill pages out to the swap file instead of holding
            // every page in memory.
            reportParams.put("REPORT_VIRTUALIZER", vitualizer);
            rs = JasperFillManager.fillReport(jasper, reportParams, jrds);
            if (vitualizer != null) {
                // Switches the virtualizer to read-only once the fill is done, the state
                // JasperReports expects before the virtualized pages are exported.
                vitualizer.setReadOnly(true);
            }
        } catch (Exception e) {
            try {
                final String errorIndicator = ReportManager.ids.getString("msg_10", reportName);
                createErrorReport(errorIndicator, null, e);
            } catch (JRException e1) {
                logger.error(e1.getLocalizedMessage(), e1);
                if (parent != null) {
                    JOptionPane.showMessageDialog(parent, ReportManager.ids.getString("msg_10", reportName), ReportManager.ids.getString("error_title"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        return rs;
    }

    /**
     * @return the file createErrorReport writes, outputDir + "ErrorReport.html"
     */
    private String errorReportFile() {
        // Every error writes to this same fixed name, so each new error report overwrites the
        // previous one.
        return outputDir + "ErrorReport.html";
    }

    /**
     * method to create error report
     * @param errorIndicator error
     * @param sqlType sql
     * @param th error
     * @return name of report
     * @throws JRException error
     */
    public String createErrorReport(final String errorIndicator, final String sqlType, final Throwable th) throws JRException {
        // Compiles the "ErrorReport" template through the same .jasper cache as other templates,
        // so it must exist in jrxmlDir or jasperDir.
        if (parent != null) {
            parent.setProgressStatus(ReportManager.ids.getString("msg_15"), null);
        }

        final String jasperName = compileReport("ErrorReport");
        // ErrorMessageData turns the indicator, the optional SQL type and the throwable into the
        // base message, detailed message, level and stack-trace beans read below.
        final ErrorMessageData errorMessageData = new ErrorMessageData(errorIndicator, sqlType, th);

        @SuppressWarnings("unchecked")
        final Map reportParams = new HashMap();
        reportParams.put("errorMsg", errorMessageData.getBaseMsg());
        reportParams.put("detailedMsg", errorMessageData.getDetailedMsg());
        reportParams.put("msgLevel", errorMessageData.getLevel());
        setupCommonParams(reportParams, null, HTML_TYPE);

        // One bean per entry of the stack-trace array, so the detail band repeats once per entry.
        final JRBeanArrayDataSource jrds = new JRBeanArrayDataSource(errorMessageData.getStackTraceMsg());
        final String outputFilename = errorReportFile();
        // runReportToHtmlFile fills and exports in one call, without the separate exporter setup
        // the normal HTML path uses.
        JasperRunManager.runReportToHtmlFile(jasperName, outputFilename, reportParams, jrds);

        if (parent != null) {
            parent.setProgressStatus(ReportManager.ids.getString("msg_16"), null);
        }

        // The result is "file:" plus the path as given; with outputDir "./" it is
        // "file:./ErrorReport.html".
        return "file:" + outputFilename;
    }

    /**
     * Creates the report shown when there is no device
     * @return report url
     */
    public String createNoDeviceReport() {
        // Renders the fixed "OblaToNoDeviceReport" template with an empty data source, so no
        // detail rows are produced and only the common parameters reach it.
        try {
            final String jasperName = compileReport("OblaToNoDeviceReport");
            final Map reportParams = new HashMap();
            setupCommonParams(reportParams, null, HTML_TYPE);

            final String outputFilename = outputDir + "NoDevice.html";
            JasperRunManager.runReportToHtmlFile(jasperName, outputFilename, reportParams,
                    new JRBeanArrayDataSource(new Object[]{}));
            return "file:" + outputFilename;

        } catch (Throwable err) {
            // Any Throwable, including errors from compiling, gives null instead of a link, so
            // callers must handle null.
            logger.error("Failed to create no device report", err);
            return null;
        }

    }

    /**
     * create default report
     * @return default report
     */
    public String createDefaultReport() {
        // Works like createNoDeviceReport but with the "OblaToReport" template and its own output
        // file name.
        try {
            final String jasperName = compileReport("OblaToReport");
            final Map reportParams = new HashMap();
            setupCommonParams(reportParams, null, HTML_TYPE);

            final String outputFilename = outputDir + "OblaToReport_default.html";
            JasperRunManager.runReportToHtmlFile(jasperName, outputFilename, reportParams,
                    new JRBeanArrayDataSource(new Object[]{}));
            return "file:" + outputFilename;

        } catch (Throwable err) {
            logger.error("Failed to create default OblaTo report", err);
            return null;
        }
    }

    /**
     * create report
     * @param report report
     * @param type report type
     * @return link create report
     * @throws Exception Exception
     */
    public String createReport(final BaseReport report, final int type) throws Exception {
        // Subreports are compiled first so that their .jasper files exist in jasperDir (passed as
        // the jasperDir parameter) when the main template is filled.
        final long time1 = System.currentTimeMillis();
        //compile sub-reports
        final ArrayList<BaseReport> subreports = report.getSubreports();
        for (BaseReport subreport : subreports) {
            try {
                compileReport(subreport.getTemplate());
            } catch (Exception e) {
                try {
                    logger.error(e.getLocalizedMessage(), e);
                    // The first subreport that fails to compile ends the call. Its error report
                    // link is returned without generating or caching the main report.
                    return createErrorReport(ReportManager.ids.getString("msg_10", subreport.getLabel()), ReportManager.ids.getString("msg_16", subreport.getTemplate()), e);
                } catch (JRException e1) {
                    // If even the error report cannot be built, the caller receives null.
                    return null;
                }
            }
        }
        String reportFile = null;
        if (type == HTML_TYPE) {
            reportFile = generateHTMLReport(report);
        } else if (type == PDF_TYPE) {
            reportFile = generatePDFReport(report);
        } else if (type == EXCEL_TYPE) {
            reportFile = generateExcelReport(report);
        } else if (type == CSV_TYPE) {
            reportFile = generateCSVReport(report);
        } else if (type == TEXT_TYPE) {
            reportFile = generateTextReport(report);
        } else if (type == XML_TYPE) {
            reportFile = generateXMLReport(report);
        } else if (type == RTF_TYPE) {
            reportFile = generateRTFReport(report);
        } else {
            // default HTML
            reportFile = generateHTMLReport(report);
        }

        // Caches whatever link the generate method returned, which may be the error report link
        // when generation failed.
        reportDB.cacheReport(report, reportFile, type); //save the report link to db
        // Execute linked reports in the background
        if ((!report.getLinkedReports().isEmpty()) && (!ReportManager.stopNow)) {
            final LinkedReportTask task2 = new LinkedReportTask(report.getLinkedReports(), type);
            jasperPool.execute(task2);
        }
        if ((!report.getLinkedReportTasks().isEmpty()) && (!ReportManager.stopNow)) {
            final LinkedReportTask task3 = new LinkedReportTask(report.getLinkedReportTasks(), type);
            jasperPool.execute(task3);
        }
        final long time2 = System.currentTimeMillis();
        logger.debug(" >> " + ((time2 - time1) / 1000) + " seconds to create report, " + reportFile);
        return reportFile;
    }

    /**
     * Creates the report in HTML format.
     * @param report the report
     * @return HTML link
     * @throws Exception on error 
     */
    private String generateHTMLReport(final BaseReport report) throws Exception {
        // The HTML path takes its template from the record's report node, not from
        // report.getTemplate, and fills directly rather than through fillReport, so every failure
        // lands in its own catch.
        final ReportRecord record = report.getRecord();
        final String reportName = report.getReportName();
        final Map reportParams = report.getParams();
        final JRRewindableDataSource jrds = report.getDataSource();
        try {
            final String reportTemplate = record.getReportNode().getTemplateName();
            final String jasper = compileReport(reportTemplate);
            // Must run before the fill, because it puts the pagination, format and locale
            // parameters the template reads.
            setupCommonParams(reportParams, report, HTML_TYPE);
            if (parent != null) {
                parent.setProgressStatus(ReportManager.ids.getString("msg_8", reportName), null);
            }

            final JasperPrint rs = JasperFillManager.fillReport(jasper, reportParams, jrds);
            final String outputFile = getOutputFile(reportParams, report) + ".html";
            JRHtmlExporter exporter = new JRHtmlExporter();

            exporter.setParameter(JRExporterParameter.JASPER_PRINT, rs);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile);
            // Turns off nested tables for frames and spacer images for alignment, giving plainer
            // HTML output.
            exporter.setParameter(JRHtmlExporterParameter.FRAMES_AS_NESTED_TABLES, Boolean.FALSE);
            exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, new Boolean(false));
            exporter.exportReport();

            if (parent != null) {
                parent.setProgressStatus("", null);
            }
            final String ret = "file:" + outputFile;
            // Besides the cache entry made by createReport, the HTML link is also stored on the
            // record itself.
            reportDB.setURLReportLink(record, ret);
            return ret;
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            // The error report is labelled with the record's node label, and its link is returned
            // in place of the HTML link.
            return createErrorReport(ReportManager.ids.getString("msg_10", record.getReportNode().getLabel()), null, e);
        }
    }

    private String generatePDFReport(BaseReport report) throws Exception {
        final Map reportParams = report.getParams();
        final JRRewindableDataSource jrds = report.getDataSource();
        // The non-HTML paths take the template from report.getTemplate and use the label as the
        // name in messages.
        final String template = report.getTemplate();
        final String reportName = report.getLabel();
        try {
            setupCommonParams(reportParams, report, PDF_TYPE);

            // Use a swap file virtualizer to save memory on big data sources.
            ReportManager.appConf.ensureSwapDirExists();
            // Swap blocks of 1024 bytes, with the file growing by at least 1024 blocks at a time.
            // The virtualizer keeps 2 pages in memory and owns the swap file, so cleanup below
            // deletes it.
            final JRSwapFile swapFile = new JRSwapFile(swapDir, 1024, 1024);
            final JRAbstractLRUVirtualizer vitualizer = new JRSwapFileVirtualizer(2, swapFile, true);
            final JasperPrint rs = fillReport(template, reportName, reportParams, jrds, vitualizer);
            if (rs == null) {
                // fillReport has already written the error report, so its fixed path is returned.
                return "file:" + errorReportFile();
            }
            if (parent != null) {
                parent.setProgressStatus(ReportManager.ids.getString("msg_17"), null);
            }
            String outputFile = getOutputFile(reportParams, report) + ".pdf";
            boolean override = ReportManager.appConf.getOverride();
            // When the override setting is true, an existing file is kept and a numbered name is
            // chosen instead. For example, if "./out/Sales.pdf" exists, the last '.' in
            // "./out/Sales" lies before the last separator, so the name becomes
            // "./out/Sales.1.pdf". If that exists too, "1" is parsed and the name becomes
            // "./out/Sales.2.pdf", and so on.
            if (override) {  // need increment "n" number
                int lastIndex;
                int number = 1;
                while (outputFile != null && ReportUtils.isURLExist(new URL("file:" + outputFile))) {
                    // need set correct output file
                    String temp = outputFile.substring(0, outputFile.lastIndexOf("."));
                    if (temp.lastIndexOf(".") > temp.lastIndexOf(File.separator)) {
                        lastIndex = temp.lastIndexOf(".");
                        // get number current
                        number = Integer.parseInt(temp.substring(lastIndex + 1, temp.length()));
                        number++;
                        outputFile = temp.substring(0, lastIndex) + "." + (number) + ".pdf";
                    } else {
                        outputFile = outputFile.replace(".pdf", "." + number + ".pdf");
                    }

                }
            }			
            // if Japanese we need change fonts
            final Locale printLocale = (Locale) reportParams.get("REPORT_LOCALE");
            if (printLocale.equals(Locale.JAPAN)) {
                JRPdfExporter exporter = new JRPdfExporter();
                exporter.setParameter(JRExporterParameter.JASPER_PRINT, rs);
                exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile);
                exporter.setParameter(JRExporterParameter.START_PAGE_INDEX, Integer.valueOf(0));
                exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "UTF-8");

                // Maps Verdana in all four bold and italic combinations to the HeiseiKakuGo-W5 CID
                // font with the UniJIS-UCS2-H encoding, embedded.
                final Map fontMap = new HashMap();
                fontMap.put(new FontKey("Verdana", false, false), new PdfFont("HeiseiKakuGo-W5", "UniJIS-UCS2-H", true));
                fontMap.put(new FontKey("Verdana", true, false), new PdfFont("HeiseiKakuGo-W5", "UniJIS-UCS2-H", true));
                fontMap.put(new FontKey("Verdana", false, true), new PdfFont("HeiseiKakuGo-W5", "UniJIS-UCS2-H", true));
                fontMap.put(new FontKey("Verdana", true, true), new PdfFont("HeiseiKakuGo-W5", "UniJIS-UCS2-H", true));
                exporter.setParameter(JRExporterParameter.FONT_MAP, fontMap);

                exporter.exportReport();
            } else if (printLocale.equals(Locale.PRC) || printLocale.equals(Locale.TAIWAN)){
                final JRPdfExporter exporter = new JRPdfExporter();
                exporter.setParameter(JRExporterParameter.JASPER_PRINT, rs);
                exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile);
                exporter.setParameter(JRExporterParameter.START_PAGE_INDEX, Integer.valueOf(0));
                exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "UTF-8");

                @SuppressWarnings("unchecked")
                final Map fontMap = new HashMap();
                fontMap.put(new FontKey("Verdana", false, false), new PdfFont("STSong-Light", "UniGB-UCS2-H", true));
                fontMap.put(new FontKey("Verdana", true, false), new PdfFont("STSong-Light", "UniGB-UCS2-H", true));
                fontMap.put(new FontKey("Verdana", false, true), new PdfFont("STSong-Light", "UniGB-UCS2-H", true));
                fontMap.put(new FontKey("Verdana", true, true), new PdfFont("STSong-Light", "UniGB-UCS2-H", true));
                exporter.setParameter(JRExporterParameter.FONT_MAP, fontMap);

                exporter.exportReport();
            } else {
                // Other locales use JasperReports' default PDF export with the template's own
                // fonts.
                JasperExportManager.exportReportToPdfFile(rs, outputFile);
            }

            if (parent != null) {
                parent.setProgressStatus("", Boolean.FALSE);
            }
            if (vitualizer != null) {
                // The virtualizer owns its swap file, so cleanup deletes it once the export has
                // finished.
                vitualizer.cleanup();
            }
            return "file:" + outputFile;
        } catch (Exception e) {
            return createErrorReport(ReportManager.ids.getString("msg_18", reportName), null, e);
        }
    }

    private String generateRTFReport(BaseReport report) throws Exception {
        final Map reportParams = report.getParams();
        final JRRewindableDataSource jrds = report.getDataSource();
        final String template = report.getTemplate();
        final String reportName = report.getLabel();
        try {
            setupCommonParams(reportParams, report, RTF_TYPE);
            // RTF output is filled without a virtualizer, so all pages are held in memory.
            final JasperPrint rs = fillReport(template, reportName, reportParams, jrds);
            if (rs == null) {
                return "file:" + errorReportFile();
            }
            if (parent != null) {
                parent.setProgressStatus(ReportManager.ids.getString("msg_17"), null);
            }
            final String outputFile = getOutputFile(reportParams, report) + ".rtf";

            // if JAPAN report, we need specified some export parametrs
            final Locale printLocale = (Locale) reportParams.get("REPORT_LOCALE");
            // The CJK font mapping uses the same FontKey-to-PdfFont entries as the PDF path, with
            // UTF-8 encoding.
            if (printLocale.equals(Locale.JAPAN)) {
                final JRRtfExporter exporter = new JRRtfExporter();
                exporter.setParameter(JRExporterParameter.JASPER_PRINT, rs);
                exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile);
                exporter.setParameter(JRExporterParameter.START_PAGE_INDEX, Integer.valueOf(0));
                exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "UTF-8");

                final Map fontMap = new HashMap();
                fontMap.put(new FontKey("Verdana", false, false), new PdfFont("HeiseiKakuGo-W5", "UniJIS-UCS2-H", true));
                fontMap.put(new FontKey("Verdana", true, false), new PdfFont("HeiseiKakuGo-W5", "UniJIS-UCS2-H", true));
                fontMap.put(new FontKey("Verdana", false, true), new PdfFont("HeiseiKakuGo-W5", "UniJIS-UCS2-H", true));
                fontMap.put(new FontKey("Verdana", true, true), new PdfFont("HeiseiKakuGo-W5", "UniJIS-UCS2-H", true));
                exporter.setParameter(JRExporterParameter.FONT_MAP, fontMap);

                exporter.exportReport();
            } else if (printLocale.equals(Locale.PRC) || printLocale.equals(Locale.TAIWAN)){
                final JRRtfExporter exporter = new JRRtfExporter();
                exporter.setParameter(JRExporterParameter.JASPER_PRINT, rs);
                exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile);
                exporter.setParameter(JRExporterParameter.START_PAGE_INDEX, Integer.valueOf(0));
                exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "UTF-8");

                final Map fontMap = new HashMap();
                fontMap.put(new FontKey("Verdana", false, false), new PdfFont("STSong-Light", "UniGB-UCS2-H", true));
                fontMap.put(new FontKey("Verdana", true, false), new PdfFont("STSong-Light", "UniGB-UCS2-H", true));
                fontMap.put(new FontKey("Verdana", false, true), new PdfFont("STSong-Light", "UniGB-UCS2-H", true));
                fontMap.put(new FontKey("Verdana", true, true), new PdfFont("STSong-Light", "UniGB-UCS2-H", true));
                exporter.setParameter(JRExporterParameter.FONT_MAP, fontMap);

                exporter.exportReport();
            } else {
                // Non-CJK locales still get UTF-8 encoding and a start page index of 0, but no
                // font map.
                final JRRtfExporter exporter = new JRRtfExporter();
                exporter.setParameter(JRExporterParameter.JASPER_PRINT, rs);
                exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile);
                exporter.setParameter(JRExporterParameter.START_PAGE_INDEX, Integer.valueOf(0));
                exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "UTF-8");
                exporter.exportReport();
            }
            if (parent != null) {
                parent.setProgressStatus("", Boolean.FALSE);
            }

            return "file:" + outputFile;
        } catch (Exception e) {
            return createErrorReport(ReportManager.ids.getString("msg_18", reportName), null, e);
        }
    }

    private String generateExcelReport(BaseReport report) throws Exception {
        final Map reportParams = report.getParams();
        final JRRewindableDataSource jrds = report.getDataSource();
        final String template = report.getTemplate();
        final String reportName = report.getLabel();
        try {
            setupCommonParams(reportParams, report, EXCEL_TYPE);
            if (parent != null) {
                // This progress text is fixed English, not looked up through ReportManager.ids
                // like the others.
                parent.setProgressStatus("Creating Excel file...", null);
            }
            final JasperPrint rs = fillReport(template, reportName, reportParams, jrds);
            if (rs == null) {
                return "file:" + errorReportFile();
            }
            String outputFile = getOutputFile(reportParams, report) + ".xls";
            // JExcelApiExporter writes the binary .xls format through the JExcelApi library.
            final JExcelApiExporter exporter = new JExcelApiExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, rs);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile);
            exporter.exportReport();
            if (parent != null) {
                parent.setProgressStatus("", null);
            }
            return "file:" + outputFile;
        } catch (Exception e) {
            return createErrorReport(ReportManager.ids.getString("msg_60", reportName), null, e);
        }
    }

    private String generateTextReport(BaseReport report) throws Exception {
        // The report name is used for the progress text, and the label is used for fill and export
        // error messages.
        final String reportName = report.getReportName();
        final Map reportParams = report.getParams();
        final JRRewindableDataSource jrds = report.getDataSource();
        final String template = report.getTemplate();
        final String reportLabel = report.getLabel();
        try {
            setupCommonParams(reportParams, report, TEXT_TYPE);
            if (parent != null) {
                parent.setProgressStatus(ReportManager.ids.getString("msg_8", reportName), null);
            }
            final JasperPrint rs = fillReport(template, reportLabel, reportParams, jrds);
            if (rs == null) {
                return "file:" + errorReportFile();
            }
            String outputFile = getOutputFile(reportParams, report) + ".txt";
            final JRTextExporter exporter = new JRTextExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, rs);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile);
            // The text exporter maps each 8 by 8 pixel cell of the page to one character, which
            // sets the line width and the line count of the .txt file.
            exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, new Integer(8));
            exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, new Integer(8));
            exporter.exportReport();
            if (parent != null) {
                parent.setProgressStatus("", null);
            }
            return "file:" + outputFile;
        } catch (Exception e) {
            return createErrorReport(ReportManager.ids.getString("msg_19", reportLabel), null, e);
        }
    }

    private String generateXMLReport(BaseReport report) throws Exception {
        final String name = report.getReportName();
        final Map reportParams = report.getParams();
        final JRRewindableDataSource jrds = report.getDataSource();
        final String template = report.getTemplate();
        final String reportName = report.getLabel();
        try {
            setupCommonParams(reportParams, report, XML_TYPE);
            if (parent != null) {
                parent.setProgressStatus(ReportManager.ids.getString("msg_8", name), null);
            }
            final JasperPrint rs = fillReport(template, reportName, reportParams, jrds);
            if (rs == null) {
                return "file:" + errorReportFile();
            }
            String outputFile = getOutputFile(reportParams, report) + ".xml";
            // JRXmlExporter writes the filled report in JasperReports' own XML print format, not
            // as data rows.
            final JRXmlExporter exporter = new JRXmlExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, rs);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile);
            exporter.exportReport();
            if (parent != null) {
                parent.setProgressStatus("", null);
            }
            return "file:" + outputFile;
        } catch (Exception e) {
            return createErrorReport(ReportManager.ids.getString("msg_20", reportName), null, e);
        }
    }

    private String generateCSVReport(BaseReport report) throws Exception {
        final Map reportParams = report.getParams();
        final JRRewindableDataSource jrds = report.getDataSource();
        final String template = report.getTemplate();
        final String reportName = report.getLabel();
        try {
            setupCommonParams(reportParams, report, CSV_TYPE);
            if (parent != null) {
                // Passes an empty argument, so the progress message carries no report name.
                parent.setProgressStatus(ReportManager.ids.getString("msg_8", ""), null);
            }
            ReportManager.appConf.ensureSwapDirExists();
            // Same virtualizer setup as the PDF path: 2 pages in memory and a swap file deleted by
            // cleanup.
            final JRSwapFile swapFile = new JRSwapFile(swapDir, 1024, 1024);
            final JRAbstractLRUVirtualizer vitualizer = new JRSwapFileVirtualizer(2, swapFile, true);
            final JasperPrint rs = fillReport(template, reportName, reportParams, jrds, vitualizer);
            if (rs == null) {
                return "file:" + errorReportFile();
            }
            String outputFile = getOutputFile(reportParams, report) + ".csv";
            final JRCsvExporter exporter = new JRCsvExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, rs);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile);
            // The encoding choice follows the JVM default locale, not REPORT_LOCALE. Only JAPAN
            // and PRC get explicit UTF-8 here.
            final Locale loc = Locale.getDefault();
            if (loc.equals(Locale.JAPAN) || loc.equals(Locale.PRC)) {
                exporter.setParameter(JRExporterParameter.START_PAGE_INDEX, Integer.valueOf(0));
                exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, "UTF-8");
            }
            exporter.exportReport();
            if (parent != null) {
                parent.setProgressStatus("", null);
            }

            if (vitualizer != null) {
                vitualizer.cleanup();
            }
            return "file:" + outputFile;
        } catch (Exception e) {
            return createErrorReport(ReportManager.ids.getString("msg_21", reportName), null, e);
        }
    }


    /**
     * Background worker that generates a list of reports one after another in the same format,
     * collecting every non-null link. It runs on jasperPool, because createReport passes it to
     * execute, and not through SwingWorker.execute.
     */
    class LinkedReportTask extends SwingWorker<ArrayList<String>, Void> {

        /**
         * Released after the run and in done, so finished workers do not keep the reports alive.
         */
        private ArrayList<BaseReport> list = null;
        private int type;

        public LinkedReportTask(ArrayList<BaseReport> list, int type) {
            this.list = list;
            this.type = type;
        }

        @Override
        protected ArrayList<String> doInBackground() {
            // A null or empty list gives null, not an empty list.
            if (list == null || list.isEmpty()) {
                return null;
            }
            final ArrayList<String> ret = new ArrayList<String>();
            setProgress(0);
            final int listSize = list.size();
            int i = 0;
            for (BaseReport report : list) {
                try {
                    i++;
                    // Cancellation is checked before each report, so a report already in progress
                    // always finishes before the worker stops.
                    if (isCancelled()) {
                        return ret;
                    }
                    if (parent != null) {
                        parent.setProgressStatus(ReportManager.ids.getString("msg_22", report.getLabel()), null);
                    }
                    final String reportLink = createReport(report, type);
                    if (reportLink != null) {
                        ret.add(reportLink);
                    }
                    // Progress is integer percent, e.g. with 3 reports it goes 33, 66, 100. It is
                    // skipped for a report whose creation threw.
                    setProgress(new Integer(i * 100 / listSize));
                } catch (Throwable err) {
                    // A failing report is logged and the loop moves on to the next one.
                    logger.error(err.getLocalizedMessage(), err);
                }
                // A requested stop is checked after each report, and the remaining reports are
                // skipped.
                if (ReportManager.stopNow) {
                    logger.info(ReportManager.ids.getString("meg_66"));
                    break;
                }
            }
            list = null;
            return ret;
        }

        @Override
        protected void done() {
            list = null;
        }
    }
}
