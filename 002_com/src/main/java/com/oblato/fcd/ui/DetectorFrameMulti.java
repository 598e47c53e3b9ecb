/*
 * Shows a window that scans a list of devices on a background thread and reports each device's
 * progress and outcome as the scan runs. The constructor builds the panels, fills the table with
 * one DetectorStatus row per DetectorParams, shows the frame and hands the array to
 * DetectorRunner.runMboxScan. Callbacks from that scan update a shared set of counters under a
 * lock and post table and label refreshes to the Swing event thread. The Stop button and the
 * window close box both go through close(). While a scan runs, close() aborts the scan; once it
 * has stopped, close() ends the process.
 */
package com.oblato.fcd.ui;

import com.oblato.fcd.Detector;
import com.oblato.fcd.DetectorParams;
import com.oblato.fcd.DetectorReporter;
import com.oblato.fcd.DetectorRunner;
import com.oblato.fcd.DetectorStatus;
import com.oblato.uiutil.AboutDialog;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * The static initializer must finish before the constructor runs, because the constructor passes
 * strTitle to the JFrame super call.
 */
public class DetectorFrameMulti extends JFrame
{
    private static final Logger logger = Logger.getLogger(DetectorFrameMulti.class);

    private static final String resourceFile = "com.oblato.fcd.ui.Resource";
    /**
     * Stays null if the bundle cannot be loaded; the defaults from resourceDefaults() then stay in
     * effect.
     */
    private static ResourceBundle res = null;

    // localized String from resource file
    private static String strTitle;

    private static String strIntroTitle;
    private static String strIntroTxt;

    private static String strResultsTitle;
    private static String strFireboxScannedLbl;
    private static String strDetectionsLbl;
    private static String strCleanLbl;
    private static String strUnavailableLbl;
    private static String strStatus;
    private static String strStoppingScan;
    private static String strScanInProgress;
    private static String strDetectedTxt;
    private static String strCleanTxt;

    private static String strClose;
    private static String strAbort;
    private static String strAborting;
    private static String strAbout;

    /**
     * The path is shown under the table and passed to the runner and reporter, so it must not be
     * null when initUI() runs.
     */
    private final File reportFile;
    private final int numThreads;
    /**
     * Counters written by statusUpdated() under the txtResults lock and read on the event thread
     * by updateResultsLabels(). numComplete should equal numDevices when the scan ends.
     */
    private int numDevices;
    private int numComplete;
    private int numDetected;
    private int numClean;
    private int numUnavalable;
    /**
     * Starts true in the constructor and turns false either when the runner calls scanComplete()
     * or when close() aborts the scan. It decides both the summary text and whether close() exits.
     */
    private boolean scanRunning;

    // UI stuff
    private final DetectorTableModel tblModel = new DetectorTableModel();
    /**
     * Rows can be sorted, so view row indices can differ from model indices; StatusCellRenderer
     * converts them before asking the model.
     */
    private final JTable tblFb = new JTable(tblModel);
    private final JLabel lblProgress = new JLabel("0 / 0");
    private final JLabel lblDetected = new JLabel("0");
    private final JLabel lblClean = new JLabel("0");
    private final JLabel lblUnavailable = new JLabel("0");
    /**
     * Holds the summary text below the counters. Its monitor also serves as the lock that
     * serializes status callbacks from scan threads.
     */
    private final CHyperLinkPanel txtResults = new CHyperLinkPanel("", false);
    /**
     * Relabelled from strAbort to strClose once scanning stops. The same button both aborts and
     * exits.
     */
    private final JButton btnClose = new JButton();

    /**
     * Defaults are assigned first so every string has a value even if loading the bundle throws.
     * Localized values then replace only the keys the bundle provides.
     */
    static
    {
        try
        {
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e)
        {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Order matters here: reportFile is set before initUI() uses it, and the table rows exist
     * before startScan() begins sending updates that index into them. Showing the frame is queued
     * on the event thread, so the scan may start before the window is visible.
     */
    public DetectorFrameMulti(final DetectorParams[] params, final File reportFile, final int numThreads)
    {
        super(strTitle);
        this.reportFile = reportFile;
        this.numThreads = numThreads;
        // Set before the scan starts so that rows not yet reached read "Queued" rather than
        // "Stopped".
        scanRunning = true;
        initUI();
        populateValues(params);
        URL url = ClassLoader.getSystemResource("com/oblato/fcd/images/WG.png");
        if (url != null)
        {
            setIconImage(Toolkit.getDefaultToolkit().getImage(url));
        }
        // The fixed size replaces the packed size computed in initUI().
        SwingUtilities.invokeLater(() -> {
            setSize(680, 690);
            setLocationRelativeTo(null);
            setVisible(true);
        });
        startScan(params);
    }

    /**
     * Builds the layout as three stacked panels (intro, counters and summary, device table) over a
     * button row. In a GridBagConstraints, a width or height of 0 means REMAINDER, which makes a
     * cell the last in its row or column.
     */
    private void initUI()
    {
        JPanel contentPane = new JPanel();
        contentPane.setLayout(new GridBagLayout());
        contentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

        JPanel introPnl = new JPanel(new GridBagLayout());
        introPnl.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(strIntroTitle),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        CHyperLinkPanel txtIntro = new CHyperLinkPanel(strIntroTxt);
        introPnl.add(txtIntro, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The strut gives the intro row a minimum height, so the HTML text keeps some room even
        // before it is laid out.
        introPnl.add(Box.createVerticalStrut(40), new GridBagConstraints(1, 0, 0, 1, 0, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        JPanel resultsPnl = new JPanel(new GridBagLayout());
        resultsPnl.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(strResultsTitle),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        resultsPnl.add(new JLabel(strFireboxScannedLbl), new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        resultsPnl.add(lblProgress, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
        resultsPnl.add(new JLabel(strDetectionsLbl), new GridBagConstraints(2, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        resultsPnl.add(lblDetected, new GridBagConstraints(3, 0, 1, 1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
        resultsPnl.add(new JLabel(strCleanLbl), new GridBagConstraints(4, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        resultsPnl.add(lblClean, new GridBagConstraints(5, 0, 1, 1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        resultsPnl.add(new JLabel(strUnavailableLbl), new GridBagConstraints(6, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        resultsPnl.add(lblUnavailable, new GridBagConstraints(7, 0, 1, 1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Spans all eight counter columns and the remaining height, so the summary text sits below
        // the single row of labels.
        resultsPnl.add(txtResults, new GridBagConstraints(0, 1, 8, 0, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        // The strut in column 8 sets a minimum height for the summary area.
        resultsPnl.add(Box.createVerticalStrut(97), new GridBagConstraints(8, 1, 1, 1, 0, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        // Column reordering is turned off because column 0 always gets StatusCellRenderer and the
        // model maps columns by fixed index.
        tblFb.getTableHeader().setReorderingAllowed(false);
        JScrollPane scrollPane = new JScrollPane(tblFb);
        tblFb.setFillsViewportHeight(true);
        tblFb.getTableHeader().setDefaultRenderer(createDefaultRenderer());
        // Only the Status column is coloured; the other columns use the table's default renderer.
        tblFb.getColumnModel().getColumn(0).setCellRenderer(new StatusCellRenderer());
        // Sorting works on the strings returned by getValueAt. Status is therefore sorted
        // alphabetically, not by outcome.
        tblFb.setAutoCreateRowSorter(true);

        JPanel tablePnl = new JPanel(new BorderLayout());
        tablePnl.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(strStatus),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        tablePnl.add(scrollPane, BorderLayout.CENTER);
        // The report path is shown as plain text, without a link.
        tablePnl.add(new CHyperLinkPanel("Results: " + reportFile.toString(), false), BorderLayout.SOUTH);

        btnClose.setText(strAbort);
        // The button label starts as strAbort because a scan is always started by the constructor.
        btnClose.addActionListener((ActionEvent e) -> { close(); });
        JButton btnAbout = new JButton(strAbout);
        btnAbout.addActionListener((ActionEvent e) -> { doAboutDialog(); });

        // Each panel has width 0 (REMAINDER), so it takes a full row. Only the table panel has
        // vertical weight, so it alone grows when the window is resized.
        contentPane.add(introPnl, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        contentPane.add(resultsPnl, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(tablePnl, new GridBagConstraints(0, 2, 0, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
        contentPane.add(btnAbout, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(btnClose, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // The window is not closed directly; windowClosing goes through close(), so closing during
        // a scan aborts the scan instead of exiting.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(final WindowEvent ev)
            {
                close();
            }
        });
        this.getContentPane().add(contentPane);
        pack();
    }

    /**
     * Sets the device total before the first label refresh, so the progress label starts at "0 /
     * N". The model is filled before any scan callback can reach it.
     */
    private void populateValues(final DetectorParams[] params)
    {
        numDevices = params.length;
        updateResultsLabels();
        tblModel.setData(params);
        tblModel.fireTableDataChanged();
    }

    /**
     * Everything is deferred to the event thread, and the counters are read when the task runs,
     * not when it is posted. Several quick calls may therefore all show the latest values.
     */
    private void updateResultsLabels()
    {
        SwingUtilities.invokeLater(() -> {
            lblProgress.setText(numComplete + " / " + numDevices);
            lblDetected.setText(String.valueOf(numDetected));
            lblClean.setText(String.valueOf(numClean));
            lblUnavailable.setText(String.valueOf(numUnavalable));
            // While scanning, the summary always shows strScanInProgress. After scanning, it shows
            // strDetectedTxt if at least one device had failed tests, otherwise strCleanTxt.
            if (scanRunning)
            {
                txtResults.setText(strScanInProgress);
            }
            else if (numDetected > 0)
            {
                txtResults.setText(strDetectedTxt);
            }
            else
            {
                txtResults.setText(strCleanTxt);
            }
        });
    }

    /**
     * Runs the whole scan on a new thread so the event thread stays free. The notifier passed to
     * the runner is the only path by which results reach this frame.
     */
    private void startScan(final DetectorParams[] params)
    {
        Thread t = new Thread(() ->
        {
            // numThreads is handed to the runner, so the callbacks below can arrive from several
            // threads at once. This is why counter changes are done under a lock and Swing changes
            // are queued with invokeLater.
            DetectorRunner.runMboxScan(params, reportFile, numThreads, new Detector.DetectorNotifier()
            {
                @Override
                public void paramsUpdated(final DetectorParams p)
                {
                    // The row is located by p._uid, so each params _uid must equal its index in
                    // the array given to setData().
                    SwingUtilities.invokeLater(() -> tblModel.updateRow(p));
                }

                // Each call updates the counters at most once, depending on the status. An
                // in-progress status only refreshes its row. A halt that carries an error message
                // counts as complete and unavailable. A finish that is not a halt counts as
                // complete, and as detected or clean. A halt without a message changes no counter.
                @Override
                public void statusUpdated(final DetectorStatus st, final String errMsg, final boolean verbose)
                {
                    // verbose flag ignored in multi test
                    synchronized (txtResults)
                    {
                        // Example with three devices: one halts with an error, one finishes with
                        // failed tests, one finishes with none. The labels then read "3 / 3",
                        // detected 1, not detected 1, unavailable 1.
                        if (st.inProgress)
                        {
                            // do nothing here
                        }
                        else if (st.halt && errMsg != null) // error
                        {
                            numComplete++;
                            numUnavalable++;
                            // The message is copied into the status so that the table row, through
                            // updateRow(st), shows "Error: " plus the message.
                            st.errorMsg = errMsg;
                            updateResultsLabels();
                            // The report is written as each device finishes, not once at the end,
                            // so completed results are already recorded if the scan is stopped.
                            DetectorReporter.updateReport(reportFile, st, "Error: " + errMsg);
                            logger.info("Scan halted (" + st.sn + "): " + errMsg);
                        }
                        else if (!st.halt) // complete
                        {
                            numComplete++;
                            // One or more failed tests counts the device as detected. Skipped
                            // tests do not affect this count, although the table shows such a
                            // device as "Inconclusive".
                            if (st.failedTests.size() > 0)
                            {
                                numDetected++;
                            }
                            else
                            {
                                numClean++;
                            }
                            updateResultsLabels();
                            DetectorReporter.logResult(st);
                            DetectorReporter.updateReport(reportFile, st, null);
                            logger.info(st);
                        }
                        // The row refresh runs for every status, including in-progress ones. This
                        // is what switches a row to "Scanning...".
                        SwingUtilities.invokeLater(() -> tblModel.updateRow(st));
                    }
                }

                @Override
                public void scanComplete()
                {
                    // The counts differ when some devices never reached a counted state, such as a
                    // halt without an error message. This check only logs the mismatch.
                    if (numComplete != numDevices)
                    {
                        logger.error("Accounting error: numCompleted=" + numComplete + "; numDevices=" + numDevices);
                    }
                    // After this point, close() exits instead of aborting. The queued label
                    // refresh also switches the summary to the final result text.
                    scanRunning = false;
                    updateResultsLabels();
                    // This call is made from the scan thread, not inside invokeLater.
                    btnClose.setText(strClose);
                }
            });
        });
        t.start();
    }

    /**
     * Two stages: while a scan runs, the first call disables the button and queues the abort. Once
     * scanRunning is false, the next call ends the process with status 0.
     */
    private void close()
    {
        if (scanRunning)
        {
            // The button is disabled at once so a second click cannot queue another abort while
            // this one is pending.
            btnClose.setText(strAborting);
            btnClose.setEnabled(false);
            txtResults.setText(strStoppingScan);
            // The abort runs as a queued event-thread task. After it returns, the button is
            // re-enabled as Close and the counters and summary are refreshed.
            SwingUtilities.invokeLater(() -> {
                DetectorRunner.abortMboxScan();
                scanRunning = false;
                btnClose.setText(strClose);
                btnClose.setEnabled(true);
                updateResultsLabels();
            });
        }
        else
        {
            // Exits the whole JVM, not just this frame.
            System.exit(0);
        }
    }

    /**
     * Opens the About dialog on this frame with the version properties and an optional image. A
     * missing image resource only means the image is not set.
     */
    private void doAboutDialog()
    {
        final String VERSION_PROPERTIES_FILE = "com/oblato/fcd/$Version.properties";

        // If the properties cannot be read, the dialog gets an empty Properties object.
        Properties props = loadVersionProperties(VERSION_PROPERTIES_FILE);
        AboutDialog dlg = new AboutDialog(this, props);
        // This image path differs from the one used for the frame icon in the constructor. Each
        // path is checked for null separately.
        URL url = ClassLoader.getSystemResource("resource/com/oblato/fcd/images/WG.png");
        if (url != null)
            dlg.setImage(new ImageIcon(url));
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Returns the loaded properties, or an empty set if anything fails. A missing resource makes
     * getSystemResource return null, so openStream throws; the catch block logs that exception and
     * the method still returns normally.
     */
    private Properties loadVersionProperties(final String propertiesFile)
    {
        Properties props = new Properties();

        ClassLoader loader = this.getClass().getClassLoader();
        if (loader == null)
            loader = ClassLoader.getSystemClassLoader();

        try
        {
            ClassLoader unusedLoader = loader;
            // Loads through the system class loader by resource path.
            InputStream is = ClassLoader.getSystemResource(propertiesFile).openStream();
            props.load(is);
        }
        catch (Exception e)
        {
            logger.error(e);
        }

        // Never returns null, so callers can pass the result straight to the dialog.
        return props;
    }

    /**
     * Builds a header renderer that takes the header's own colours and font at each paint. Headers
     * then match the look and feel even though the renderer is replaced.
     */
    protected TableCellRenderer createDefaultRenderer()
    {
        DefaultTableCellRenderer label = new DefaultTableCellRenderer()
        {
            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
                                                           final boolean hasFocus, final int row, final int column)
            {
                // A null table or header leaves the previous colours and font in place and only
                // updates the text.
                if (table != null)
                {
                    JTableHeader header = table.getTableHeader();

                    if (header != null)
                    {
                        setForeground(header.getForeground());
                        setBackground(header.getBackground());
                        setFont(header.getFont());
                    }
                }
                // The same label instance is returned for every header cell, as is usual for Swing
                // renderers. The text must be set on each call.
                setText((value == null) ? "" : value.toString());
                return this;
            }
        };

        // Without the look-and-feel header border, the custom header cells would draw with no
        // separators.
        label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        label.setHorizontalTextPosition(SwingConstants.LEFT);
        return label;
    }

    /**
     * Backs the table with a fixed array of DetectorStatus, one per device, in the order the
     * params were given. Scan callbacks update rows in place by _uid, and the column values are
     * derived from each status when painted.
     */
    private class DetectorTableModel extends DefaultTableModel
    {
        /**
         * The order of this array fixes what each column index means in getValueAt.
         * StatusCellRenderer also assumes the status is in column 0.
         */
        private final String[] COLUMN_NAMES = {
            "Status", "Name", "Serial Number", "IP Address", "Model", "Version"
        };
        /**
         * Null until setData() runs. getRowCount() reports 0 in that case.
         */
        private DetectorStatus[] data = null;

        /**
         * Outcome codes read by StatusCellRenderer to pick a colour.
         */
        public static final int UNKNOWN = -1;
        public static final int PASS = 0;
        public static final int FAIL = 1;

        public DetectorTableModel()
        {
        }

        /**
         * Builds a new status for each params entry in array order. An empty array gives a table
         * with no rows.
         */
        public void setData(final DetectorParams[] params)
        {
            List<DetectorStatus> sts = new ArrayList<>(params.length);
            for (DetectorParams p : params)
            {
                DetectorStatus s = new DetectorStatus(p);
                sts.add(s);
            }
            // The data array is replaced as a whole. The caller must fire the table change
            // afterwards, as populateValues() does.
            data = sts.toArray(new DetectorStatus[0]);
        }

        /**
         * A device counts as PASS only when it is done, not halted, and has no failed and no
         * skipped tests. Failed tests give FAIL. Skipped tests without failures, unfinished
         * devices and halted devices all give UNKNOWN.
         */
        public int getStatus(final int row)
        {
            DetectorStatus s = data[row];

            // The halt check comes first, so a halted device stays UNKNOWN even if failed tests
            // were recorded.
            if (!s.done || s.halt)
                return UNKNOWN;
            else if (s.failedTests.size() != 0)
                return FAIL;
            else if (s.skippedTests.size() != 0)
                return UNKNOWN;
            else
                return PASS;
        }

        /**
         * Copies the identity fields reported for a device into its row. The model name is looked
         * up from the serial number only when one is present.
         */
        private void updateRow(final DetectorParams params)
        {
            // The params _uid doubles as the row index, so it must lie between 0 and data.length -
            // 1.
            DetectorStatus s = data[params._uid];
            s.name = params.fbName;
            s.sn = params.fbSn;
            s.version = params.fbVersion;
            if (s.sn != null && !s.sn.isEmpty())
            {
                // A serial number that ModelInfo does not recognise leaves an empty model string
                // rather than null.
                s.model = (ModelInfo.getModelName(s.sn) != null) ? ModelInfo.getModelName(s.sn) : "";
            }
            fireTableRowsUpdated(params._uid, params._uid);
        }

        /**
         * Copies the progress and result fields from a status into the stored row. Name, model and
         * version are left unchanged, since those come from the params overload.
         */
        private void updateRow(final DetectorStatus ds)
        {
            DetectorStatus s = data[ds._uid];
            // A status without a serial number keeps the serial number already stored, so an early
            // status cannot blank out a value set earlier.
            if (ds.sn != null && !ds.sn.isEmpty())
            {
                s.sn = ds.sn;
            }
            s.inProgress = ds.inProgress;
            s.halt = ds.halt;
            s.done = ds.done;
            s.loggedIn = ds.loggedIn;
            // These lists are shared with the incoming status object, not copied.
            s.failedTests = ds.failedTests;
            s.skippedTests = ds.skippedTests;
            s.totalTests = ds.totalTests;
            s.errorMsg = ds.errorMsg;
            fireTableRowsUpdated(ds._uid, ds._uid);
        }

        /**
         * Picks the label by checking in-progress, then halt, then done. A row with none of these
         * flags reads "Queued" while the scan runs and "Stopped" once it has ended.
         */
        private String getStatusStr(final DetectorStatus s)
        {
            if (s.inProgress)
            {
                return "Scanning...";
            }
            else if (s.halt)
            {
                return (s.errorMsg != null) ? "Error: " + s.errorMsg : "Stopped";
            }
            else if (s.done)
            {
                if (s.failedTests.size() != 0)
                {
                    return "Detected";
                }
                else if (s.skippedTests.size() == 0)
                {
                    return "Not Detected";
                }
                return "Inconclusive";
            }
            // scanRunning belongs to the outer frame, so rows the scan never reached switch to
            // "Stopped" after an abort or after the scan ends.
            return scanRunning ? "Queued" : "Stopped";
        }

        @Override
        public String getColumnName(final int columnIndex)
        {
            return COLUMN_NAMES[columnIndex];
        }

        @Override
        public int getColumnCount()
        {
            return COLUMN_NAMES.length;
        }

        @Override
        public boolean isCellEditable(final int row, final int col)
        {
            return false;
        }

        @Override
        public int getRowCount()
        {
            return (data != null) ? data.length : 0;
        }

        @Override
        public Object getValueAt(final int row, final int col)
        {
            Object value;

            // Guards against a row index beyond the current data by returning an empty cell.
            if (row >= data.length)
            {
                return "";
            }

            DetectorStatus s = data[row];

            switch (col)
            {
                case 0: value = getStatusStr(s); break;
                case 1: value = s.name; break;
                case 2: value = s.sn; break;
                case 3: value = s.ip; break;
                case 4: value = s.model; break;
                case 5: value = s.version; break;
                default: value = ""; break;
            }
            return value;
        }
    }

    /**
     * Colours the Status column by the model's outcome code: dark green for PASS, red for FAIL,
     * black otherwise.
     */
    private static class StatusCellRenderer extends DefaultTableCellRenderer
    {
        /**
         * Dark green is used for PASS, likely for readability on a light background.
         */
        private static final Color COLOR_PASS = new Color(0, 90, 25);

        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value,
                                                       final boolean isSelected, final boolean hasFocus, final int row, final int column)
        {
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            DetectorTableModel model = (DetectorTableModel) table.getModel();
            // Converting the index is needed because the table is sortable. Without it, a sorted
            // view would colour rows using another device's status.
            int status = model.getStatus(table.convertRowIndexToModel(row));
            if (status == DetectorTableModel.PASS)
            {
                label.setForeground(COLOR_PASS);
            }
            else if (status == DetectorTableModel.FAIL)
            {
                label.setForeground(Color.RED);
            }
            else
            {
                label.setForeground(Color.BLACK);
            }
            return label;
        }
    }

    /**
     * Sets built-in English text for every string, used whenever the resource bundle lacks a key
     * or fails to load.
     */
    private static void resourceDefaults()
    {
        strTitle = "Cyclops Blink Detector";
        strIntroTitle = "Description";
        strIntroTxt = "<html>This detection tool connects to the selected Fireboxes and scans for indicators that the Firebox is infected with the Cyclops Blink botnet. To learn more about this tool, click <a href=\"https://docs.vendor.example/help/docs/help-center/en-US/index.html#cshid=1065\">here</a>.</html>";
        strResultsTitle = "Results";
        strStoppingScan = "Stopping...";
        strFireboxScannedLbl = "Fireboxes scanned:";
        strDetectionsLbl = "Detected:";
        strCleanLbl = "Not detected:";
        strUnavailableLbl = "Unavailable";
        strStatus = "Status";
        strScanInProgress = "Scanning...";
        strDetectedTxt = "<html>Review the results below to determine if indicators of the Cyclops Blink botnet were detected on any scanned Firebox."
                + "<ul style=\"margin-left:15px;margin-bottom:0px;\">"
                + "<li style=\"padding-left:2px\">For each Firebox with a status of Not Detected, you must immediately follow the steps in the Prevent section of <a href=\"https://kb.vendor.example/KB?type=Article&SFDCID=kA16S000000SNyiSAG&amp;lang=en_US#Prevent\">this knowledge base article</a>.</li>"
                + "<li style=\"padding-left:2px\">For each Firebox with a status of Detected, you must immediately follow the steps in the Remediate section of <a href=\"https://kb.vendor.example/KB?type=Article&SFDCID=kA16S000000SNyiSAG&amp;lang=en_US#Remediate\">this knowledge base article</a>. If you cannot remediate immediately, we recommend you take the Firebox offline.</li>"
                + "</ul></html>";
        // The clean and detected summaries share one text, which covers both outcomes.
        strCleanTxt = strDetectedTxt;
        strClose = "Close";
        strAbort = "Stop";
        strAborting = "Stopping...";
        strAbout = "About";
    }

    /**
     * Replaces each default with the bundle value when the lookup returns non-null. If a lookup
     * throws, the strings read before it keep their localized values and the rest keep their
     * defaults.
     */
    private static void initLocalization()
    {
        String tmpStr = null;

        try
        {
            tmpStr = LocalizeUtils.getResStr(res, "DetectorFrame.strTitle");
            // Some keys use the DetectorFrame prefix and others the DetectorFrameMulti prefix, so
            // the bundle must define each string under the prefix used here.
            if (null != tmpStr)
                strTitle = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "DetectorFrame.strIntroTitle");
            if (null != tmpStr)
                strIntroTitle = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "DetectorFrame.strResultsTitle");
            if (null != tmpStr)
                strResultsTitle = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "DetectorFrame.strClose");
            if (null != tmpStr)
                strClose = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "DetectorFrame.strAbout");
            if (null != tmpStr)
                strAbout = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "DetectorFrameMulti.strIntroTxt");
            if (null != tmpStr)
                strIntroTxt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "DetectorFrameMulti.strAbort");
            if (null != tmpStr)
                strAbort = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "DetectorFrameMulti.strAborting");
            if (null != tmpStr)
                strAborting = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "DetectorFrameMulti.strStoppingScan");
            if (null != tmpStr)
                strStoppingScan = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "DetectorFrameMulti.strFireboxScannedLbl");
            if (null != tmpStr)
                strFireboxScannedLbl = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "DetectorFrameMulti.strDetectionsLbl");
            if (null != tmpStr)
                strDetectionsLbl = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "DetectorFrameMulti.strCleanLbl");
            if (null != tmpStr)
                strCleanLbl = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "DetectorFrameMulti.strUnavailableLbl");
            if (null != tmpStr)
                strUnavailableLbl = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "DetectorFrameMulti.strStatus");
            if (null != tmpStr)
                strStatus = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "DetectorFrameMulti.strScanInProgress");
            if (null != tmpStr)
                strScanInProgress = tmpStr;
            // Both summary strings are read from the same key, so a localized bundle gives them
            // the same text, just as the defaults do.
            tmpStr = LocalizeUtils.getResStr(res, "DetectorFrameMulti.strResultsTxt");
            if (null != tmpStr)
                strDetectedTxt = tmpStr;
            tmpStr = LocalizeUtils.getResStr(res, "DetectorFrameMulti.strResultsTxt");
            if (null != tmpStr)
                strCleanTxt = tmpStr;
        }
        catch (Throwable t)
        {
            // Errors are both printed to standard error and logged. The static initializer never
            // sees them, because they are caught here.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
