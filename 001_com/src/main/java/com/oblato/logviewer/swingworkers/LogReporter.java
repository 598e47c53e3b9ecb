/*
 * Exports the selected rows of the active log table, as a background SwingWorker, to a CSV, PDF,
 * HTML or XML file, or copies them to the clipboard as tab-separated text. The constructor takes
 * the selected internal frame, builds the path of an intermediate XML report under the working
 * directory and picks a default output name. It then shows wait cursors and a progress dialog.
 * doInBackground dispatches on outputType. CSV, PDF and HTML first marshal a JAXB report to the
 * intermediate file and then run an XSLT over it, through Apache FOP for PDF. done() runs on the
 * event thread: it closes the dialog, restores the cursors, then emails, prints or opens the
 * result, and cleanUp deletes the intermediate XML.
 */
package com.oblato.logviewer.swingworkers;

import com.oblato.logviewer.LogViewerConsts;
import com.oblato.logviewer.LogViewerProperties;
import com.oblato.logviewer.jaxb.ObjectFactory;
import com.oblato.logviewer.jaxb.XDataRowType;
import com.oblato.logviewer.jaxb.XFbInfoType;
import com.oblato.logviewer.jaxb.XHeaderRowType;
import com.oblato.logviewer.jaxb.XLogReportType;
import com.oblato.logviewer.jaxb.XLogTableType;
import com.oblato.logviewer.ui.LogInternalFrame;
import com.oblato.logviewer.ui.LvAppFrame;
import com.oblato.logviewer.ui.dialogs.ProgressDialog;
import com.oblato.logviewer.ui.table.LogMessageTableModel;
import com.oblato.logviewer.ui.table.LogRecord;
import com.oblato.logviewer.util.UtilDialog;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.DefaultConfigurationBuilder;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.log4j.Logger;
import org.jdesktop.jdic.desktop.DesktopException;
import org.jdesktop.jdic.desktop.Message;

/**
 * The worker's result is the generated file, or null for clipboard output or a failed export; no
 * intermediate values are published, and progress is only set, to 100, in done().
 */
public class LogReporter extends SwingWorker<File, Void> {

    /**
     * Bare file name of the intermediate report; the constructor joins it to the working directory
     * to form REPORT_XML_PATH.
     */
    private final String REPORT_XML = "LogReport.xml";
    /**
     * These resource paths begin with a separator and are appended as plain strings to
     * lvConf.getReportDir().
     */
    private final String FOP_CONFIG_PATH = "/reporting/fopconfig.xml";
    private final String XSLT_PDF_PATH = "/reporting/LogReport_PDF.xsl";
    private final String XSLT_HTML_PATH = "/reporting/LogReport_HTML.xsl";
    private final String XSLT_CSV_PATH = "/reporting/LogReport_CSV.xsl";
    
    private Logger logger = Logger.getLogger(LogReporter.class);
    
    /**
     * parent supplies the desktop pane, the properties and a cursor to restore; frame is the
     * internal frame whose table selection is exported.
     */
    private LvAppFrame parent = null;
    private LogViewerProperties lvConf = null;
    private LogInternalFrame frame = null;
    /**
     * Used as a filesystem path by new File and FileOutputStream; it is the target file for every
     * file output type.
     */
    private String outputFileURL = null;
    // output types: 0 = CSV, 1 = PDF, 2 = HTML, 3 = XML, 4 = clipboard
    private int outputType = 0;
    /**
     * emailOutput and printOutput choose what done() does with the result; when both are false the
     * file is opened instead.
     */
    private boolean emailOutput = false;
    private boolean printOutput = false;
    
    private ProgressDialog progressDialog = null;

    /**
     * Intermediate XML written by createXMLFile(null) and read by the CSV, PDF and HTML
     * transformations; cleanUp deletes it.
     */
    private String REPORT_XML_PATH = null; 
    /**
     * Leaves every reference field null, so working instances come only from the public
     * constructor.
     */
    private LogReporter() 
    {}
    
    /**
     * The selected frame of the desktop pane must be a non-null LogInternalFrame: it is cast here,
     * and initProgressDialog calls setCursor on it for every output type.
     */
    public LogReporter(LvAppFrame parent, int outputType, String outputFileURL) { 
        
        this.parent = parent;
        frame = (LogInternalFrame)parent.getDesktopPane().getSelectedFrame();
        this.lvConf = parent.getProperties();
        String reportDir = "";
        // If getWorkingDir throws, reportDir stays empty, so the intermediate path is just the
        // bare file name, resolved against the process's current directory.
        try
        {
            reportDir = lvConf.getWorkingDir() + File.separator + "enhanced_logviewer" + File.separator;
        }catch(Exception e)
        {
        	e.printStackTrace();
        	logger.error(e.getMessage(), e);
        }
        REPORT_XML_PATH = reportDir + this.REPORT_XML;
        // The default name is the entity name, an underscore and the entity IP, or the IP alone
        // when there is no name; for example name "core" and IP text "ip1" give "core_ip1", with
        // no extension added. Clipboard output keeps the given value, which may be null.
        if(outputFileURL == null && outputType != 4) {
        	this.outputFileURL = (frame.getEntityName() == null ? "" : frame.getEntityName() + "_") + frame.getEntityIP(); 
        } else {
            this.outputFileURL = outputFileURL;
        }
        System.out.println(this.outputFileURL);
        
        this.outputType = outputType;
         
        // This runs at the end of construction, so the dialog is registered for the worker's
        // events before execute() is called.
        initProgressDialog();
    }

    /**
     * Creates the progress dialog with an indeterminate bar and centres it over parent. Its label
     * depends on whether data is copied (type 4) or a file is generated. Both windows get wait
     * cursors, and the dialog is added as a property change listener so it receives this worker's
     * progress and state events.
     */
    private void initProgressDialog() {
        
        progressDialog = new ProgressDialog(parent, this, LogViewerConsts.APPLICATION_TITLE, false);
        progressDialog.getProgressBar().setIndeterminate(true);
        progressDialog.snapToCenter(parent);
        if (outputType == 4)
            progressDialog.setLabelText(LogViewerConsts.COPYING_DATA);
        else 
            progressDialog.setLabelText(LogViewerConsts.GENERATING_OUTPUT);
        
        parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        addPropertyChangeListener(progressDialog);
    }
    
    /**
     * The two flags are always set opposite to each other, so setEmail(false) turns printing on;
     * whichever of setEmail and setPrint is called last decides the action.
     */
    public void setEmail(boolean emailMessage) {
        this.emailOutput = emailMessage;
        this.printOutput = !(this.emailOutput);
    }
    
    /**
     * Mirror of setEmail: setPrint(false) selects email.
     */
    public void setPrint(boolean printOutput) {
        this.emailOutput = !(printOutput);
        this.printOutput = printOutput;
    }
    
    
    
    @Override
    protected File doInBackground() throws Exception {

        File outFile = null;
        // The dialog is indeterminate. It is shown on the event dispatch thread, and closed in
        // done(), which also restores the wait cursors set in initProgressDialog.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                progressDialog.setVisible(true);
            }
        });
            
        // depending on the selected output type
        // the appropriate function is called
        switch (outputType) {
        // output type: CSV
        case 0:
        {
        	outFile = createCSV();
            break;
        }    
        // output type: PDF
        case 1:
        {    
        	outFile = createPDF();
            break;
        }    
        // output type: HTML
        case 2:
        {    
        	outFile = createHTML();
            break;
        }    
        // output type: XML
        case 3:
        {    
        	// The XML report goes straight to the target path with no intermediate file; the File
        	// is built from that path whatever the write returned, because createXMLFile reports
        	// its own failures in a dialog.
        	this.createXMLFile(this.outputFileURL);
        	outFile = new File(this.outputFileURL);
            break;
        }    
        // output type: clipboard
        case 4:
        {    
            // Clipboard output has no file; done() accepts a null result only for type 4.
            copyToClipboard();
            outFile = null;
            break;
        }    
        default:
            break;
        }
            
        return outFile;
    }
    
    
    
    /**
     * Runs on the event dispatch thread once doInBackground has returned, thrown or been
     * cancelled.
     */
    @Override
    protected void done() {

        setProgress(100);

        // On cancel, the result is skipped and cleanUp closes the dialog, restores the cursors and
        // removes the intermediate XML.
        if (isCancelled()) {
            progressDialog.setLabelText(LogViewerConsts.PERFORMING_CLEANUP);
            cleanUp();
            return;
        }

        // The dialog and wait cursors are released before get(), so any error dialog or follow-up
        // action below appears with the dialog already gone.
        if (progressDialog != null) {
            // close the progress dialog
        	progressDialog.setVisible(false);
            parent.setCursor(Cursor.getDefaultCursor());
            frame.setCursor(Cursor.getDefaultCursor());
        	progressDialog.dispose();
            progressDialog = null;
        }

        File output = null;

        try {
                // get() rethrows a failure from doInBackground wrapped in an ExecutionException.
                // The catch below only resets the cursors, so cleanUp does not run on that path.
                output = get();
                // For file output types a null result means generation failed; the message is
                // formatted with the target path, and returning here also skips cleanUp.
                if (output == null && outputType != 4)
                {
                    UtilDialog.error(parent, MessageFormat.format(LogViewerConsts.ERROR_CREATING_OUTPUT, outputFileURL), LogViewerConsts.APP_ERROR);
                    return;
                }
                
                // Email sends outputFileURL as the attachment, print uses the returned File, and
                // otherwise the file opens in its associated application.
                if (this.emailOutput == true) {
                    // send the email
                    emailLogs();
                }
                else if (this.printOutput == true)
                    printLogs(output);
                else { 
                    // if not for print or email
                    // open the generated file in the default 
                    // associated application
                    openFile(output);
                }

            // free up resources
            cleanUp();
        } catch (final Exception e1) {
        	e1.printStackTrace();
        	parent.setCursor(Cursor.getDefaultCursor());
            frame.setCursor(Cursor.getDefaultCursor());
        }

    }
    
    
    /**
     * Deletes the intermediate XML if present and ignores the result of delete(). On the normal
     * path done() has already disposed of the dialog and set it to null, so the dispose branch
     * here only runs on the cancel path.
     */
    private void cleanUp() {
        File f = null;
        try {
            // delete the intermediate XML report
            f = new File(REPORT_XML_PATH);
            if (f.exists())
                f.delete();
            
            f = null;
            if (progressDialog != null) {
                // close the progress dialog
                parent.setCursor(Cursor.getDefaultCursor());
                frame.setCursor(Cursor.getDefaultCursor());
            	progressDialog.dispose();
                progressDialog = null;
            }
        }catch(Exception e)
        {
        	e.printStackTrace();
        	parent.setCursor(Cursor.getDefaultCursor());
            frame.setCursor(Cursor.getDefaultCursor());
        	this.logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Checks mail support with java.awt.Desktop, then builds a JDIC Message whose subject is "name
     * - IP", or the IP alone, and whose only attachment is the outputFileURL path. Desktop.mail
     * runs later on the event thread through invokeLater, so its failure is shown from inside that
     * Runnable. The raw List is the cause of the unchecked warning suppressed above.
     */
    @SuppressWarnings("unchecked")
	private void emailLogs()
    {
        if (Desktop.getDesktop().isSupported(Desktop.Action.MAIL))
        {
            try {
                Message msg = new Message();
                String entityName = null;
                entityName = this.frame.getEntityName() == null ? this.frame.getEntityIP() : this.frame.getEntityName() + " - " + this.frame.getEntityIP();
                msg.setSubject(MessageFormat.format(LogViewerConsts.EMAIL_SUBJECT, entityName));
                
                List files = new ArrayList();
                files.add(this.outputFileURL);
                msg.setAttachments(files);
                
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        try {
                            // msg is captured by the anonymous Runnable, which needs it to be
                            // effectively final.
                            org.jdesktop.jdic.desktop.Desktop.mail(msg);
                        } catch (DesktopException e1) 
                        {
                            e1.printStackTrace();
                            logger.error("DesktopException - " +  e1.getMessage(), e1);
                            UtilDialog.error(parent, LogViewerConsts.NO_MAIL_CLIENT_FOUND, LogViewerConsts.APP_ERROR);
                        }
                    }
                });
                
                
                
            }catch(Exception e)
            {
                e.printStackTrace(); 
                logger.error(e.getMessage(), e);
                UtilDialog.error(parent, LogViewerConsts.NO_MAIL_CLIENT_FOUND, LogViewerConsts.APP_ERROR);
            }
        }
        else
        {
            // This branch also covers platforms where the MAIL action is unsupported; it shows the
            // same message as a failed send.
            UtilDialog.error(parent, LogViewerConsts.NO_MAIL_CLIENT_FOUND, LogViewerConsts.APP_ERROR);
            logger.error("Error in emailLogs(): " + LogViewerConsts.NO_MAIL_CLIENT_FOUND);
        }
    }
    
    /**
     * Prints only when the file is non-null and JDIC reports it printable; otherwise nothing
     * happens and no message is shown. A DesktopException is shown in a dialog with its message,
     * while other exceptions are only logged.
     */
    private void printLogs(File output)
    {
        try
        {
            if (output != null && org.jdesktop.jdic.desktop.Desktop.isPrintable(output))
            {
                try {
                    org.jdesktop.jdic.desktop.Desktop.print(output);
                } catch (DesktopException e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                    UtilDialog.error(parent, MessageFormat.format(LogViewerConsts.PRINT_ERROR, e.getMessage()), LogViewerConsts.APP_ERROR);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace(); 
            logger.error(e1.getMessage(), e1);
        }
    }
    
    
    /**
     * Opens the file with its associated application only if it exists; a DesktopException is
     * printed to the console only, with no dialog.
     */
    private void openFile(File output)
    {
        try {
            if (output != null && output.exists())
            {
                try {
                    org.jdesktop.jdic.desktop.Desktop.open(output);
                } catch (DesktopException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace(); 
            logger.error(e1.getMessage(), e1);
        }
    }
    
    /**
     * Builds tab-separated text: a header line with a tab after every header, including the last,
     * then one line per selected row with tabs only between values, each line ending in the
     * platform line separator. An empty selection, more than 10000 selected rows or no visible
     * columns leaves the clipboard unchanged.
     */
    private void copyToClipboard() {
        StringBuffer clipData = new StringBuffer();
 
        if (frame != null) {
            LogMessageTableModel data = (LogMessageTableModel)frame.getLogMessageTable().getModel(); 
            int[] rows = frame.getLogMessageTable().getSelectedRows();
            if (rows == null || rows.length == 0)
                return;
            
            if (rows.length > 10000) {
                UtilDialog.info(parent, LogViewerConsts.TOO_LARGE_DATA_TO_COPY, LogViewerConsts.APPLICATION_TITLE);
                return;
            }
            
            //-- get visible columns
            int[] visibleColumns = data.getVisibleColumnIndexes();
            if(visibleColumns == null || visibleColumns.length == 0)
                return;
            
            String[] headers = data.getVisibleHeaders();
            for (int i = 0; i < headers.length; i++) {
                clipData.append(headers[i] + "\t"); 
            }
            clipData.append(System.getProperty("line.separator"));
            
            
            // current set of messages in the result pane 
            List currentResultSet = null;
            
            List<LogRecord> temp  = new ArrayList<LogRecord>();
            int startOffset = 0;
            int skipCount = 0;
            
            // Sorting makes the selected view indexes ascend, so that inside a fetched batch the
            // offset j = rows[i] - startOffset only moves forward.
            Arrays.sort(rows);
            try {
                for (int i = 0; i < rows.length;) {
                    // mappedIndex returns -1 for a view row the model cannot map to a loaded
                    // record; those rows are read from a batch that getMessagesByOrder returns,
                    // starting at that view index, with a count argument of 1000 and the frame's
                    // current log type filter.
                    int trueIndex = data.mappedIndex(rows[i]);
                    if (trueIndex != -1) { 
                        LogRecord row = (LogRecord)data.getRow(trueIndex);
                        writeData(clipData, visibleColumns, row, data);
                        i++;
                    } 
                    else {
                        startOffset = rows[i];
                        // fetch all log messages for this request
                        temp.addAll(data.getMessagesByOrder(startOffset, 1000, frame.getCurrentLogTypeFilter()));
        
                        // startOffset was just set to rows[i], so skipCount is 0 and the batch is
                        // read from its first record.
                        skipCount = rows[i] - startOffset;
                        if(temp!= null)
                        {
                            currentResultSet = new ArrayList();
                            currentResultSet.addAll(temp);
                            temp.clear();
                            
                            // Example: unmapped rows 5000, 5002 and 5010 give startOffset 5000 and
                            // offsets 0, 2 and 10 in the same batch. Once an offset reaches the
                            // batch size the inner loop stops, and the outer loop checks the next
                            // row again.
                            for (int j = skipCount; j < currentResultSet.size();) {
                                LogRecord row = (LogRecord) currentResultSet.get(j);
                                writeData(clipData, visibleColumns, row, data);
                                i++;
                                if(i < rows.length)
                                {
                                    j = rows[i] - startOffset;
                                }else
                                    break;
                            }
                            currentResultSet.clear();
                        }
                    }
                }
       
    
                StringSelection ss = new StringSelection(clipData.toString());
                // parent is passed as the ClipboardOwner. This call is inside the try, so an
                // exception while building the rows means nothing is copied.
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, parent);
            }catch(Exception e)
            {
            	e.printStackTrace();
            }
        }
    }
    

    /**
     * Appends the visible column values of one record, separated by tabs and followed by the
     * platform line separator.
     */
    private void writeData(StringBuffer outputData, int[] visibleColumns, LogRecord row, LogMessageTableModel mm)
    {
        for (int k = 0; k < visibleColumns.length; k++) {
        	outputData.append(mm.getColumnValue(row, visibleColumns[k]));
            if(k < (visibleColumns.length - 1))
                outputData.append("\t");
        }
        
        outputData.append(System.getProperty("line.separator"));
    }

    /**
     * Builds one JAXB data row holding the visible column values of a record, formatted through
     * getColumnValue with the given locale; locale is null except for PDF output on Japanese or
     * PRC locales.
     */
    private XDataRowType writeData(ObjectFactory of, int[] visibleColumns, LogRecord row, LogMessageTableModel mm, Locale locale)
    {
        XDataRowType xRow = null;
        xRow = of.createXDataRowType();
    	List fields = xRow.getXFields();
    	for (int k = 0; k < visibleColumns.length; k++) 
        {
            fields.add(mm.getColumnValue(row, visibleColumns[k], locale));
        }
        
    	return xRow;
    }
    
    /**
     * Builds the JAXB report from the selected rows and marshals it. A null argument writes
     * REPORT_XML_PATH for the transformations; any other value writes to the outputFileURL field,
     * not to the argument. Returns false after an empty selection, no visible columns or an error
     * dialog, and true without writing anything when frame is null.
     */
    private boolean createXMLFile(String xmlOutput) {
        
        boolean success = true;
        List rows;
        
        try {
            if(frame == null)
                return success;
            LogMessageTableModel data = (LogMessageTableModel)frame.getLogMessageTable().getModel();
            
            int[] rowsToExport = frame.getLogMessageTable().getSelectedRows();
            if(rowsToExport == null || rowsToExport.length == 0)
                return false;
            
            //-- get visible columns
            int[] visibleColumns = data.getVisibleColumnIndexes();
            if(visibleColumns == null || visibleColumns.length == 0)
                return false;
            
            ObjectFactory of = new ObjectFactory();
            
            XLogReportType report = of.createXLogReportType();
            // locale stays non-null only for PDF output on a JAPAN or PRC default locale. It then
            // selects the English title, subtitle and footer and English headers, and is passed to
            // every row's value formatting; in every other case it is set to null.
            Locale locale = Locale.getDefault();
            // PDF output on Japanese/Chinese locales uses the English texts
            if (this.outputType == 1 && 
            		(locale.equals(Locale.JAPAN) || locale.equals(Locale.PRC))) {
            	report.setXTitle((String)LogViewerConsts.ENG_HASH.get("title"));
            	Object[] tmpobj = new Object[1];
            	tmpobj[0] = frame.getDefaultTitle();
            	report.setXSubtitle(MessageFormat.format((String)LogViewerConsts.ENG_HASH.get("subtitle"), tmpobj));
            	report.setXFooter((String)LogViewerConsts.ENG_HASH.get("copyright"));
            } else {
            	locale = null; 
            	report.setXTitle(LogViewerConsts.APPLICATION_TITLE);

            	Object[] objs = new Object[1];
            	objs[0] = frame.getDefaultTitle();
            	report.setXSubtitle(MessageFormat.format(LogViewerConsts.PRINT_SUBTITLE, objs));
            	report.setXFooter(LogViewerConsts.COPYRIGHT);
            }
            
            // Device details come from the frame's entity: IP, name, appliance type and serial
            // number.
            XFbInfoType info = of.createXFbInfoType();
            info.setXFbIP(frame.getEntityIP());
            info.setXFbName(frame.getEntityName());
            info.setXFbType(frame.getEntityInfo().getApplianceType());
            info.setXSerialNo(frame.getEntityInfo().getApplianceSerialNo());
            
            report.setXFbInfo(info);
            
            XLogTableType xlogTable = of.createXLogTableType();
            XHeaderRowType xrow = of.createXHeaderRowType();
            List fields = xrow.getXHeaders();
            
            String[] headers;
            if (locale != null) headers = data.getVisibleHeadersInEnglish();
            else headers = data.getVisibleHeaders();
            for (int i = 0; i < headers.length; i++) {
            	fields.add(headers[i]);
            }
            
            xlogTable.setXHeaderRow(xrow);
            // Records the display name of the column the model is sorted by.
            xlogTable.setSortedColumn(data.getColumnName(data.getSortColIndex()));
            
            rows = null;
            // current set of messages in the result pane 
            List currentResultSet = null;
            
            List<LogRecord> temp  = new ArrayList<LogRecord>();
            

            int startOffset = 0;
            int skipCount = 0;
            
            Arrays.sort(rowsToExport);
            int i = 0;
            // The declared row count is the number of selected rows.
            xlogTable.setRowCount(new Long(rowsToExport.length));
            // rows is the live list held by the JAXB table, so each add below goes straight into
            // the report.
            rows = xlogTable.getXDataRow();
            // Same walk as copyToClipboard: mapped rows are read directly, unmapped ones from a
            // fetched batch indexed by their offset from the first unmapped row.
            while (i < rowsToExport.length) 
            {
                int trueIndex = data.mappedIndex(rowsToExport[i]);
                if (trueIndex != -1) { 
                    LogRecord row = (LogRecord)data.getRow(trueIndex);
                    
                    // write the data
                    rows.add(writeData(of, visibleColumns, row, data, locale));
                    i++;
                }
                else {
                    startOffset = rowsToExport[i];
                    // fetch all log messages for this request
                    temp.addAll(data.getMessagesByOrder(startOffset, 1000, frame.getCurrentLogTypeFilter()));
    
                    skipCount = rowsToExport[i]-startOffset;
                    if(temp!= null)
                    {
                        currentResultSet = new ArrayList();
                        currentResultSet.addAll(temp);
                        temp.clear();
                        
                        for (int j = skipCount; j < currentResultSet.size();) 
                        {
                    	    LogRecord row = (LogRecord) currentResultSet.get(j);
                            
                            // write the data
                            rows.add(writeData(of,visibleColumns, row, data, locale));
                            
                            i++;
                            if(i < rowsToExport.length)
                            {
                                j = rowsToExport[i]-startOffset;
                            }else
                                break;
                        }
                        currentResultSet.clear();
                    }
                }
            }
            report.setXLogTable(xlogTable);
            
            // create a JAXBContext capable of handling classes generated into
            // the com.oblato.logviewer.jaxb package
            JAXBContext jc = JAXBContext.newInstance( "com.oblato.logviewer.jaxb" );

            // create a Marshaller
            Marshaller m = jc.createMarshaller();
            
            // marshal the report element
            JAXBElement logReport =  of.createLogReport(report); 
            // Indented output; the CSV, PDF and HTML stylesheets then read this file.
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            if(xmlOutput == null)
                m.marshal(logReport, new FileOutputStream(REPORT_XML_PATH));
            else
                m.marshal(logReport, new FileOutputStream(this.outputFileURL));
                
            System.out.println("XML file successfully created!!");
        }
        catch (JAXBException e) {
            e.printStackTrace();
            UtilDialog.error(parent, LogViewerConsts.ERROR_GENERATING_XML, LogViewerConsts.APPLICATION_TITLE);
            this.logger.error("Error in createXMLFile(): " );
            this.logger.error(e.getMessage(), e);
            return false;
        } 
        catch (Exception e) {
            e.printStackTrace();
            UtilDialog.error(parent, LogViewerConsts.ERROR_GENERATING_XML, LogViewerConsts.APPLICATION_TITLE);
            this.logger.error("Error in createXMLFile(): " );
            this.logger.error(e.getMessage(), e);
            return false;
        }
        return success;
    }
    
    
    /**
     * Writes the intermediate XML, loads the FOP user configuration and font base from the report
     * directory, and then runs the PDF stylesheet. The stylesheet's output goes as SAX events
     * straight into FOP, which writes the PDF to outputFileURL. Any exception logs and returns
     * null.
     */
    private File createPDF() {
        OutputStream out = null;
        File outFile = null;
        
        // create XML input
        this.createXMLFile(null);
        
        try {
            FopFactory fopFactory = FopFactory.newInstance();
            DefaultConfigurationBuilder builder = new	DefaultConfigurationBuilder();
    		// The configuration file is reportDir + "/reporting/fopconfig.xml", and the fonts
    		// resolve against the "reporting" subdirectory of the same report directory.
    		Configuration configuration = builder.buildFromFile(new File(lvConf.getReportDir() + FOP_CONFIG_PATH));
    		fopFactory.setUserConfig(configuration);
    		this.logger.info(configuration.getLocation());
    		fopFactory.getRendererFactory();
    		
            fopFactory.setFontBaseURL(new File(lvConf.getReportDir(), "reporting").toURI().toString());
            
            // Apache FOP
            outFile = new File(outputFileURL);
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            
            // Step 3: Construct fop with desired output format
            Fop fop = fopFactory.newFop("application/pdf", fopFactory.newFOUserAgent(), out);

            // Step 4: Setup JAXP using the PDF stylesheet
            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer transformer = factory.newTransformer(new StreamSource(new File(lvConf.getReportDir() + XSLT_PDF_PATH)));

            // Passes the string parameter versionParam to the PDF stylesheet.
            transformer.setParameter("versionParam", "2.0"); 

            // Step 5: Setup input and output for XSLT transformation
            // (Setup input stream)
            StreamSource src = new StreamSource(new File(REPORT_XML_PATH));

            // (Setup input for XSLT transformation)
            // Resulting SAX events (the generated FO) must be piped through to FOP
            this.logger.info("XSLTPath = " + lvConf.getReportDir() + XSLT_PDF_PATH);
            this.logger.info("XMLPath = " + REPORT_XML_PATH);
            this.logger.info("Output = " + outFile.getAbsolutePath());
            // The transformation's output is fed to FOP's handler, so no XSL-FO file is written
            // between the two steps.
            SAXResult res = new SAXResult(fop.getDefaultHandler());
            
            // Step 6: Start XSLT transformation and FOP processing
            this.logger.info("Transforming XML to PDF using XSLT....");
            transformer.transform(src, res);
            this.logger.info("Transformation SUCCESSFUL!!");
        } catch (Exception e) {
            System.out.println("\n** PDF creation error");
            System.out.println("   " + e.getMessage());
            e.printStackTrace();
            this.logger.error(e.getMessage(), e);
            return null;
        }
        finally {
            // If the failure came before out was assigned, close() is called on null, and the
            // empty catch swallows the resulting exception.
            try {
                out.close();
            } catch (Exception e) {
                // Do nothing!
            }
        }

        return outFile;
    }
    
    /**
     * Writes the intermediate XML and transforms it with the HTML stylesheet into outputFileURL.
     * Returns the File after the transform, or null after logging any configuration,
     * transformation or other exception.
     */
    private File createHTML() {
        
        // create XML input
        this.createXMLFile(null);
        
        try {
        	// Opening the stream creates or truncates the target file, which is why the exists()
        	// check below passes once the open has succeeded.
        	FileOutputStream out = new FileOutputStream(this.outputFileURL);
        	
        	File htmlOutput = new File(this.outputFileURL);
        	
        	if(htmlOutput.exists()) {
        	
	            TransformerFactory factory = TransformerFactory.newInstance();
	            Transformer transformer = factory.newTransformer(new StreamSource(new File(lvConf.getReportDir() + XSLT_HTML_PATH)));
	
	            StreamSource src = new StreamSource(new File(REPORT_XML_PATH));
	
	            StreamResult res = new StreamResult(out);
	
	            this.logger.info("XSLTPath = " + lvConf.getReportDir() + XSLT_HTML_PATH);
	            this.logger.info("XMLPath = " + REPORT_XML_PATH);
	            this.logger.info("Output = " + htmlOutput.getAbsolutePath());
	            this.logger.info("Transforming XML to HTML using XSLT....");
	            transformer.transform(src, res);
	            this.logger.info("Transformation SUCCESSFUL!!");
            
	            out.close();
        	}
            return htmlOutput;
        }
        catch (TransformerConfigurationException tce) {
            System.out.println ("\n** Transformer Factory error");
            System.out.println("   " + tce.getMessage() );

            tce.printStackTrace();
            this.logger.error(tce.getMessage(), tce);
            return null;
        } catch (TransformerException te) {
            System.out.println ("\n** Transformation error");
            System.out.println("   " + te.getMessage() );

            te.printStackTrace();
            this.logger.error(te.getMessage(), te);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            this.logger.error(e.getMessage(), e);
            return null;
        }
    }
    
    /**
     * Same steps as createHTML, but with the CSV stylesheet, which decides the delimiters and
     * quoting of the output. Returns the File, or null after logging an exception.
     */
    private File createCSV() {
        
        // create XML input
        this.createXMLFile(null);
        
        try {
        	// Creating the stream makes the file exist before the check below.
        	FileOutputStream out = new FileOutputStream(this.outputFileURL);
        	
        	File csvOutput = new File(this.outputFileURL);
        	
        	if(csvOutput.exists()) {
        	
	            TransformerFactory factory = TransformerFactory.newInstance();
	            Transformer transformer = factory.newTransformer(new StreamSource(new File(lvConf.getReportDir()+ XSLT_CSV_PATH)));
	
	            StreamSource src = new StreamSource(new File(REPORT_XML_PATH));
	
	            StreamResult res = new StreamResult(out);
	
	            this.logger.info("XSLTPath = " + lvConf.getReportDir() + XSLT_CSV_PATH);
	            this.logger.info("XMLPath = " + REPORT_XML_PATH);
	            this.logger.info("Output = " + csvOutput.getAbsolutePath());
	            this.logger.info("Transforming XML to CSV using XSLT....");
	            transformer.transform(src, res);
	            this.logger.info("Transformation SUCCESSFUL!!");
            
	            out.close();
        	}
            return csvOutput;
        }
        catch (TransformerConfigurationException tce) {
            System.out.println ("\n** Transformer Factory error");
            System.out.println("   " + tce.getMessage() );

            this.logger.error(tce.getMessage(), tce);
            return null;
        } catch (TransformerException te) {
            System.out.println ("\n** Transformation error");
            System.out.println("   " + te.getMessage() );

            this.logger.error(te.getMessage(), te);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            this.logger.error(e.getMessage(), e);
            return null;
        }
    }
    
    
    
    

}
