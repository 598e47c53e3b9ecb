/*
 * Dispatches the main log viewer frame's menu and toolbar action commands to handlers. The
 * handlers open log windows for remote entities or imported files, and save, print, email, copy or
 * export the selected log records. They also arrange internal frames on the desktop pane. Most
 * handlers start from the desktop pane's selected frame, cast to LogInternalFrame, and pass the
 * real work to a LogReporter or LogExporter worker. Remote access goes through createXmlRpcClient
 * and then showEntityFromServer, which fetches the entity list through DBEntityInfo, lets the user
 * pick entries and opens one window per pick. Window placement uses the frameDistance field, which
 * is set by the first window this listener opens and is later reused by cascadeWindows.
 */
package com.oblato.logviewer.ui;

import com.oblato.logviewer.LogViewerConsts;
import com.oblato.logviewer.LogViewerProperties;
import com.oblato.logviewer.api.DBEntityInfo;
import com.oblato.logviewer.api.SqliteConnector2;
import com.oblato.logviewer.swingworkers.LogExporter;
import com.oblato.logviewer.swingworkers.LogReporter;
import com.oblato.logviewer.ui.dialogs.ConnectLogServerDialog;
import com.oblato.logviewer.ui.dialogs.DiagnosticTasksDialog;
import com.oblato.logviewer.ui.dialogs.FBSelectionDialog;
import com.oblato.logviewer.ui.dialogs.SearchManager;
import com.oblato.logviewer.ui.dialogs.UserSettingDialog;
import com.oblato.logviewer.util.FileChooserFactory;
import com.oblato.logviewer.util.UtilDialog;
import com.oblato.uiutil.AboutDialog;
import com.oblato.util.WGImageFactory;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * One listener per application frame. The parent frame is the only route to the desktop pane, the
 * properties, the progress dialog and the values that modal dialogs store, such as the remote log
 * server and the chosen fireboxes.
 */
public class LvActionListener implements ActionListener {

    //initialize class logger
    static Logger logger = Logger.getLogger(LvActionListener.class);

    /**
     * Running cascade offsets. Each window opened by this listener advances them by frameDistance,
     * and each one wraps to 0 when the next window of the same size would extend past the
     * desktop's right or bottom edge.
     */
    private int nextFrameX = 0;
    private int nextFrameY = 0;
    /**
     * Height of an internal frame's decoration (frame height minus content pane height), measured
     * from the first window opened. Until then it stays 0, so cascadeWindows would stack every
     * frame at the same origin.
     */
    private int frameDistance;
    private LvAppFrame parent = null;
    /**
     * Retry flag used only by connectToLogserver; showEntityFromServer and both showLogsForEntity
     * overloads keep their own local variables with the same name.
     */
    boolean connectionSuccess = true;

    public LvActionListener(LvAppFrame frame) {
        parent = frame;
    }

    /**
     * Matches the command string case-insensitively against a fixed chain, so the first equal
     * string wins and an unknown command does nothing. The numeric arguments below follow the mode
     * numbering used in saveSelection: 0 CSV, 1 PDF, 2 HTML, 3 XML.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equalsIgnoreCase("open"))
            connectAndShowList();
        else if (e.getActionCommand().equalsIgnoreCase("print"))
            printSelection();
        else if (e.getActionCommand().equalsIgnoreCase("selectAll"))
            selectAllRecords();
        else if (e.getActionCommand().equalsIgnoreCase("save")){
            // -1 matches no explicit case in saveSelection and so reaches its default branch,
            // which adds all four filters.
            saveSelection(-1);          //offer all file types, CSV selected by default
        }else if (e.getActionCommand().equalsIgnoreCase("saveAsHTML")){
            saveSelection(2);
        }else if (e.getActionCommand().equalsIgnoreCase("saveAsCsv")){
            saveSelection(0);
        }else if (e.getActionCommand().equalsIgnoreCase("saveAsPDF")){
            saveSelection(1);
        }else if (e.getActionCommand().equalsIgnoreCase("saveAsXML")){
            saveSelection(3);
        }else if (e.getActionCommand().equalsIgnoreCase("exportDB")){
            // Export details to database file
        	exportToDB();
        }else if (e.getActionCommand().equalsIgnoreCase("sendAsCsv")){
            // emailSelection handles only modes 0 and 1, so only CSV and PDF can be sent.
            emailSelection(0);
        }else if (e.getActionCommand().equalsIgnoreCase("sendAsPDF")){
            emailSelection(1);
        }else if (e.getActionCommand().equalsIgnoreCase("importDB")){
            //Import log database
            importFromDB();
        }else if (e.getActionCommand().equalsIgnoreCase("connect_to_logserver"))
            connectToLogserver();
        else if (e.getActionCommand().equalsIgnoreCase("exit"))
            closeApplication();
        else if (e.getActionCommand().equalsIgnoreCase("filter_matches"))
            setFilterOnMatchesOption(e);
        else if (e.getActionCommand().equalsIgnoreCase("show_details"))
            showDetailsPane();
        else if (e.getActionCommand().equalsIgnoreCase("toggle_details")) {
            // Unlike show_details, which reads a check state the menu item has already changed,
            // this command flips the menu check state itself before applying it.
            toggleDetailsPane();
        }
        else if (e.getActionCommand().equalsIgnoreCase("copy"))
            copySelectionToClipboard();
        else if (e.getActionCommand().equalsIgnoreCase("preferences"))
            showUserSettingDialog();
        else if (e.getActionCommand().equalsIgnoreCase("advanced_search"))
            showAdvancedSearchDialog();
        else if (e.getActionCommand().equalsIgnoreCase("tile"))
            tileWindows();
        else if (e.getActionCommand().equalsIgnoreCase("cascade"))
            cascadeWindows();
        else if (e.getActionCommand().equalsIgnoreCase("help_about"))
            showAboutDialog();
        else if (e.getActionCommand().equalsIgnoreCase("show_related"))
            showSynchronizedLogs();
        else if (e.getActionCommand().equalsIgnoreCase("diagnostics")) {
            // The generic diagnostics entry opens the dialog with ping preselected and no host
            // filled in.
            showDiagnosticTasksDialog(LogViewerConsts.DIAGNOSTICS_PING, null);
        }
        else if (e.getActionCommand().equalsIgnoreCase("ping")) {
            // For these three tasks the host is read from the clicked menu item's text, so doTask
            // ignores any source that is not a JMenuItem.
            doTask(e.getSource(), LogViewerConsts.DIAGNOSTICS_PING);
        } else if (e.getActionCommand().equalsIgnoreCase(LogViewerConsts.ACTION_APP_TRACEROUTE)) {
            doTask(e.getSource(), LogViewerConsts.DIAGNOSTICS_APP_TRACEROUTE);
        } else if (e.getActionCommand().equalsIgnoreCase("nslookup")) {
            doTask(e.getSource(), LogViewerConsts.DIAGNOSTICS_NSLOOKUP);
        }
    }

    private void showSynchronizedLogs() {
        // Related logs are shown only for a filtered view with exactly one selected row; in any
        // other state the command does nothing.
        LogInternalFrame selectedWindow = (LogInternalFrame) parent.getDesktopPane().getSelectedFrame();
        if ((selectedWindow != null) && selectedWindow.getLogMessageTable().isFilteredView()
                && (selectedWindow.getLogMessageTable().getSelectedRowCount() == 1)) {
            selectedWindow.getLogMessageTable().showRelatedLogs();
        }
    }

    private void connectAndShowList() {
        //show progress dialog
        parent.showProgressDialog(LogViewerConsts.RETRIEVING_LIST);

        // Queues the server work behind the current event so the progress dialog requested just
        // above can appear first. The server call itself still runs later on the event dispatch
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                //get primary log server
                SecurityObj securityObj = parent.getProperties().getPrimaryLogServer();
                // No primary log server is configured, so the progress dialog is closed and
                // nothing is queried.
                if (securityObj == null) {
                    parent.hideProgressDialog();
                    return;
                }

                System.out.println(securityObj.toString());

                //creates remote handler
                XmlRpcClient client = createXmlRpcClient(securityObj);

                //requests server for list of fireboxes
                showEntityFromServer(client, securityObj);
            }
        });
    }

    private void doTask(final Object source, final String task) {
        if (source instanceof JMenuItem) {
            JMenuItem menuItem = (JMenuItem) source;
            String menuItemText = menuItem.getText();
            System.out.println(task + " " + menuItem.getText());
            if (LogViewerConsts.DIAGNOSTICS_ANYHOST.equalsIgnoreCase(menuItemText)) {
                showDiagnosticTasksDialog(task, null);
            } else if (menuItemText.startsWith(LogViewerConsts.DIAGNOSTICS_SOURCEIP)
                    || menuItemText.startsWith(LogViewerConsts.DEST_IP)) {

                //the host follows ": " in the menu item text
                int index = menuItemText.indexOf(": ");
                // When ": " is missing (index -1) or starts the text (index 0), the dialog opens
                // without a host and the user enters one.
                if (index > 0) {
                    showDiagnosticTasksDialog(task, menuItemText.substring(index+2));
                } else {
                    showDiagnosticTasksDialog(task, null);
                }
            }
        }
    }

    private void selectAllRecords() {
        LogInternalFrame selectedWindow = (LogInternalFrame) parent.getDesktopPane().getSelectedFrame();
        if (selectedWindow != null) {
            selectedWindow.getLogMessageTable().selectAll();
        }
    }

    private void copySelectionToClipboard() {
        // Runs the reporter in mode 4 with no output path. Unlike save, print and email, this path
        // makes no selected-window or empty-selection check before starting.
        LogReporter worker = new LogReporter(parent, 4, null);
        worker.execute();
    }

    /**
     * Builds a save dialog whose filters depend on mode, then maps the chosen filter's extension
     * back to a LogReporter mode. A save only starts if a window is selected and at least one row
     * in it is selected.
     */
    private void saveSelection(final int mode) {

        //get current selected view
        LogInternalFrame selectedWindow = (LogInternalFrame) parent.getDesktopPane().getSelectedFrame();
        if (selectedWindow == null)
            return;

        //check if any log records are selected
        int selectedRecordCnt = selectedWindow.getLogMessageTable().getSelectedRowCount();
        if (selectedRecordCnt == 0){
            //no records selected
            UtilDialog.error(parent, LogViewerConsts.UI_ERROR_NORECORDS_SELECTED, LogViewerConsts.APPLICATION_TITLE);
            logger.info("No log records selected for save");
            return;
        }

        String firebox = selectedWindow.getEntityName();
        String ipAddress = selectedWindow.getEntityIP();

        String defaultFileName = ((firebox == null)? "" : firebox + "_") + ipAddress;

        String ext = "csv"; // default
        String extDesc = null;
        String reportDirPath = null;
        File fileToSave = null;

        // If the directory lookup throws, reportDirPath stays null and the chooser is created from
        // FileChooserFactory with null.
        try {
            //get default directory path to generate reports
            reportDirPath = LogViewerProperties.getInstance().getReportOutputDir();
        } catch (Exception ex1) {
            ex1.printStackTrace();
            logger.error(ex1.getMessage(), ex1);
        }

        JFileChooser saveFileDialog = FileChooserFactory.instance(reportDirPath);

        saveFileDialog.setDialogType(JFileChooser.SAVE_DIALOG);
        saveFileDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
        saveFileDialog.setApproveButtonText(LogViewerConsts.TOOLBAR_BTNSAVE); //save button text
        // With the accept-all filter removed, the current filter is always one of the
        // LogFileFilter objects added below, which the LogFilter cast after the dialog closes
        // depends on.
        saveFileDialog.setAcceptAllFileFilterUsed(false);

        switch (mode) {
            case 1:
                ext = "pdf";
                extDesc = LogViewerConsts.FILE_TYPE_PDF_DESC;

                //init choosable file filter
                saveFileDialog.addChoosableFileFilter(new LogFileFilter(ext, extDesc));
                break;

            case 2:
                ext = "html";
                extDesc = LogViewerConsts.FILE_TYPE_HTML_DESC;

                //init choosable file filter
                saveFileDialog.addChoosableFileFilter(new LogFileFilter(ext, extDesc));
                break;

            case 3:
                ext = "xml";
                extDesc = LogViewerConsts.FILE_TYPE_XML_DESC;

                //init choosable file filter
                saveFileDialog.addChoosableFileFilter(new LogFileFilter(ext, extDesc));
                break;

            case 0:
                ext = "csv";
                extDesc = LogViewerConsts.FILE_TYPE_CSV_DESC;

                //init choosable file filter
                saveFileDialog.addChoosableFileFilter(new LogFileFilter(ext, extDesc));
                break;

            default:
                ext = "csv";
                extDesc = LogViewerConsts.FILE_TYPE_CSV_DESC;

                //init choosable file filter
                saveFileDialog.addChoosableFileFilter(new LogFileFilter(ext, extDesc));
                saveFileDialog.addChoosableFileFilter(new LogFileFilter("pdf", LogViewerConsts.FILE_TYPE_PDF_DESC));
                saveFileDialog.addChoosableFileFilter(new LogFileFilter("html", LogViewerConsts.FILE_TYPE_HTML_DESC));
                saveFileDialog.addChoosableFileFilter(new LogFileFilter("xml", LogViewerConsts.FILE_TYPE_XML_DESC));
                // Since accept-all is off, index 0 is the CSV filter added first, so CSV is
                // preselected among the four.
                saveFileDialog.setFileFilter(saveFileDialog.getChoosableFileFilters()[0]);
                break;
        }
        // The suggested file has no directory part; the extension is the one the switch picked, or
        // csv for the default mode.
        fileToSave = new File(defaultFileName + "." + ext);
        //set default filename
        saveFileDialog.setSelectedFile(fileToSave);

        // Modal: the code below runs only after the user approves or cancels; anything other than
        // approve does nothing.
        int ret = saveFileDialog.showSaveDialog(parent);
        if (ret == JFileChooser.APPROVE_OPTION) {
            //selected file to save
            fileToSave = saveFileDialog.getSelectedFile();
            String fileName = fileToSave.getName();

            //check file ext of selected filter file type
            LogFilter logFilter = (LogFilter) saveFileDialog.getFileFilter();
            String selectedFileExt = logFilter.getFileExt();

            //check if file name with default ext is selected from dialog
            int fileTypeIdx = fileName.lastIndexOf('.');
            // Appends the active filter's extension when the name has none or has a different one.
            // With the PDF filter, "report" becomes "report.pdf" and "report.csv" becomes
            // "report.csv.pdf", while "REPORT.PDF" is kept because the comparison ignores case.
            if ((fileTypeIdx == -1) ||
                    !fileName.substring(fileTypeIdx + 1).equalsIgnoreCase(selectedFileExt)) {
                //only file name selected
                fileToSave = new File(fileToSave.getParentFile(), fileName + "." + selectedFileExt);
            }

            //check if file exists
            if (!fileToSave.exists()) {
                //create new file empty, to handle 'the file path is illegal' error
                try {
                    // createNewFile returns false when it cannot create the file, which shows an
                    // error built from the default name. An IOException is only printed, and in
                    // both cases the worker below is still started.
                    if (fileToSave.createNewFile() == false) {
                        UtilDialog.error(parent, MessageFormat.format(LogViewerConsts.ERROR_SAVING_SELECTION, defaultFileName),
                                LogViewerConsts.APP_ERROR);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            //save selected records to selected file
            LogReporter worker = null;

            //export logs as per selected file type
            if ("CSV".equalsIgnoreCase(selectedFileExt)) {
                worker = new LogReporter(parent, 0, fileToSave.getAbsolutePath());
            } else if ("HTML".equalsIgnoreCase(selectedFileExt)) {
                worker = new LogReporter(parent, 2, fileToSave.getAbsolutePath());
            } else if ("PDF".equalsIgnoreCase(selectedFileExt)) {
                worker = new LogReporter(parent, 1, fileToSave.getAbsolutePath());
            } else if ("XML".equalsIgnoreCase(selectedFileExt)) {
                worker = new LogReporter(parent, 3, fileToSave.getAbsolutePath());
            }

            worker.execute();
        }
    }

    /**
     * Opens a chooser in the export directory that shows only .db files, then opens a new log
     * window that reads from the chosen file.
     */
    private void importFromDB() {
        String reportDirPath = null;
        String ext = "db"; // default db file
        File fileToImport = null;
        File selectedFile = null;

        try {
            //get default directory path to export DB file
            reportDirPath = LogViewerProperties.getInstance().getExportDir();
        } catch (Exception ex1) {
            ex1.printStackTrace();
            logger.error(ex1.getMessage(), ex1);
        }

        JFileChooser importFileDialog = FileChooserFactory.instance(reportDirPath);
        importFileDialog.setDialogType(JFileChooser.OPEN_DIALOG);
        importFileDialog.setDialogTitle(LogViewerConsts.APPMENU_FILE_IMPORT);
        importFileDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
        importFileDialog.setApproveButtonText(LogViewerConsts.TOOLBAR_BTNIMPORT); //import button text
        importFileDialog.setAcceptAllFileFilterUsed(false);

        //init choosable file filter
        importFileDialog.addChoosableFileFilter(new LogFileFilter(ext, LogViewerConsts.FILE_TYPE_DB_DESC));

        int ret = importFileDialog.showOpenDialog(parent);

        try {
            if (ret == JFileChooser.APPROVE_OPTION) {
                //selected file to import
                fileToImport = selectedFile = importFileDialog.getSelectedFile();
                String fileName = selectedFile.getName();

                //check file ext of selected filter file type
                LogFilter logFilter = (LogFilter) importFileDialog.getFileFilter();
                String selectedFileExt = logFilter.getFileExt();

                //check if file name with default ext is selected from dialog
                int fileTypeIdx = fileName.lastIndexOf('.');
                // A name without a dot, or with an extension other than db, gets ".db" appended.
                // For example, "logs" becomes "logs.db" and "logs.bak" becomes "logs.bak.db".
                if ((fileTypeIdx == -1) ||
                        !fileName.substring(fileTypeIdx + 1).equalsIgnoreCase(selectedFileExt)) {
                    //only file name selected
                    fileToImport = new File(selectedFile.getParentFile(), fileName + "." + ext);
                }

                // Any exception from building or filling the window is caught below and only
                // printed.
                createImportedLogWindow(fileToImport);

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //export current selected logs to database file
    private void exportToDB() {
        //get current selected view
        LogInternalFrame selectedWindow = (LogInternalFrame) parent.getDesktopPane().getSelectedFrame();
        // Same preconditions as saving: a selected window and a non-empty row selection, otherwise
        // the method returns with an error dialog or silently.
        if (selectedWindow == null)
            return;

        //check if any log records are selected
        int selectedRecordCnt = selectedWindow.getLogMessageTable().getSelectedRowCount();
        if (selectedRecordCnt == 0){
            //no records selected
            UtilDialog.error(parent, LogViewerConsts.UI_ERROR_NORECORDS_SELECTED, LogViewerConsts.APPLICATION_TITLE);
            logger.info("No log records selected for export to DB");
            return;
        }
        //get default filename
        String firebox = selectedWindow.getEntityName();
        String ipAddress = selectedWindow.getEntityIP();

        String defaultFileName = ((firebox == null)? "" : firebox + "_") + ipAddress;

        String ext = "db"; // default db file
        String reportDirPath = null;
        File fileToExport = null;

        try {
            //get default directory path to export DB file
            reportDirPath = LogViewerProperties.getInstance().getExportDir();
        } catch (Exception ex1) {
            ex1.printStackTrace();
            logger.error(ex1.getMessage(), ex1);
        }

        JFileChooser exportFileDialog = FileChooserFactory.instance(reportDirPath);
        exportFileDialog.setDialogType(JFileChooser.SAVE_DIALOG);
        exportFileDialog.setDialogTitle(LogViewerConsts.APPMENU_FILE_EXPORT);
        exportFileDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
        exportFileDialog.setApproveButtonText(LogViewerConsts.TOOLBAR_BTNEXPORT); //export button text
        exportFileDialog.setAcceptAllFileFilterUsed(false);

        //init choosable file filter
        exportFileDialog.addChoosableFileFilter(new LogFileFilter(ext, LogViewerConsts.FILE_TYPE_DB_DESC));
        // Suggests the same entity-and-IP name as saveSelection, but always with the db extension.
        fileToExport = new File(defaultFileName + "." + ext);

        //set default filename
        exportFileDialog.setSelectedFile(fileToExport);

        // Stays true while the chosen file exists and the user declines to overwrite it; once it
        // turns false the export starts and the method returns.
        boolean displayDialog = true;
        // Shows the save dialog again after each refused overwrite, keeping the last selection.
        // The loop ends only when the user cancels or an export is started.
        while (exportFileDialog.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
            //selected file to save
            fileToExport = exportFileDialog.getSelectedFile();
            String fileName = fileToExport.getName();

            //check file ext of selected filter file type
            LogFilter logFilter = (LogFilter) exportFileDialog.getFileFilter();
            String selectedFileExt = logFilter.getFileExt();

            //check if file name with default ext is selected from dialog
            int fileTypeIdx = fileName.lastIndexOf('.');
            // Same extension handling as the import: ".db" is appended unless the name already
            // ends in db, in any case.
            if ((fileTypeIdx == -1) ||
                    !fileName.substring(fileTypeIdx + 1).equalsIgnoreCase(selectedFileExt)) {
                //only file name selected
                fileToExport = new File(fileToExport.getParentFile(), fileName + "." + ext);
            }

            //check if file exists
            if (fileToExport.exists()) {
                //file exists, overwrite ?
                int choice = JOptionPane.showConfirmDialog(parent,
                        MessageFormat.format(LogViewerConsts.OVERWRITE_DB, fileToExport.getName()),
                        LogViewerConsts.APPMENU_FILE_EXPORT, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                // Answering No, or closing the confirm box, leaves displayDialog true, so the
                // chooser reappears for another name.
                if(choice ==JOptionPane.YES_OPTION){
                    //export DB file
                    displayDialog = false;
                }
                //otherwise ask for another name
            } else {
                //export DB file
                displayDialog = false;
            }

            if (!displayDialog) {
                // The database file must be created successfully before LogExporter starts writing
                // into it. On failure an error is shown and there is no retry loop.
                if (!SqliteConnector2.createNewDB(fileToExport.getAbsolutePath())) {
                    UtilDialog.error(parent, MessageFormat.format(LogViewerConsts.ERROR_SAVING_SELECTION, fileToExport.getName()),
                            LogViewerConsts.APP_ERROR);
                    return;
                }

                logger.info("Saving data to '" + fileToExport.getAbsolutePath() + "'");
                LogExporter worker = new LogExporter(parent, fileToExport.getAbsolutePath());
                worker.execute();
                return;
            }
        }
    }

    private void emailSelection(final int mode) {

        //get current selected view
        LogInternalFrame selectedWindow = (LogInternalFrame) parent.getDesktopPane().getSelectedFrame();
        if (selectedWindow == null)
            return;

        //check if any log records are selected
        int selectedRecordCnt = selectedWindow.getLogMessageTable().getSelectedRowCount();
        if (selectedRecordCnt == 0){
            //no records selected
            UtilDialog.error(parent, LogViewerConsts.UI_ERROR_NORECORDS_SELECTED, LogViewerConsts.APPLICATION_TITLE);
            logger.info("No log records selected for email");
            return;
        }
        //get default filename
        String firebox = selectedWindow.getEntityName();
        String ipAddress = selectedWindow.getEntityIP();
        String defaultFileName = ((firebox == null)? "" : firebox + "_") + ipAddress;

        String reportDirPath = null;
        String reportPath = null;

        try {
            //get default directory path to generate reports
            reportDirPath = LogViewerProperties.getInstance().getWorkingDir();
        } catch (Exception ex1) {
            ex1.printStackTrace();
            logger.error(ex1.getMessage(), ex1);
        }

        LogReporter worker = null;

        switch (mode) {
            case 1:
                // File.separator makes the path use the platform's directory separator between the
                // working directory and the file name.
                reportPath = reportDirPath + File.separator + defaultFileName + ".pdf";
                worker = new LogReporter(parent, 1, reportPath);
                break;

            case 0:
                reportPath = reportDirPath + File.separator + defaultFileName + ".csv";
                worker = new LogReporter(parent, 0, reportPath);
                break;

            default:break;
        }

        //emailing selected records
        worker.setEmail(true);
        worker.execute();
    }

    /**
     * Printing always writes an HTML report (reporter mode 2) into the working directory and flags
     * the worker to print it, instead of showing a save dialog.
     */
    private void printSelection() {
        LogInternalFrame selectedWindow = (LogInternalFrame) parent.getDesktopPane().getSelectedFrame();
        if (selectedWindow == null)
            return;

        //check if any log records are selected
        if (selectedWindow.getLogMessageTable().getSelectedRowCount() == 0){
            //no records selected
            UtilDialog.error(parent, LogViewerConsts.UI_ERROR_NORECORDS_SELECTED, LogViewerConsts.APPLICATION_TITLE);
            logger.info("No log records selected for print");
            return;
        }

        String firebox = selectedWindow.getEntityName();
        String ipAddress = selectedWindow.getEntityIP();

        String htmlFileName = ((firebox == null)? "" : firebox + "_") + ipAddress + ".html";

        String reportDirPath = null;
        String reportPath = null;

        try {
            //get default directory path to generate reports
            reportDirPath = LogViewerProperties.getInstance().getWorkingDir();
        } catch (Exception ex1) {
            ex1.printStackTrace();
            logger.error(ex1.getMessage(), ex1);
        }
        // If the working directory lookup failed, reportDirPath is null and string concatenation
        // puts the text "null" at the start of this path.
        reportPath = reportDirPath + File.separator + htmlFileName;

        //printing selected records
        LogReporter worker = new LogReporter(parent, 2, reportPath);
        worker.setPrint(true);
        worker.execute();
    }

    private void closeApplication() {
        // Ends the whole JVM with status 0 straight away.
        System.exit(0);
    }

    /**
     * Builds an XML-RPC client with an HTTPS URL: the SecurityObj's IP address as host, port 4121
     * and path /wgrpc1-auth. It uses HTTP basic credentials from the same object and UTF-8 for
     * both credentials and payload. If building the URL throws, the method returns null, because
     * the client is created only after the configuration succeeds.
     */
    private XmlRpcClient createXmlRpcClient(SecurityObj securityObj){
        XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
        XmlRpcClient rpcClient = null;

        try {
            config.setServerURL(
                    new URL(
                            "https",
                            securityObj.getIPAddress(),
                            4121,
                            "/wgrpc1-auth"));
            config.setBasicUserName(securityObj.getUserName());
            config.setBasicPassword(securityObj.getPassphrase());
            config.setBasicEncoding("UTF-8");
            config.setEncoding("UTF-8");
            // Extension support lets Apache XML-RPC use its non-standard data types, and gzip
            // requesting asks the server for compressed responses.
            config.setEnabledForExtensions(true);
            config.setGzipRequesting(true);

            rpcClient = new XmlRpcClient();

            rpcClient.setConfig(config);

        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            logger.error(e1.getMessage(), e1);
        } catch (Exception e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return rpcClient;
    }

    /**
     * DBEntityInfo.getInfoList returns either an Integer error code or an ArrayList of EntityInfo.
     * Only error code 1, the I/O error, makes this return false; the retry loops in the callers
     * depend on that. Codes 2 and 3 show their message but still return true.
     */
    private boolean showEntityFromServer(XmlRpcClient rpcClient, SecurityObj securityObj){
        boolean connectionSuccess = true;
        String message = null;
        ArrayList<EntityInfo> entityList = null;
        Object ret = DBEntityInfo.instance().getInfoList(rpcClient);

        if(ret instanceof Integer){
            //error occured reading db
            int error = ((Integer)ret).intValue();

            // Code 1 shows the I/O message, code 2 the XML-RPC message and code 3 the security
            // message. Any other code leaves message null when it is passed to the error dialog.
            switch(error){
                case 1:
                    message = LogViewerConsts.IO_ERROR;
                    connectionSuccess = false;
                    break;

                case 2:
                    message = LogViewerConsts.XMLRPC_ERROR;
                    break;

                case 3:
                    message = LogViewerConsts.SECURITY_ERROR;
                    break;
            }

            //show related error message
            UtilDialog.error(parent, message, LogViewerConsts.APP_ERROR);
            logger.info(message);

            //hide progress dialog
            parent.hideProgressDialog();

            return connectionSuccess;
        }else{
            //hide progress dialog
            parent.hideProgressDialog();
        }

        //db contains entity list
        if(ret instanceof ArrayList){
            entityList = (ArrayList<EntityInfo>) ret;
        }

        //check if entities are retrieved
        if(entityList != null && entityList.size() != 0){
            //show list of uids available in db
            logger.info("Total Fireboxes found logging to this server = " + entityList.size());

            // After setVisible returns, the selection is read back from the frame. A null list
            // opens no windows.
            FBSelectionDialog fbSelDialog = new FBSelectionDialog(parent, entityList, null);
            fbSelDialog.snapToCenter(parent);
            fbSelDialog.setVisible(true);

            ArrayList<EntityInfo> list = parent.getRemoteFireboxes();

            if(list == null)
                return connectionSuccess;

            //create log window for each selected connections
            for(int index = 0; index < list.size(); index++){
                // Each chosen entity gets its own window through the same server credentials;
                // serverType 1 is the only value the showLogsForEntity methods accept.
                createLogWindow(list.get(index), securityObj,
                        1, parent.getDesktopPane());
            }

        }else{
            //server does not have any entities
            message = MessageFormat.format(LogViewerConsts.NO_FIREBOXES_FOUND_LOGGING, securityObj.getIPAddress());
            UtilDialog.info(parent, message, LogViewerConsts.APPLICATION_TITLE);
            // The log line formats the SecurityObj itself into the message, while the dialog above
            // uses only its IP address.
            logger.info(MessageFormat.format(LogViewerConsts.NO_FIREBOXES_FOUND_LOGGING, securityObj));
        }

        return connectionSuccess;
    }

    /**
     * Prompts for a log server and lists its entities, and prompts again as long as
     * showEntityFromServer reports an I/O failure. A null server from the dialog closes the
     * progress dialog and ends the loop.
     */
    private void connectToLogserver() {
        connectionSuccess = true;
        do {
            ConnectLogServerDialog connectLogsrvrDialog = new ConnectLogServerDialog(parent);
            connectLogsrvrDialog.snapToCenter(parent);
            connectLogsrvrDialog.setVisible(true);

            // The dialog leaves its result on the parent frame, so this value is read only after
            // setVisible has returned.
            SecurityObj logSrvrInfo = parent.getRemoteLogServer();

            if (logSrvrInfo == null) {
                parent.hideProgressDialog();
                return;
            }

            System.out.println(logSrvrInfo.toString());

            //creates remote handler
            XmlRpcClient client = createXmlRpcClient(logSrvrInfo);

            //requests server for list of fireboxes
            this.connectionSuccess = showEntityFromServer(client, logSrvrInfo);

        } while (!connectionSuccess);
    }

    private void showUserSettingDialog() {
        UserSettingDialog userSettingDialog = new UserSettingDialog(parent);
        userSettingDialog.snapToCenter(parent);
        userSettingDialog.setVisible(true);
    }


    private void showAdvancedSearchDialog() {
        SearchManager searchManager = new SearchManager(parent);
        searchManager.snapToCenter(parent);
        searchManager.setVisible(true);
    }

    /**
     * Any exception while building or showing the diagnostics dialog is only printed, and the
     * action silently ends.
     */
    private void showDiagnosticTasksDialog(String task, String system) {
        try {
            DiagnosticTasksDialog diagnosticTasksDialog = new DiagnosticTasksDialog(parent, task, system);
            diagnosticTasksDialog.snapToCenter(parent);
            diagnosticTasksDialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the menu's current check state, saves it to the properties so later windows start the
     * same way, and applies it to every open internal frame. The cast assumes that every frame on
     * the desktop is a LogInternalFrame.
     */
    private void showDetailsPane() {
        boolean isDetailsOn = ((AppMenuBar)parent.getAppMenuBar()).isViewDetailsPaneSelected();
        parent.getProperties().setDetailsOn(isDetailsOn);

        JInternalFrame[] frames = parent.getDesktopPane().getAllFrames();
        if(frames == null ||
                frames.length == 0)
            return;

        //hide or show details pane
        LogInternalFrame frame = null;
        for(int index = 0; index < frames.length; index++){
            frame = (LogInternalFrame) frames[index];
            frame.showDetailsPane(isDetailsOn);
        }
    }

    /**
     * Flips the state taken from the menu check box and keeps the menu, the properties and all
     * open frames in agreement with the new value.
     */
    private void toggleDetailsPane() {
        boolean isDetailsOn = ((AppMenuBar)parent.getAppMenuBar()).isViewDetailsPaneSelected();
        ((AppMenuBar)parent.getAppMenuBar()).setViewDetailsPaneSelected(!isDetailsOn);
        parent.getProperties().setDetailsOn(!isDetailsOn);

        JInternalFrame[] frames = parent.getDesktopPane().getAllFrames();
        if(frames == null ||
                frames.length == 0)
            return;

        //hide or show details pane
        LogInternalFrame frame = null;
        for(int index = 0; index < frames.length; index++){
            frame = (LogInternalFrame) frames[index];
            frame.showDetailsPane(!isDetailsOn);
        }
    }

    /**
     * Only changes the button's look: the content area is filled while the toggle is selected. A
     * source that is not a JToggleButton is ignored.
     */
    private void setFilterOnMatchesOption(ActionEvent event){

        Object src = event.getSource();
        if (!(src instanceof JToggleButton)) {
            return;
        }

        JToggleButton btnFilterOnMatches = (JToggleButton)src;
        if (btnFilterOnMatches.isSelected()) {
            btnFilterOnMatches.setContentAreaFilled(true);
        } else {
            btnFilterOnMatches.setContentAreaFilled(false);
        }
    }

    /**
     * Order matters: the window is added to the desktop and registered with the frame as its
     * listener before it is shown. It then gets the saved details preference, fills its table and
     * is selected. Width and height are read before showing so that the cascade check below uses
     * the frame's initial size.
     */
    private void createLogWindow(EntityInfo entity, SecurityObj securityObj,
                                 int serverType, JDesktopPane desktop){
        LogInternalFrame logsWindow = new LogInternalFrame(parent, entity, securityObj, serverType);
        desktop.add(logsWindow);
        logsWindow.addInternalFrameListener(parent);

        //cascade the window(substitude for default cascade or tile dlg provided by JFC)
        int w = logsWindow.getWidth();
        int h = logsWindow.getHeight();

        //show intl frame
        logsWindow.show();
        logsWindow.setVisible(true);
        logsWindow.showDetailsPane(parent.getProperties().isDetailsOn());
        logsWindow.populateLogMessageTable();

        //set log window as selected
        try{
            // A vetoed selection is ignored, which leaves the new window shown but not selected.
            logsWindow.setSelected(true);
        }catch(PropertyVetoException pEx){
            //ignore
        }catch(Exception ex){
            ex.printStackTrace();
        }

        //get intl frame decoration height
        if(frameDistance == 0)		//initialized only for first window
            frameDistance = logsWindow.getHeight() - logsWindow.getContentPane().getHeight();

        // For example, with a 30-pixel decoration and 500-pixel-wide windows on a 540-pixel
        // desktop, x goes 30 and then 60; 60 + 500 exceeds 540, so x wraps to 0.
        nextFrameX += frameDistance;
        nextFrameY += frameDistance;


        //reinitialize the coordinates if the frame does  not fit
        if(nextFrameX + w > desktop.getWidth())
            nextFrameX = 0;

        if(nextFrameY + h > desktop.getHeight())
            nextFrameY = 0;
    }

    /**
     * Parses seatPath as space-separated "host [user [password]]" and opens windows for the
     * space-separated serial numbers, or lists every entity when there are none. Any serverType
     * other than 1, or a null seatPath, returns true without doing anything.
     */
    public boolean showLogsForEntity(String seatPath, int serverType,
                                     String serialNos, JDesktopPane desktop) {

        boolean connectionSuccess = true;
        if(seatPath == null || serverType != 1){
            //invalid parameters
            return true;
        }

        //create security obj from seat path
        ArrayList<String> seatPathInfo = new ArrayList<String>();
        StringTokenizer token = new StringTokenizer(seatPath, " ");

        String userid = null;
        String password = null;

        while(token.hasMoreTokens()){
            seatPathInfo.add(token.nextToken());
        }

        // Two tokens give host and user; three give host, user and password. With one token, or
        // four or more, only the host is used and the password prompt below opens with the user
        // field unset.
        String ip = (String) seatPathInfo.get(0);
        if(seatPathInfo.size() == 3){
            userid = (String) seatPathInfo.get(1);
            password = (String) seatPathInfo.get(2);
        }else if(seatPathInfo.size() == 2){
            userid = (String) seatPathInfo.get(1);
        }

        SecurityObj securityObj = new SecurityObj();
        securityObj.setIPAddress(ip);
        securityObj.setPassphrase(password);
        securityObj.setUserName(userid);

        // Without a password the user is prompted with host and user prefilled, and the
        // credentials are then replaced by whatever the dialog stored on the frame.
        if(password == null){
            //ask password from user
            ConnectLogServerDialog connectLogsrvrDialog = new ConnectLogServerDialog(parent);
            connectLogsrvrDialog.setServerIP(securityObj.getIPAddress(), userid);
            connectLogsrvrDialog.snapToCenter(parent);
            connectLogsrvrDialog.setVisible(true);

            securityObj = parent.getRemoteLogServer();
        }

        // A null result from the prompt ends the call and returns true, so callers do not retry.
        if(securityObj == null)
            return true;

        //creates remote handler
        XmlRpcClient client = createXmlRpcClient(securityObj);

        //serial nos passed as command args
        ArrayList<String> serials = new ArrayList<String>();
        if(serialNos != null){
            token = new StringTokenizer(serialNos, " ");
            while(token.hasMoreTokens()){
                serials.add(token.nextToken());
            }
        }

        Object ret = null;
        // Repeats the listing only while it fails with an I/O error and the user clicks OK in the
        // retry prompt; Cancel ends the loop and false is returned.
        if(serials.size() == 0){
            //no serial nos/cluster name supplied
            //requests server for list of fireboxes
            do{
                connectionSuccess = showEntityFromServer(client, securityObj);
            }while (!connectionSuccess
                    && JOptionPane.showConfirmDialog(parent, LogViewerConsts.IO_ERROR, LogViewerConsts.APP_ERROR,
                            JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE) == JOptionPane.OK_OPTION);
        }else{
            //create log window for specified serial nos/cluster name
            DBEntityInfo ei = DBEntityInfo.instance();

            String message = null;

            // Serials are looked up one at a time. A missing serial shows a not-found error and
            // returns true, so later serials are not processed, while windows already opened for
            // earlier serials stay open.
            for(int index = 0; index < serials.size(); index++){
                String serialNo = (String) serials.get(index);

                //retrieve entity info for specified serial no
                ret = ei.getInfoBySN(client, serialNo);
                if(ret == null){
                    JOptionPane.showMessageDialog(parent,
                            MessageFormat.format(LogViewerConsts.ENTITY_NOT_FOUND, serialNo, securityObj.getIPAddress()),
                            LogViewerConsts.APP_ERROR, JOptionPane.ERROR_MESSAGE);

                    return true;
                }else if(ret instanceof Integer){
                    //error occured reading db
                    int error = ((Integer)ret).intValue();

                    // As in showEntityFromServer, only code 1 sets the result to false; codes 2
                    // and 3 return true after their message.
                    switch(error){
                        case 1:
                            message = LogViewerConsts.IO_ERROR;
                            connectionSuccess = false;
                            break;

                        case 2:
                            message = LogViewerConsts.XMLRPC_ERROR;
                            break;

                        case 3:
                            message = LogViewerConsts.SECURITY_ERROR;
                            break;
                    }

                    //show related error message
                    UtilDialog.error(parent, message, LogViewerConsts.APP_ERROR);
                    logger.info(message);

                    return connectionSuccess;
                }

                // A result that is neither null, an Integer nor an EntityInfo is skipped without a
                // message.
                if(ret instanceof EntityInfo){
                    createLogWindow((EntityInfo)ret, securityObj, 1, desktop);
                }
            }
        }

        return connectionSuccess;
    }

    /**
     * Variant with explicit server, user and password. When a non-empty cluster name is given it
     * takes precedence, and the serial list is ignored. Here any error code returns false, unlike
     * the seat-path variant, where only code 1 does.
     */
    public boolean showLogsForEntity(final int serverType,
                                     final String server, final String userid, final String password,
                                     ArrayList serials, final String clusterName, JDesktopPane desktop) {

        boolean connectionSuccess = true;

        if(server == null || serverType != 1){
            //invalid parameters
            return true;
        }

        logger.info("Server=" + server + ", user=" + userid);
        SecurityObj securityObj = new SecurityObj();
        securityObj.setIPAddress(server);
        securityObj.setPassphrase(password);
        securityObj.setUserName(userid);

        // A null password opens the same prompt as in the seat-path variant, and the result is
        // read back from the frame.
        if(password == null){
            //ask password from user
            ConnectLogServerDialog connectLogsrvrDialog = new ConnectLogServerDialog(parent);
            connectLogsrvrDialog.setServerIP(securityObj.getIPAddress(), userid);
            connectLogsrvrDialog.snapToCenter(parent);
            connectLogsrvrDialog.setVisible(true);

            securityObj = parent.getRemoteLogServer();
        }

        if(securityObj == null)
            return true;

        //set remote logserver
        parent.setRemoteLogServer(securityObj);

        //show progress dialog
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                parent.showProgressDialog(MessageFormat.format(LogViewerConsts.CONNECTING_MSG, parent.getRemoteLogServer().getIPAddress()));
            }
        });

        //creates remote handler
        XmlRpcClient client = createXmlRpcClient(securityObj);

        if((serials != null && serials.size() != 0) || (clusterName != null && clusterName.length() != 0)){
            //create log window for specified serial nos or cluster
            DBEntityInfo ei = DBEntityInfo.instance();
            String message = null;
            Object ret = null;

            if(clusterName != null && clusterName.length() > 0){
                //user passed cluster name as an argument
                ret = ei.getInfoByCluster(client, clusterName);
                if(ret == null){
                    //no cluster found with supplied name
                    JOptionPane.showMessageDialog(parent,
                            MessageFormat.format(LogViewerConsts.CLUSTER_NOT_FOUND, clusterName, securityObj.getIPAddress()),
                            LogViewerConsts.APP_ERROR, JOptionPane.ERROR_MESSAGE);

                    parent.hideProgressDialog();
                    return true;
                }else if(ret instanceof Integer){
                    //error occured reading db
                    int error = ((Integer)ret).intValue();

                    switch(error){
                        case 1:
                            message = LogViewerConsts.IO_ERROR;
                            break;

                        case 2:
                            message = LogViewerConsts.XMLRPC_ERROR;
                            break;

                        case 3:
                            message = LogViewerConsts.SECURITY_ERROR;
                            break;
                    }

                    //show related error message
                    UtilDialog.error(parent, message, LogViewerConsts.APP_ERROR);
                    logger.info(message);
                    parent.hideProgressDialog();
                    return false;
                }

                if(ret instanceof EntityInfo){
                    createLogWindow((EntityInfo)ret, securityObj, 1, desktop);
                }
            }else{
                //uids supplied as args
                String serialNo = null;

                // Each serial is looked up in turn. The first one not found or failing stops the
                // loop, and windows opened for earlier serials remain.
                for(int index = 0; index < serials.size(); index++){
                    serialNo = (String) serials.get(index);

                    //retrieve entity info for specified serial no
                    ret = ei.getInfoBySN(client, serialNo);
                    if(ret == null){
                        JOptionPane.showMessageDialog(parent,
                                MessageFormat.format(LogViewerConsts.ENTITY_NOT_FOUND, serialNo, securityObj.getIPAddress()),
                                LogViewerConsts.APP_ERROR, JOptionPane.ERROR_MESSAGE);

                        parent.hideProgressDialog();
                        return true;
                    }else if(ret instanceof Integer){
                        //error occured reading db
                        int error = ((Integer)ret).intValue();

                        switch(error){
                            case 1:
                                message = LogViewerConsts.IO_ERROR;
                                break;

                            case 2:
                                message = LogViewerConsts.XMLRPC_ERROR;
                                break;

                            case 3:
                                message = LogViewerConsts.SECURITY_ERROR;
                                break;
                        }

                        //show related error message
                        UtilDialog.error(parent, message, LogViewerConsts.APP_ERROR);
                        logger.info(message);

                        parent.hideProgressDialog();
                        return false;
                    }

                    if(ret instanceof EntityInfo){
                        createLogWindow((EntityInfo) ret, securityObj, 1, desktop);
                    }
                }
            }

            //hide progress dialog, queued after the show request above
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    parent.hideProgressDialog();
                }
            });
        }else{
            //no serial nos/cluster name supplied
            //requests server for list of fireboxes
            do{
                // The listing path queues no hide of its own, because showEntityFromServer closes
                // the progress dialog before showing any result.
                connectionSuccess = showEntityFromServer(client, securityObj);
            }while (!connectionSuccess
                    && JOptionPane.showConfirmDialog(parent, LogViewerConsts.IO_ERROR, LogViewerConsts.APP_ERROR,
                            JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE) == JOptionPane.OK_OPTION);
        }

        return connectionSuccess;
    }

    /**
     * Mirrors createLogWindow for a window backed by an imported file. readFBInfo and readViewInfo
     * run before the table is filled, and the saved details-pane preference is not applied here.
     */
    private void createImportedLogWindow(File fileToImport){
        LogInternalFrame logsWindow = new LogInternalFrame(parent, fileToImport);
        if(logsWindow == null)
            return;

        parent.getDesktopPane().add(logsWindow);
        logsWindow.addInternalFrameListener(parent);

        //cascade the window(substitude for default cascade or tile dlg provided by JFC)
        int w = logsWindow.getWidth();
        int h = logsWindow.getHeight();

        //show intl frame
        logsWindow.show();
        logsWindow.setVisible(true);
        logsWindow.readFBInfo();
        logsWindow.readViewInfo();
        logsWindow.populateLogMessageTable();

        //set log window as selected
        try{
            // As in createLogWindow, a vetoed selection simply leaves the window unselected.
            logsWindow.setSelected(true);
        }catch(PropertyVetoException pEx){
            //ignore
        }catch(Exception ex){
            ex.printStackTrace();
        }

        //get intl frame decoration height
        if(frameDistance == 0)		//initialized only for first window
            frameDistance = logsWindow.getHeight() - logsWindow.getContentPane().getHeight();

        nextFrameX += frameDistance;
        nextFrameY += frameDistance;

        //reinitialize the coordinates if the frame does  not fit
        if(nextFrameX + w > parent.getDesktopPane().getWidth())
            nextFrameX = 0;

        if(nextFrameY + h > parent.getDesktopPane().getHeight())
            nextFrameY = 0;
    }

    /**
     * Resizes every non-iconified frame to half the desktop's width and height and staggers them
     * by frameDistance. With a 1000x800 desktop and a 25-pixel offset, frames are 500x400. y wraps
     * to 0 when it reaches 425, since 425 + 400 > 800, and x wraps when it reaches 525.
     */
    private void cascadeWindows(){
        JDesktopPane desktop = parent.getDesktopPane();
        JInternalFrame[] frames = desktop.getAllFrames();
        int x = 0, y = 0, w = desktop.getWidth()/2, h = desktop.getHeight()/2;

        for(int index = 0; index < frames.length; index++){
            if(frames[index].isIcon()) {
                continue;
            }

            try {
                // Un-maximizing first lets reshape take effect. A veto skips that frame without
                // advancing the offset, so the next frame takes its position.
                frames[index].setMaximum(false);
                frames[index].reshape(x, y, w, h);
                x += frameDistance;
                y += frameDistance;

                //reinitialize the coordinates if the frame does  not fit
                if(x + w > desktop.getWidth())
                    x = 0;

                if(y + h > desktop.getHeight())
                    y = 0;
            }catch(PropertyVetoException pEx){
                continue;
            }
        }
    }

    /**
     * Lays the non-iconified frames out in columns. It uses floor(sqrt(n)) rows and n / rows
     * columns, and the last n % rows columns get one extra row each. Frames fill each column top
     * to bottom; x counts rows, y counts columns, so reshape takes y*w as the horizontal position.
     */
    private void tileWindows(){
        JDesktopPane desktop = parent.getDesktopPane();
        JInternalFrame[] frames = desktop.getAllFrames();
        int x = 0, y = 0, w, h, rows, cols, tot, sqrtedTot, left;

        tot = 0;
        for(int i = 0; (frames != null) && (i < frames.length); i++){
            if(!frames[i].isIcon()) {
                tot++;
            }
        }

        // Returning when every frame is iconified or there are none also prevents the divisions by
        // zero below.
        if (tot == 0) {
            return;
        }

        // For example, with 7 frames: sqrtedTot 2, so 2 rows, 3 columns and left 1; w is a third
        // of the width and h half the height.
        sqrtedTot = (int) Math.sqrt(tot);

        rows = sqrtedTot;
        cols = tot / sqrtedTot;
        left = tot % sqrtedTot;

        w = desktop.getWidth() / cols;
        h = desktop.getHeight() / rows;

        for(int i = 0; i < frames.length; i++){
            if(frames[i].isIcon()) {
                continue;
            }

            try {
                frames[i].setMaximum(false);
                frames[i].reshape(y * w, x * h, w, h);
                //increment position(x,y) counters
                x++;

                if(x == rows){
                    x = 0;
                    y++;
                    // Continuing the 7-frame example: after the second column fills, y becomes 2,
                    // which equals 3 - 1, so rows becomes 3 and h a third of the height. The last
                    // column then holds 3 frames, which adds up to 7.
                    if(y == cols - left){
                        rows++;
                        h = desktop.getHeight() / rows;
                    }
                }
            } catch (PropertyVetoException pEx) {
                // A vetoed un-maximize skips the frame without advancing x or y, so the next frame
                // fills that cell.
                continue;
            }
        }
    }

    /**
     * Centers the about dialog over the main frame using its preferred size. For example, a
     * 1000x700 frame at (100,50) and a 400x300 dialog give (400,250).
     */
    private void showAboutDialog(){
        Properties versionProperties = loadVersionProperties("com/oblato/logviewer/$Version.properties");
        AboutDialog about = new AboutDialog(parent, versionProperties);

        about.setImage(WGImageFactory.getInstance().getImage("com/oblato/logviewer/images/logviewer_application_icon_32x32.png"));

        Dimension aboutSize = about.getPreferredSize();
        Dimension parentSize = parent.getSize();
        Point loc = parent.getLocation();

        about.setLocation( (parentSize.width - aboutSize.width) / 2 + loc.x, (parentSize.height - aboutSize.height) / 2 + loc.y  );
        about.setVisible(true);
    }

    /**
     * Loads a properties resource through this class's loader, or the system loader when the class
     * loader is null. Any failure, including a missing resource that makes getResource return
     * null, is logged, and the properties collected so far are returned, possibly empty.
     */
    protected Properties loadVersionProperties(String resource) {
        Properties props = new Properties();
        ClassLoader loader = getClass().getClassLoader();
        if (loader == null) {
            loader = ClassLoader.getSystemClassLoader();
        }

        try {
            InputStream is = loader.getResource(resource).openStream();
            props.load(is);
        }
        catch (Exception ex) {
            logger.error(ex);
        }

        return props;
    }

}
