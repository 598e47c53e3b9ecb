/*
 * Builds and runs the main window of a desktop report viewer. The left side holds entity, range
 * and filter settings, a tabbed pair of report trees and a search box; the right side shows the
 * chosen report under a title bar with browse controls. Tree selections, toolbar and menu actions,
 * and the start-up call from main all become a ReportRecord that gets devices, dates, filter and
 * client details from the config pane before a LoadReportTask renders it. Connecting runs a
 * LoadConnectServerTask that logs in through ReportDB, loads the device list and rebuilds both
 * trees. Work runs on taskPool, which is replaced for each load or connect, and the shared
 * loadingReport flag mutes tree events and keeps the busy label on.
 */
package com.oblato.wgreports;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.AboutDialog;
import com.oblato.util.TimeZoneUtils;
import com.oblato.util.WGImageFactory;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportNode;
import com.oblato.wgreports.data.ReportRange;
import com.oblato.wgreports.data.ReportRecord;
import com.oblato.wgreports.helper.GenerateReportDialog;
import com.oblato.wgreports.helper.OptionDialog;
import com.oblato.wgreports.helper.SelectUserDialog;
import com.oblato.wgreports.report.BaseReport;
import com.oblato.wgreports.report.web.WebReport;
import com.oblato.wgreports.util.GenericFileFilter;
import com.oblato.wgreports.util.HeapView;
import com.oblato.wgreports.util.ImagePanel;
import com.oblato.wgreports.util.LocaleWrapper;
import com.oblato.wgreports.util.LoginDialog;
import com.oblato.wgreports.util.MultiGradientPanel;
import com.oblato.wgreports.util.OverlapPanel;
import com.oblato.wgreports.util.ZipFileUtil;
import com.oblato.wgreports.util.combobox.ComboBoxNode;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.jdesktop.jdic.browser.WebBrowser;
import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;
import org.jdesktop.jdic.desktop.Message;
import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXMultiSplitPane;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXStatusBar;
import org.jdesktop.swingx.MultiSplitLayout;
import org.jdesktop.swingx.border.DropShadowBorder;
import org.jdesktop.swingx.plaf.basic.BasicStatusBarUI;

/**
 * Serves as both the main frame and the selection listener of the report and template trees. The
 * constructor builds the UI and wires the trees; startFromMain must then be called to install the
 * tab listener, show the default report, connect and open a first report.
 */
public class ReportManagerFrame extends JXFrame implements TreeSelectionListener {
  private static Logger logger = Logger.getLogger(ReportManagerFrame.class);

  // Tab's index
  private static final int PUBLISHED_INDEX = 0;
  /**
   * Indexes into treePane's tabs. createMainPanel adds the published tab at 0 and the template tab
   * at 1. Each switch on getSelectedIndex treats any index other than TEMPLATE_INDEX (and, for
   * dates, USER_INDEX) as the published tree.
   */
  private static final int TEMPLATE_INDEX  = 1;
  private static final int USER_INDEX      = 2;
  
  /**
   * Executor for load and connect tasks. stopAndExecuteNewTask shuts it down and makes a new
   * cached pool for each task, submitNewTask creates one when it is null, and stopTasks sets it
   * back to null. The Update Reports handler compares its identity before and after connecting to
   * tell whether a connect task was started.
   */
  public ExecutorService taskPool;
  
  /**
   * Builds the built-in default and no-device reports and gets its output and template directories
   * from setPreferences. It is built over reportDB, so both work from one data source.
   */
  public ReportGenerator engine;
  /**
   * Holds the server connection and supplies the report trees, device list, report nodes, records
   * found by URL and cached output URLs used across the frame.
   */
  public ReportDB reportDB;

  /**
   * Left-hand settings pane. Loads read devices, dates, filter and client details from it whenever
   * the record lacks them, and its device and range selectors trigger tree reloads.
   */
  public ReportConfig configPane;
  /**
   * Right-hand display. The back, forward and title code cast its content pane to WebBrowser, so
   * it has to hold an embedded browser.
   */
  public ReportDisplayPane reportPane;
  /**
   * Both trees are created in createMainPanel, which runs inside initializeUI before the
   * constructor attaches the selection listener.
   */
  public ReportTree reportTree         = null;
  public ReportTree templateTree       = null;
  public JTabbedPane treePane          = null;
  public JPanel reportTitlePane;
  public JPanel browsePane;
  /**
   * Set while trees are rebuilt or a connect task runs. valueChanged, createReportByURL and the
   * refresh and format buttons ignore input while it is true, and setProgressStatus keeps the busy
   * animation on.
   */
  public boolean loadingReport         = false;
  /**
   * Set while reloadTemplateTree replaces the template tree.
   */
  public boolean loadingTemplate       = false;

  private JMenuBar menuBar             = null;
  private JTextField searchTextfield   = new JTextField();
  private MultiGradientPanel titlePane;
  /**
   * Created on the first save and reused, so later saves start in the last folder and with the
   * last file type.
   */
  private JFileChooser saveFileChooser = null;
  
  /**
   * Kept so the Create All item shows the dialog that is already open instead of building a second
   * one.
   */
  private GenerateReportDialog dialog  = null;
  /**
   * Set by the connect task once the device list is in place; cleared at the start of each connect
   * and on disconnect. connectToServer returns it, and the debug entity-group item does nothing
   * while it is false.
   */
  private boolean serverConnected      = false;
  
  /**
   * Output type for tree selections and for the title and toolbar refresh buttons; loaded from the
   * configured output type by setPreferences.
   */
  private int defaultType              = 0;
  /**
   * Toolbar help button. It gets no action listener in the button table; it is wired through
   * HelpManager.registerMainHelp.
   */
  private JButton help;
  
  /**
   * Toolbar back and forward buttons. enableBrowserButtons and the View menu enable them from the
   * browser's history.
   */
  private JButton backward                      = new JButton();
  private JButton forward                       = new JButton();
  /**
   * Title-bar back and forward buttons; enableBrowserButtons enables them whatever the history
   * holds.
   */
  private JButton backwardTitle                 = new JButton();
  private JButton forwardTitle                  = new JButton();
  
  /**
   * Status bar parts made by createStatusBar: the message text, the connected server, a
   * fixed-width progress text and the busy animation.
   */
  private JLabel statusLabel;
  private JLabel serverLabel;
  private JLabel progressLabel;
  private JXBusyLabel statusProgress;

  public ReportManagerFrame() {
    super();
    // Held during construction so that setting and expanding the default tree fire no report loads
    // through valueChanged.
    loadingReport = true;
    serverConnected = false;
    reportDB = new ReportDB();
    // The generator gets this frame and the same ReportDB instance.
    engine = new ReportGenerator(this, reportDB);

    // Set up default	
    initializeUI();
    // Applies the stored options without a dialog; it needs engine, created just above, and must
    // run before any load uses defaultType.
    setPreferences(false);

    // Set up the listener for the tree selections,
    // and initial report and tree
    reportTree.addTreeSelectionListener(this);
    // The trees exist by now because initializeUI built them through createMainPanel.
    if(templateTree != null) templateTree.addTreeSelectionListener(this);
    // The default tree is shown until a server connection replaces it.
    reportTree.setReportTree(reportDB.getDefaultTree());
    // Expand the default root
    reportTree.expandRow(0);
    loadingReport = false;
    // No pool yet; the first task creates it.
    taskPool = null;
    
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // For lower resolution screens, resize to a fit
    if(screenSize.getWidth() < 1050 && screenSize.getHeight() < 1000) {
      // Both sides must be small: a 1024x768 screen gets a 700x700 preferred size, while 1280x768
      // or 1024x1200 keeps the preferred sizes of the panels.
      setPreferredSize(new Dimension(700, 700));
    }
  }

  /**
   * Starts a load for each node newly selected in either tree. Events fired while loadingReport is
   * set, and events for a path leaving the selection, are skipped, so clearing or rebuilding a
   * tree starts no loads.
   */
  public void valueChanged(TreeSelectionEvent e) {
    if(loadingReport || !e.isAddedPath()) return;
    TreePath path = e.getPath();

    if(path != null) {
      Object target = path.getLastPathComponent();
      if(target != null) {
        // Tree nodes are DefaultMutableTreeNode objects wrapping a ReportNode; any other node or
        // user object would fail these casts.
        ReportNode node = (ReportNode) ((DefaultMutableTreeNode) target).getUserObject();
        // A report that does not allow filtering gets its filter cleared and the control disabled
        // before loading, so a filter chosen for another report is not sent with it.
        if(!ReportDBClient.allowFilter(node)) {
          configPane.setFilter(null);
          configPane.setFilterEnabled(false);
        }
        else {
          configPane.setFilterEnabled(true);
        }

        // The new record has no dates or devices, so startLoadReportTask fills them from the
        // config pane; the type is defaultType.
        startLoadReportTask(new ReportRecord(node), defaultType);
      }
    }
  }

  /**
   * With a server name and a non-null password, connects at once in a background task; otherwise
   * opens the login dialog primed with the given server and user. The result is serverConnected at
   * return time, which a connect task still running in the pool may change later.
   */
  public boolean connectToServer(final String server, final String user, final String password, final int port, final String devName) {
    if(server != null && !server.isEmpty() && password != null) {
      String title = ReportManager.ids.getString("msg_1", server, String.valueOf(port));
      // The monitor pops up with no delay, but LoadConnectServerTask replaces its own reference
      // with null in its constructor.
      final ProgressMonitor pm = new ProgressMonitor(this, title, null, 0, 100);
      pm.setMillisToDecideToPopup(0);
      pm.setMillisToPopup(0);
      pm.setMinimum(0);
      pm.setMaximum(100);
      // A timeout of -1 makes the task take the stored server timeout.
      LoadConnectServerTask connTask = new LoadConnectServerTask(pm, server, user, password, port, -1, devName);
      stopAndExecuteNewTask(connTask);
    }
    else {
      // Port and timeout -1 make connectToReportServer fall back to the stored server values.
      connectToReportServer(server, user, password, -1, -1, devName);
    }
    return serverConnected;
  }

  private void setDefaultReport() {
    reportPane.setReport(engine.createDefaultReport());
  }

  /**
   * Called after construction with command-line values. It shows the default report, installs the
   * tab listener, connects, then opens the requested report with the given devices, dates, type
   * and named filter.
   */
  @SuppressWarnings("unchecked")
  public void startFromMain(String server, String user, String password, int port, Integer reportID,
      String objName, String reportName, String deviceName, ArrayList<String> devices, Date fromDate, Date toDate, int type, String filter) {
    setDefaultReport();
    setTabListener();
    String dev = null;
    // The connect device is deviceName when non-empty, else the first entry of devices, else null.
    if(deviceName != null && !deviceName.isEmpty()) {
      dev = deviceName;
    }
    else {
      if(devices != null && devices.size() > 0) {
        dev = devices.get(0);
      }
    }
    // When the connection runs as a background task, this call returns before it finishes, so the
    // lookups below use whatever reportDB holds at this point.
    connectToServer(server, user, password, port, dev);
    
    // The filter is looked up by its name in the app configuration.
    ReportFilter reportFilter = ReportManager.appConf.getReportFilterByName(filter);

    ReportNode rptNode = null;
    // A report ID takes precedence; object name plus report name is the fallback, and with neither
    // rptNode stays null.
    if(reportID != null) {
      rptNode = reportDB.getReportNode(reportID);
    }
    else {
      if(objName != null) {
        rptNode = reportDB.getReportNode(objName, reportName);
      }
    }

    // An unknown report falls back to the default report and title and is only logged.
    if(rptNode == null) {
      reportPane.setReport(engine.createDefaultReport());
      setReportTitle(ReportManager.ids.getString("wg_reports"));
      logger.debug(ReportManager.ids.getString("msg_3"));
      return;
    }

    ReportRecord record = new ReportRecord(rptNode);
    // The record keeps the caller's deviceName as given, which can be null even when a device from
    // the list was used to connect.
    record.setDeviceName(deviceName);
    record.setDevices(devices);
    record.setFromDate(fromDate);
    record.setToDate(toDate);
    record.setFilter(reportFilter);
    // Dates set here survive on the published tab, because startLoadReportTask keeps dates already
    // on the record there.
    startLoadReportTask(record, type, ReportManager.appConf.getOverride(), true);
  }

  /**
   * Regenerates whatever is selected in the active tree in the given output type; used by the
   * refresh and format buttons.
   */
  public void startLoadReportTask(int type) {
    startLoadReportTask(null, type, ReportManager.appConf.getOverride(), true);
  }

  /**
   * Loads a given record with the configured override flag and shows it.
   */
  private void startLoadReportTask(ReportRecord record, int type) {
    startLoadReportTask(record, type, ReportManager.appConf.getOverride(), true);
  }

  /**
   * Completes a record and starts a LoadReportTask for it. With no record, the selected node of
   * the active tab is used, and nothing happens if none is selected. Client details, filter state,
   * devices, converted dates and filter are then filled in that order; with override off, an
   * existing output for the record is shown instead of regenerating.
   */
  private void startLoadReportTask(ReportRecord record, int type, boolean override, boolean showReport) {
    ReportNode node = null;
    if(record == null && treePane != null) {
      switch(treePane.getSelectedIndex()) {
      case TEMPLATE_INDEX:
        node = templateTree.getSelectedReportNode();
        break;
      default:
        node = reportTree.getSelectedReportNode();
        break;
      }
      if(node == null) return;
      record = new ReportRecord(node);
    }
    if(record != null) {
      node = record.getReportNode();
    }
    
    // Reports of this server ID need the client to be picked first
    if(node != null && node.getServerID() != null && node.getServerID().intValue() == 53) {
      final SelectUserDialog dialog = new SelectUserDialog(this);
      dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      dialog.pack();
      dialog.setVisible(true);
      // Any return code other than 0 abandons the load. On 0 the chosen user, IP and host go into
      // the record and the config pane; note the config pane takes host before IP.
      if(0 != dialog.getReturnCode()) {
        return;
      }
      else {
        String user = dialog.getUser();
        String ip = dialog.getIP();
        String host = dialog.getHost();
        record.updateClientInfo(user, ip, host);
        configPane.updateClientInfo(user, host, ip);
      }
    }
    
    // The same filter gating as valueChanged, repeated because records also arrive from
    // startFromMain, URLs and the buttons.
    if(!ReportDBClient.allowFilter(node)) {
      configPane.setFilter(null);
      configPane.setFilterEnabled(false);
    }
    else {
      configPane.setFilterEnabled(true);
    }

    @SuppressWarnings("unchecked")
    ArrayList devices = record.getDevices();
    // Devices already on the record win; only a null or empty list is replaced by the config
    // pane's current entity and entities.
    if(devices == null || devices.size() == 0) {
      record.setDeviceName(configPane.getEntityName());
      record.setDevices(ReportUtils.toArrayList(configPane.getEntities()));
    }
    
    // Format Date and find the right time zone to send the report to server
    if(treePane != null) {
      Date startDate  = configPane.getFromDate();
      Date endDate  = configPane.getToDate();
      
      // Debug date range
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
      // Logs the dates as picked, before any zone conversion.
      logger.info("Date Range: FromDate = " + sdf.format(startDate) + ", ToDate = " + sdf.format(endDate));

      // "local", "device" or "UI selected"
      Date startTime = null;
      Date endTime = null;
      // Local mode converts the picked dates from the JVM zone to GMT in one step.
      if(ReportManager.appConf.isTimezoneLocal()) { 
        startTime = TimeZoneUtils.getConvertedDate(startDate, TimeZone.getDefault(), TimeZone.getTimeZone("GMT+0000"));
        endTime = TimeZoneUtils.getConvertedDate(endDate, TimeZone.getDefault(), TimeZone.getTimeZone("GMT+0000"));
      }
      else if(ReportManager.appConf.isTimezoneDevice()) {
        // Device mode uses the device's zone only when exactly one device is chosen; with several,
        // tz stays the JVM zone, so the dates go from the JVM zone to itself and then to GMT.
        TimeZone tz = TimeZone.getDefault();
        if(record.getDevices().size() == 1) {
          ReportEntity e = reportDB.getReportServer().getEntity(record.getDevice(0));
          tz = TimeZone.getTimeZone(e.getTimezone());
        }
        startTime = TimeZoneUtils.getConvertedDate(startDate, TimeZone.getDefault(), tz);
        startTime = TimeZoneUtils.getConvertedDate(startTime, tz, TimeZone.getTimeZone("GMT+0000"));
        endTime = TimeZoneUtils.getConvertedDate(endDate, TimeZone.getDefault(), tz);
        endTime = TimeZoneUtils.getConvertedDate(endTime, tz, TimeZone.getTimeZone("GMT+0000"));
      }
      else {
        // Otherwise the zone named in the configuration is used in the same two steps: JVM zone to
        // that zone, then that zone to GMT.
        startTime = TimeZoneUtils.getConvertedDate(startDate, TimeZone.getDefault(), TimeZone.getTimeZone(ReportManager.appConf.getTimezone()));
        startTime = TimeZoneUtils.getConvertedDate(startTime, TimeZone.getTimeZone(ReportManager.appConf.getTimezone()), TimeZone.getTimeZone("GMT+0000"));
        endTime = TimeZoneUtils.getConvertedDate(endDate, TimeZone.getDefault(), TimeZone.getTimeZone(ReportManager.appConf.getTimezone()));
        endTime = TimeZoneUtils.getConvertedDate(endTime, TimeZone.getTimeZone(ReportManager.appConf.getTimezone()), TimeZone.getTimeZone("GMT+0000"));
      }
      logger.info("UTC Date Range: FromDate = " + sdf.format(startTime) + ", ToDate = " + sdf.format(endTime));
      
      // The published tab keeps dates already on the record, such as those from startFromMain, and
      // fills only missing ones; the template and user cases always overwrite them with the
      // converted range.
      switch(treePane.getSelectedIndex()) {
      default:
        if(record.getFromDate() == null) record.setFromDate(startTime);
        if(record.getToDate() == null) record.setToDate(endTime);
        break;
      case TEMPLATE_INDEX:
        record.setFromDate(startTime);
        record.setToDate(endTime);
        break;
      case USER_INDEX:
        record.setFromDate(startTime);
        record.setToDate(endTime);
        break;
      }
    }

    // A filter already on the record, such as one from startFromMain, is kept; otherwise the
    // pane's current filter is used.
    if(record.getFilter() == null) {
      record.setFilter(configPane.getFilter());
    }

    // With override off, an output file already made for this record and type is shown if its URL
    // still resolves, and no task is started.
    if(!override) // Don't override the existing report
    {
      URL urlReport = reportDB.getURL(record, type);
      if(urlReport != null && ReportUtils.isURLExist(urlReport)) {
        setProgressStatus(ReportManager.ids.getString("msg_4", urlReport.getFile()), null);
        reportPane.setReport(urlReport);
        setReportTitle(node.getLabel());
        return;
      }
    }
    String title = ReportManager.ids.getString("msg_5", record.getReportNode().getLabel());
    // Both delays are 100 ms here, while the connect and save paths use 0.
    final ProgressMonitor pm = new ProgressMonitor(this, title, null, 0, 100);
    pm.setMillisToDecideToPopup(100);
    pm.setMillisToPopup(100);
    pm.setMinimum(0);
    pm.setMaximum(100);
    LoadReportTask task = new LoadReportTask(this, pm, record, true, type);
    task.setShowReport(showReport);
    // Starting the task shuts down the previous pool first, so only the newest load gets a fresh
    // pool.
    stopAndExecuteNewTask(task);
  }

  /**
   * Rebuilds the published tree for the config pane's devices and date range on the caller's
   * thread. loadingReport is held so clearing and replacing the tree fire no loads, and any
   * failure falls back to the default tree.
   */
  @SuppressWarnings("unchecked")
  public void reloadReportTree() {
    loadingReport = true;
    setProgressStatus(ReportManager.ids.getString("msg_56"), true);
    Vector devices;
    
    reportTree.clearSelection();
    try {
      devices = configPane.getEntityVector();
      Date startDate_old = configPane.getFromDate();
      Date endDate_old = configPane.getToDate();
      reportTree.setReportTree(reportDB.getReportTree(devices, startDate_old, endDate_old));
      // An empty device list still gets its tree from reportDB; the display then switches to the
      // no-device report with a matching status.
      if(devices.isEmpty()) {
        reportPane.setReport(engine.createNoDeviceReport());
        setProgressStatus(ReportManager.ids.getString("msg.no_device"), null);
      }
    } catch(Exception e) {
      logger.error(e.getLocalizedMessage(), e);
      reportTree.setReportTree(reportDB.getDefaultTree());
    }
    sleep();
    reportTree.expandAll();

    // Cleared before the status reset, because setProgressStatus keeps the busy animation on while
    // loadingReport is true.
    loadingReport = false;
    setProgressStatus("", false);
  }

  /**
   * Rebuilds the template tree from the config pane's entity list; unlike the published tree it
   * uses no dates.
   */
  @SuppressWarnings("unchecked")
  public void reloadTemplateTree() {
    // Without a server version the template tab is disabled and the published tab selected, and
    // the tree is left as is.
    if(reportDB.getServerVersion() == null) {
      treePane.setSelectedIndex(PUBLISHED_INDEX);
      treePane.setEnabledAt(TEMPLATE_INDEX, false);
      return;
    }
    loadingTemplate = true;
    setProgressStatus(ReportManager.ids.getString("msg_56"), true);
    ArrayList devices;
    templateTree.clearSelection();

    try {
      devices = configPane.getEntityList();
      if(devices == null)
        return;
      // Only the devices are passed here, which is why the range listener reloads just the
      // published tree.
      templateTree.setReportTree(reportDB.getReportTemplateTree(devices));
      if(devices.isEmpty()) {
        reportPane.setReport(engine.createNoDeviceReport());
        setProgressStatus(ReportManager.ids.getString("msg.no_device"), null);
      }
    } catch(Exception e) {
      logger.error(e.getLocalizedMessage(), e);
      templateTree.setReportTree(reportDB.getDefaultTree());
    }
    sleep();
    templateTree.expandAll();
    loadingTemplate = false;
    setProgressStatus("", false);
  }

  /**
   * Opens the report behind a link. The URL string is mapped back to a record; unknown URLs, and
   * any call during a load, do nothing.
   */
  public void createReportByURL(URL url) {
    if(loadingReport)
      return;
    ReportRecord record = reportDB.getReportRecord(url.toString());
    if(record != null)
      startLoadReportTask(record, defaultType);
  }

  /**
   * Sets the title and decides whether the title bar's browse controls (filter, refresh, back,
   * forward) show. On the published tab they show when the selected node has tooltip text; on the
   * template tab when the node has a server ID or is WebReport's web SummaryReport.
   */
  public void setReportTitle(String title) {
    titlePane.setTitle(title);
    reportTitlePane.repaint();

    ReportNode node = null;
    boolean showBrowserPane = false;
    if(treePane != null) {
      switch(treePane.getSelectedIndex()) {
      default:
        node = reportTree.getSelectedReportNode();
        if(node != null) {
          showBrowserPane = (node.getTooltipText() != null);
        }
        else {
          showBrowserPane = false;
        }
        break;
      case TEMPLATE_INDEX:
        node = templateTree.getSelectedReportNode();
        if(node != null) {
          if(node.getServerID() != null) {
            showBrowserPane = true;
          }
          else if(node.getObjName().equalsIgnoreCase(WebReport.class.getName()) && 
              node.getReportName().equalsIgnoreCase("web" + File.separator + "SummaryReport")) {
            // The report name is matched with the platform separator, for example
            // web\SummaryReport on Windows and web/SummaryReport elsewhere, ignoring case.
            showBrowserPane = true;
          }
          else {
            showBrowserPane = false;
          }
        }
        else {
          showBrowserPane = false;
        }
        break;
      }
    }
    // After this the back and forward buttons are synced to the browser, so every title change
    // also refreshes their state.
    browsePane.setVisible(showBrowserPane);

    // Refresh back and forward button
    enableBrowserButtons((WebBrowser) reportPane.getContentPane());
  }

  /**
   * Same as the three-argument form with no progress text.
   */
  public void setProgressStatus(String status, Boolean busyStatus) {
    setProgressStatus(status, busyStatus, null);
  }

  /**
   * Updates the status bar. A null busyStatus leaves the animation as is; otherwise it is OR'd
   * with loadingReport, so passing false during a load keeps it spinning. Progress text shows only
   * while busy and is cleared otherwise, and a null status keeps the current message.
   */
  public void setProgressStatus(String status, Boolean busyStatus, String progress) {
    if(busyStatus != null) {
      // For example loadingReport true and busyStatus false gives true, so the label stays visible
      // and busy.
      busyStatus = loadingReport || busyStatus;
      statusProgress.setVisible(busyStatus);
      statusProgress.setBusy(busyStatus);
    }

    if(statusProgress.isBusy()) {
      if(progress != null) {
        progressLabel.setText(progress);
      }
    }
    else {
      progressLabel.setText("");
    }

    if(status != null) {
      statusLabel.setText(status);
    }
  }
  
  /**
   * Removes the configured swap directory with its contents; an unset directory is skipped and any
   * error is ignored.
   */
  public void deleteSwapFiles() {
    String swapdir = ReportManager.appConf.getDefaultSwapDir();
    if(swapdir == null || swapdir.isEmpty()) return;
    logger.debug("Delete swap file directory, " + swapdir);
    try { 
      deleteDir(new File(swapdir));
    }
    catch(Exception ex) {
      // Failing to delete swap files on exit is ignored.
    }
  }

  /**
   * Deletes the output directory when delete-always or confirm-delete is set. With confirm-delete
   * the user must answer Yes; No and closing the dialog both cancel.
   */
  public void deleteTemperaryFiles() {
    String outputdir = ReportManager.appConf.getOutputDir();
    if(outputdir == null || outputdir.isEmpty()) return;
    // Either always delete output files or prompt with a confirm dialog.
    if(ReportManager.appConf.deleteOutputFiles() || 
        ReportManager.appConf.confirmDelete()) {
      // Confirm-delete takes over even when delete-always is also set.
      if(ReportManager.appConf.confirmDelete()) { 
        int conf = JOptionPane.showConfirmDialog(this, 
            ReportManager.ids.getString("option.msg_4", outputdir),
            ReportManager.ids.getString("option.confirm"), 
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE);
        if(conf == JOptionPane.NO_OPTION || conf == JOptionPane.CLOSED_OPTION) {
          return;
        }
      }
    }
    else { // No need to delete report output files, return here
      return;
    }
    
    // Never delete a drive root
    try {
      // Matches a bare drive letter with any run of slashes or backslashes, e.g. C:, d:/ and C:\
      // match, while C:\reports does not, so a whole drive is never removed.
      Pattern dirPattern = Pattern.compile("[a-zA-Z]:(\\\\|/)*");
      if(dirPattern.matcher(outputdir).matches()) {
        return;
      }
    }
    catch(Throwable t) {
      // any exception, get out of here
      return;
    }
    // Reached only for a configured directory that the user or settings allowed and that is not a
    // drive root.
    logger.debug("Delete temporary output directory, " + outputdir);
    deleteDir(new File(outputdir));
  }
  
  // Deletes all files and subdirectories under dir, then dir itself.
  // Returns whether dir itself was deleted.
  private boolean deleteDir(File dir) {
    // Depth first: children go before the directory, since File.delete fails on a non-empty
    // directory. A missing or read-only directory skips the loop and only the final delete is
    // tried.
    if(dir.exists() && dir.canWrite()) {
      File[] files = dir.listFiles();
      for(int i = 0; i < files.length; i++) {
        if(files[i].isDirectory()) {
          deleteDir(files[i]);
        }
        else {
          // Results of single deletes are not checked; a file that stays makes the final delete of
          // its parent return false.
          files[i].delete();
        }
      }
    }
    return dir.delete();
  }

  /**
   * Adds a task to the current pool without stopping running ones, creating a cached pool when
   * none exists. A failed submit is only logged.
   */
  public void submitNewTask(final Runnable task) {
	try {
	  if(taskPool == null) {
	    taskPool = Executors.newCachedThreadPool();
	  }
      taskPool.submit(task);
	}
	catch(Exception ex) {
	  logger.debug("Failed to submit new task ", ex);
	}
  }
  
  /**
   * Starts a task on a new pool. shutdown stops the old pool from taking new work but does not
   * interrupt tasks already running in it.
   */
  private void stopAndExecuteNewTask(final Runnable task) {
    try {
      if(taskPool != null) {
        taskPool.shutdown();
      }
    }
    catch(SecurityException se) {
      logger.debug("Failed to shut down the task pool ", se);
    }

    try {
      // Reset before the new task runs, so a stop from stopTasks does not carry over to it.
      ReportManager.stopNow = false;
      taskPool = Executors.newCachedThreadPool();
      taskPool.execute(task);
    } catch(Exception e) {
      logger.debug("Failed to execute new task ", e);
    }
  }
  
  /**
   * Stop button. Raises ReportManager.stopNow, stops the display and the generator's tasks, and
   * shuts the pool down without interrupting it; taskPool stays null until the next task creates
   * one.
   */
  public void stopTasks() {
    ReportManager.stopNow = true;
    setProgressStatus(ReportManager.ids.getString("msg_51"), false);
    reportPane.stop();
    engine.stopReportTasks();
    try {
      if(taskPool != null) {
        taskPool.shutdown();
      }
      taskPool = null;
    }
    catch(SecurityException se) {
      logger.debug("Failed to shut down the task pool ", se);
    }
  }

  /**
   * Copies output and template directories, output type and file record size from the app
   * configuration into the engine and this frame.
   */
  public void setPreferences(boolean showDialog) {
    if(showDialog) {
      OptionDialog dialog =
        new OptionDialog(this, ReportManager.appConf.getDarkBackground());
      dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      dialog.setVisible(true);
      // When the options dialog is shown, a return code of 2 leaves all settings unchanged.
      if(2 == dialog.getReturnCode()) {
        return;
      }
    }
    this.engine.setOutputDir(ReportManager.appConf.getOutputDir());
    this.engine.setTemplateDir(ReportManager.appConf.getTemplateDir());
    defaultType = ReportManager.appConf.getOutputType();
    BaseReport.setFileRecordSize(ReportManager.appConf.getOutputSize());
  }

  /**
   * Prints the displayed report file through the desktop print action.
   */
  public void printReport() {
    try {
      URL url = reportPane.getURL();
      if(url != null) {
        // Only %20 is turned back into a space, e.g. /out/My%20Report.pdf becomes /out/My
        // Report.pdf; other escapes stay as they are.
        String fileName = new File(url.getFile()).getAbsolutePath().replaceAll("%20", " ");
        File file = new File(fileName);
        logger.debug("Print file, " + file.getAbsolutePath());
        // A file the desktop cannot print and a missing URL each show an error; any throwable is
        // shown in an error pane and logged.
        if(Desktop.isPrintable(file)) {
          Desktop.print(file);
        } else {
          JOptionPane.showMessageDialog(this, ReportManager.ids.getString("msg_6", file.getAbsolutePath()),
              ReportManager.ids.getString("msg_48"), JOptionPane.ERROR_MESSAGE);
        }
      } else {
        JOptionPane.showMessageDialog(this, ReportManager.ids.getString("msg_49"),
            ReportManager.ids.getString("msg_48"), JOptionPane.ERROR_MESSAGE);
      }
    } catch(Throwable e) {
      String wrappedMessage = ReportManager.ids.getString("msg_6", "");
      JXErrorPane.showDialog(this, ReportUtils.setErrorInfo(wrappedMessage, e));
      logger.error(wrappedMessage + "(" + e.getLocalizedMessage() + ")");
      logger.debug(e.getMessage(), e);
    }
  }

  /**
   * Opens a new mail in the default client with the displayed report attached, when the desktop
   * supports the mail action.
   */
  public void emailReport() {
    if(java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.MAIL)) {
      try {
        URL url = reportPane.getURL();
        if(url != null) {
          Message msg = new Message();
          // Zip report if it's html file
          String fileName = url.getFile().replaceAll("%20", " ");
          if(fileName.endsWith(".html")) {
            String[] sources = { fileName, fileName + "_files" };
            fileName = fileName.replace(".html", ".zip");
            ZipFileUtil.zipFiles(fileName, sources);
          }
          ArrayList<String> atts = new ArrayList<String>();
          atts.add(fileName);
          msg.setAttachments(atts);
          // The mail client is started later on the event thread; a failure there shows an error
          // and is logged.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              try {
                Desktop.mail(msg);
              } catch(DesktopException e) {
                JOptionPane.showMessageDialog(null, ReportManager.ids.getString("msg_86"),
                   ReportManager.ids.getString("msg_48"), JOptionPane.ERROR_MESSAGE);
                logger.error("DesktopException - " + e.getMessage(), e);
                logger.debug(e.getCause(), e);
              }
            }
          });
        } else {
          JOptionPane.showMessageDialog(this, ReportManager.ids.getString("msg_49"),
              ReportManager.ids.getString("msg_48"), JOptionPane.ERROR_MESSAGE);
        }
      } catch(Throwable t) {
        // Failures whose message contains Logon failed are logged without a dialog.
        if(!t.getMessage().contains("Logon failed")) {
          JOptionPane.showMessageDialog(this, ReportManager.ids.getString("msg_86"),
              ReportManager.ids.getString("msg_48"), JOptionPane.ERROR_MESSAGE);
        }
        logger.error(ReportManager.ids.getString("msg_48") + " (" + t.getLocalizedMessage() + ")");
        logger.debug(t.getCause(), t);
      }
    } else {
      JOptionPane.showMessageDialog(null, ReportManager.ids.getString("msg_86"),
          ReportManager.ids.getString("msg_48"), JOptionPane.ERROR_MESSAGE);
      logger.error("No default mail client found!!");
    }
  }

  /**
   * Generates the selected report into a file the user names, in the type of the chosen filter,
   * without showing it, and reports the outcome in a result dialog.
   */
  @SuppressWarnings("unchecked")
  public void saveReport() {
    ReportNode node = null;
    if(treePane != null) {
      switch(treePane.getSelectedIndex()) {
      case TEMPLATE_INDEX:
        node = templateTree.getSelectedReportNode();
        break;
      default:
        node = reportTree.getSelectedReportNode();
        break;
      }
    }

    if(node == null) {
      JOptionPane.showMessageDialog(this, ReportManager.ids.getString("msg_49"),
          ReportManager.ids.getString("msg_48"), JOptionPane.ERROR_MESSAGE);
      return;
    }

    // Built once; the three filters map .html to type 0, .pdf to 1 and .csv to 3.
    if(saveFileChooser == null) {
      saveFileChooser = new JFileChooser(ReportManager.appConf.getOutputDir());
      // With the accept-all filter off, the chosen filter is a GenericFileFilter, which the cast
      // below needs.
      saveFileChooser.setAcceptAllFileFilterUsed(false);
      saveFileChooser.addChoosableFileFilter(new GenericFileFilter(".html", ReportManager.ids
          .getString("html_file"), 0));
      saveFileChooser.addChoosableFileFilter(new GenericFileFilter(".pdf", ReportManager.ids
          .getString("pdf_file"), 1));
      saveFileChooser.addChoosableFileFilter(new GenericFileFilter(".csv", ReportManager.ids
          .getString("csv_file"), 3));  
    }
    
    int result = saveFileChooser.showSaveDialog(this);
    if(result != JFileChooser.APPROVE_OPTION) {
      return;
    }

    int type = (Integer) ((GenericFileFilter)saveFileChooser.getFileFilter()).getType();
    File selFile = saveFileChooser.getSelectedFile();
    ReportRecord record = new ReportRecord(node);
    record.setOutputDir(selFile.getParent() + File.separator);
    record.setDeviceName(null);
    String fileName = selFile.getName();
    // Only the last extension is dropped: report.v2.pdf gives report.v2, while .profile (dot at 0)
    // and report (no dot) are kept whole.
    int pos = fileName.lastIndexOf('.');
    if(pos > 0) {
      fileName = fileName.substring(0, pos);
    }
    record.setReportName(fileName, true);

    // Devices come from the config pane, since a record made from a node carries none here.
    ArrayList devices = record.getDevices();
    if(devices == null || devices.size() == 0) {
      record.setDeviceName(configPane.getEntityName());
      record.setDevices(ReportUtils.toArrayList(configPane.getEntities()));
    }
    if(record.getFromDate() == null) {
      record.setFromDate(configPane.getFromDate());
    }
    if(record.getToDate() == null) {
      record.setToDate(configPane.getToDate());
    }
    
    // Unlike startLoadReportTask, the filter and client details are taken from the config pane
    // every time, and the dates are used as picked, without zone conversion.
    record.setFilter(configPane.getFilter());
    record.setUser(configPane.getUser());
    record.setHost(configPane.getHost());
    record.setIP(configPane.getIP());

    // When any client detail is set, the name moves under a user folder, e.g. user/report on Unix.
    if(record.getUser() != null || record.getHost() != null || record.getIP() != null) {
      record.setReportName("user" + File.separator + fileName, true);
    }

    String title = ReportManager.ids.getString("msg_5", record.getReportNode().getLabel());
    final ProgressMonitor pm = new ProgressMonitor(this, title, null, 0, 100);
    pm.setMillisToDecideToPopup(0);
    pm.setMillisToPopup(0);
    pm.setMinimum(0);
    pm.setMaximum(100);
    LoadReportTask task = new LoadReportTask(this, pm, record, true, type);
    // The file is not displayed; a result dialog reports it instead.
    task.setShowReport(false);
    task.setShowResultDialog(true);
    stopAndExecuteNewTask(task);
  }

  /**
   * Toolbar back and forward follow the browser's history, while the title-bar pair is enabled in
   * every case.
   */
  private void enableBrowserButtons(WebBrowser webBrowser) {
    boolean backward_enabled = webBrowser.isBackEnabled();
    boolean forward_enabled  = webBrowser.isForwardEnabled();
    backward.setEnabled(backward_enabled);
    forward.setEnabled(forward_enabled);
    backwardTitle.setEnabled(true);
    forwardTitle.setEnabled(true);
  }

  /**
   * Opens the report externally only when the configuration asks for reports in the browser; a
   * null URL is ignored.
   */
  public void showReportInDefaultBrowser(URL url) {
    if(url == null || !ReportManager.appConf.showReportInBrowser())
      return;
    showReportInDefaultBrowser(url.toString());
  }

  /**
   * Hands the URL to the Windows rundll32 URL handler, which opens it in the associated program.
   * An empty string is ignored and launch errors are only logged. The toolbar browser button calls
   * this form directly, so it does not depend on the browser option.
   */
  private void showReportInDefaultBrowser(String url) {
    if(url == null || url.toString().isEmpty()) {
      return;
    }

    try {
      String[] execCommands = { "rundll32", "url.dll,FileProtocolHandler", url.toString() };
      Runtime.getRuntime().exec(execCommands);
    } catch(Exception e) {
      logger.error(e.getMessage());
    }
  }

  /**
   * Builds the menu bar, the toolbar (north), the split main panel (center) and the status bar.
   * createMainPanel creates the trees, configPane and reportPane that the constructor and all
   * later calls rely on.
   */
  private void initializeUI() {
    Image appIcon = ReportUtils.getImage("wgreport_app16.png");
    if(appIcon != null) {
      this.setIconImage(appIcon);
    }

    menuBar = createMenuBar(this);
    this.setJMenuBar(menuBar);

    JComponent toolBarPane = createToolBarPane();
    JXMultiSplitPane mainPanel = createMainPanel();
    // Set after createToolBarPane, which had set a GridBagLayout on the frame, so the frame ends
    // with BorderLayout.
    this.setLayout(new BorderLayout());
    this.add(toolBarPane, BorderLayout.NORTH);
    this.add(mainPanel, BorderLayout.CENTER);
    // The status bar goes into the JXFrame root pane rather than a layout region.
    this.getRootPaneExt().setStatusBar(createStatusBar());
  }

  /**
   * Assembles the two halves over gradient backgrounds: the left has the logo, settings, tabbed
   * trees and search box; the right has the title bar above the report display.
   */
  @SuppressWarnings("unchecked")
  private JXMultiSplitPane createMainPanel() {
    ImagePanel wglogo = new ImagePanel(ReportUtils.getImageIcon("WGlogo.png"), 
        new Color[] { new Color(0xef, 0x11, 0x11),
                      new Color(0xbf, 0x00, 0x00),
                      new Color(0x9d, 0x00, 0x00),
    }, new float[]{0f, 0.6f, 1f});
    wglogo.setRoundCorners(1);
    
    // Initialize feature panels
    JPanel configPanel= createConfigPane();
    JPanel searchPanel = createSearchPanel();

    reportTree = new ReportTree();
    // Each expandAll in the class is preceded by the short sleep.
    sleep();
    reportTree.expandAll();
    MultiGradientPanel reportMultiPanel = new MultiGradientPanel(new Color[] { 
        new Color(0x66, 0x66, 0x66),
        new Color(0x3f, 0x3f, 0x3f),
        new Color(0x00, 0x00, 0x00),
    }, new float[]{0f, 0.3f, 1f});
    OverlapPanel reportOverlayPanel = new OverlapPanel(reportTree, reportMultiPanel, true);

    templateTree = new ReportTree();
    sleep();
    templateTree.expandAll();
    MultiGradientPanel templateMultiPanel = new MultiGradientPanel(new Color[] { 
        new Color(0x66, 0x66, 0x66),
        new Color(0x3f, 0x3f, 0x3f),
        new Color(0x00, 0x00, 0x00),
    }, new float[]{0f, 0.3f, 1f});

    OverlapPanel templateOverlayPanel = new OverlapPanel(templateTree, templateMultiPanel, true);

    // The add order makes the published tab index 0 and the template tab index 1, matching the
    // constants.
    treePane = new JTabbedPane();
    treePane.add(new JScrollPane(reportOverlayPanel), ReportManager.ids.getString("published_reports"));
    treePane.add(new JScrollPane(templateOverlayPanel), ReportManager.ids.getString("template_reports"));

    // left panel
    JPanel leftPanel = new JPanel(new BorderLayout());
    leftPanel.setOpaque(false);
    leftPanel.add(configPanel, BorderLayout.NORTH);
    MultiGradientPanel multiPanel = new MultiGradientPanel(new Color[] {
        new Color(0x66, 0x66, 0x66),
        new Color(0x3f, 0x3f, 0x3f),
        new Color(0x00, 0x00, 0x00)
    }, new float[] { 0f, 0.7f, 1f });
    leftPanel.add(new OverlapPanel(treePane, multiPanel, true, BorderFactory.createEmptyBorder(5, 0, 5, 0)),
                    BorderLayout.CENTER);
    leftPanel.add(searchPanel, BorderLayout.SOUTH);
    
    MultiGradientPanel leftBackground = new MultiGradientPanel(new Color[] { 
        new Color(0x66, 0x66, 0x66),
        new Color(0x3f, 0x3f, 0x3f),
        new Color(0x00, 0x00, 0x00),
    }, new float[]{0f, 0.7f, 1f});
    OverlapPanel leftOverlay = new OverlapPanel(leftPanel, leftBackground);

    JXPanel leftSplitPanel = new JXPanel(new BorderLayout(), true);
    leftSplitPanel.setScrollableTracksViewportHeight(true);
    leftSplitPanel.setScrollableTracksViewportWidth(true);
    leftSplitPanel.add(wglogo, BorderLayout.NORTH);
    leftSplitPanel.add(leftOverlay, BorderLayout.CENTER);
    leftSplitPanel.setBorder(new DropShadowBorder(new Color(0x3f, 0x3f, 0x3f), 10));
    // Preferred widths of 325 and 675 give a 1000-pixel-wide split before borders and the divider.
    leftSplitPanel.setPreferredSize(new Dimension(325, 550));
    
    reportPane = new ReportDisplayPane(this);
    
    JXPanel rightPanel = new JXPanel(new BorderLayout(), true);
    // createTitlePane needs configPane for its filter control, which is why createConfigPane runs
    // earlier in this method.
    reportTitlePane = createTitlePane();
    reportTitlePane.setOpaque(false);
    rightPanel.add(reportTitlePane, BorderLayout.NORTH);
    rightPanel.add(reportPane.getScrollPane(), BorderLayout.CENTER);
    rightPanel.setScrollableTracksViewportHeight(true);
    rightPanel.setScrollableTracksViewportWidth(true);
    rightPanel.setBorder(new DropShadowBorder(new Color(0x3f, 0x3f, 0x3f), 10));
    rightPanel.setPreferredSize(new Dimension(675, 850));
    
    // The leaf names in the layout model must match the constraints given to add below, or a half
    // has no place.
    JXMultiSplitPane splitPane = new JXMultiSplitPane();
    MultiSplitLayout.Node layoutRoot =
        new MultiSplitLayout.Split(
          new MultiSplitLayout.Leaf("left"),
          new MultiSplitLayout.Divider(),
          new MultiSplitLayout.Leaf("right")
        );
    splitPane.getMultiSplitLayout().setModel(layoutRoot);
    splitPane.add(leftSplitPanel, "left");
    splitPane.add(rightPanel, "right");
    splitPane.setContinuousLayout(true);
    splitPane.setDividerSize(8);
    splitPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 3, 3));
    return splitPane;
  }

  /**
   * Creates configPane and hooks its device and range selectors to the tree reloads.
   */
  private JPanel createConfigPane() {
    configPane = new ReportConfig(true);
    configPane.getDeviceConfig().addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent iev) {
        // Item listeners also get DESELECTED events for the old item; acting only on SELECTED
        // reloads once per change.
        if(iev.getStateChange() == ItemEvent.SELECTED) {
          Object item = iev.getItem();
          ReportEntity entity = null;
          
          // The device selector can hold plain entities or combo nodes wrapping one; other items,
          // and nodes without an entity, are ignored.
          if(item instanceof ReportEntity) {
            entity = (ReportEntity)item;
          }
          else if(item instanceof ComboBoxNode) {
            entity = (ReportEntity) ((ComboBoxNode) item).getUserObject();
          }
          
          // A new device changes both trees; a range change below reloads only the published tree,
          // because the template tree ignores dates.
          if(entity != null) {
            // Update the report tree when the device changes
            reloadReportTree();
            reloadTemplateTree();
          }
        }
      }
    });
    
    // Reload the report tree when the range changes
    configPane.getRangeConfig().addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent iev) {
        if(iev.getStateChange() == ItemEvent.SELECTED) {
          Object item = iev.getItem();
          if(item instanceof ReportRange) {
            // Only ReportRange items trigger the reload.
            reloadReportTree();
          }
        }
      }
    });
    
    // Filters come from the app configuration and fill the filter control shown in the title bar.
    @SuppressWarnings("unchecked")
    ArrayList<ReportFilter> filters = ReportManager.appConf.getReportFilters();
    configPane.setFilters(filters);
    MultiGradientPanel multiPanel = new MultiGradientPanel(new Color[] { 
        new Color(0x8a, 0x8a, 0x8a),
        new Color(0x66, 0x66, 0x66),
        new Color(0x3f, 0x3f, 0x3f),
    }, new float[] { 0f, 0.7f, 1f});
    return new OverlapPanel(configPane, multiPanel, true);
  }

  /**
   * Builds the Find row; the button falls back to text when its icon is missing.
   */
  private JPanel createSearchPanel() {
    JPanel panel = new JPanel(new BorderLayout(5, 5));

    JLabel label = new JLabel(ReportManager.ids.getString("find"));
    label.setFont(label.getFont().deriveFont(Font.BOLD));
    label.setForeground(Color.WHITE);

    JButton button = new JButton();
    button.setFocusPainted(false);
    button.setContentAreaFilled(false);
    button.setBorderPainted(false);
    button.setRolloverEnabled(true);
    ImageIcon buttonIcon = ReportUtils.getImageIcon("find.png");
    if(buttonIcon != null) {
      button.setIcon(buttonIcon);
    }
    else {
      button.setText(ReportManager.ids.getString("now"));
    }
    buttonIcon = ReportUtils.getImageIcon("find_focus.png");
    if(buttonIcon != null) {
      button.setRolloverIcon(buttonIcon);
    }

    button.setToolTipText(ReportManager.ids.getString("find_tree_tooltip"));
    button.setIconTextGap(0);
    button.setMargin(new Insets(0, 0, 0, 0));

    // Pressing Enter in the text field and clicking the button run the same search.
    button.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent arg0) {
        searchForReportInTree();
      }
    });
    searchTextfield.setToolTipText(ReportManager.ids.getString("find_tree_tooltip"));
    searchTextfield.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        searchForReportInTree();
      }
    });

    panel.add(label, BorderLayout.WEST);
    panel.add(searchTextfield, BorderLayout.CENTER);
    panel.add(button, BorderLayout.EAST);
    MultiGradientPanel multiPanel = new MultiGradientPanel(new Color[] { 
        new Color(0x8a, 0x8a, 0x8a),
        new Color(0x66, 0x66, 0x66),
        new Color(0x3f, 0x3f, 0x3f),
    }, new float[] { 0f, 0.6f, 1f});
    return new OverlapPanel(panel, multiPanel, true);
  }
  
  /**
   * Searches the active tree for the typed text; an empty field does nothing. The tree's returned
   * message replaces the searching status.
   */
  private void searchForReportInTree() {
    String key = searchTextfield.getText();
    if(key == null || key.isEmpty()) {
      return;
    }

    // Shows the busy state during the search; the final call turns it off unless a load is
    // running.
    setProgressStatus(ReportManager.ids.getString("msg_7", key), true);
    String message = "";
    if(treePane != null) {
      switch(treePane.getSelectedIndex()) {
      case TEMPLATE_INDEX:
        message = templateTree.search(key);
        break;
      default:
        message = reportTree.search(key);
        break;
      }
    }
    setProgressStatus(message, false);
  }

  /**
   * Builds the status bar: message, progress text, busy animation and server label, plus a heap
   * view and collection button in debug mode.
   */
  private JXStatusBar createStatusBar() {
    JXStatusBar statusBar = new JXStatusBar();
    // Separators are not added automatically; struts give the spacing instead.
    statusBar.putClientProperty(BasicStatusBarUI.AUTO_ADD_SEPARATOR, false);

    statusLabel = new JLabel();
    statusBar.add(statusLabel, JXStatusBar.Constraint.ResizeBehavior.FILL);
    // Starts as spaces so the fixed slot has width before any progress text arrives.
    progressLabel = new JLabel("          ");
    progressLabel.setFont(progressLabel.getFont().deriveFont(Font.BOLD | Font.ITALIC));
    statusBar.add(progressLabel, JXStatusBar.Constraint.ResizeBehavior.FIXED);
    statusBar.add(Box.createHorizontalStrut(4));
    statusProgress = new JXBusyLabel();
    statusProgress.setBusy(false);
    statusBar.add(statusProgress);
    statusBar.add(Box.createHorizontalStrut(8));
    serverLabel = new JLabel();
    statusBar.add(serverLabel, JXStatusBar.Constraint.ResizeBehavior.FIXED);
    
    if(ReportManager.DEBUG) {
      statusBar.add(Box.createHorizontalStrut(8));
      statusBar.add(new HeapView());
      JButton button = new JButton();
      button.setFocusPainted(false);
      button.setContentAreaFilled(false);
      button.setBorderPainted(false);
      button.setRolloverEnabled(true);
      ImageIcon buttonIcon = ReportUtils.getImageIcon("arrow_refresh.png");
      if(buttonIcon != null) {
        button.setIcon(buttonIcon);
      }
      else {
        button.setText("gc");
      }
      buttonIcon = ReportUtils.getImageIcon("arrow_refresh_focus.png");
      if(buttonIcon != null) {
        button.setRolloverIcon(buttonIcon);
      }
      button.setIconTextGap(0);
      button.setMargin(new Insets(0, 2, 0, 0));

      button.setToolTipText("Try garbage collection");
      button.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent arg0) {
          // Each call is only a request to the JVM to collect garbage.
          System.gc();
          System.gc();
          System.gc();
        }
      });
      statusBar.add(button);
    }
    return statusBar;
  }

  /**
   * Resets the view on each tab switch and selects the published tab; it needs the trees,
   * configPane and reportPane built by initializeUI.
   */
  public void setTabListener() {
    treePane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent changeEvent) {
        // Default switch to quick report list.
        if(treePane != null && configPane != null) {
          // The range label gets true for any tab other than the published one.
          configPane.updateRangeLabel((treePane.getSelectedIndex() != PUBLISHED_INDEX));
          if(treePane.getSelectedIndex() == PUBLISHED_INDEX) {
            reportTree.getSelectionModel().clearSelection();
          }
          else {
            templateTree.getSelectionModel().clearSelection();
          }
        }
        // After a switch the display returns to the default report and title, and the browse
        // controls hide until a report is picked.
        reportPane.setReport(engine.createDefaultReport());
        titlePane.setTitle(ReportManager.ids.getString("wg_reports"));
        reportTitlePane.repaint();
        if(browsePane != null) {
          browsePane.setVisible(false);
        }
      }
    });
    treePane.setSelectedIndex(PUBLISHED_INDEX);
  }

  /**
   * Builds File, Edit, View and Help in that order.
   */
  private JMenuBar createMenuBar(final JFrame parent) {
    JMenuBar menuBar = new JMenuBar();
    // Makes popups heavyweight so menus can appear above heavyweight components such as the
    // embedded browser.
    JPopupMenu.setDefaultLightWeightPopupEnabled(false);
    menuBar.setBorderPainted(true);
    menuBar.setMargin(new Insets(2, 2, 2, 2));

    menuBar.add(buildFileMenu(parent));
    menuBar.add(buildEditMenu(parent));
    menuBar.add(buildViewMenu(parent));
    menuBar.add(buildHelpMenu(parent));

    return menuBar;
  }

  /**
   * Accelerators are Ctrl plus the first character of a localized shortcut string, so each
   * translation picks its keys.
   */
  private JMenu buildFileMenu(final JFrame parent) {
    JMenu subMenu = new JMenu(ReportManager.ids.getString("file"));
    subMenu.setMnemonic(ReportManager.ids.getString("menu.file.mne").charAt(0));
    JMenuItem menuItem = null;

    menuItem = new JMenuItem(ReportManager.ids.getString("connect"));
    ImageIcon bullet = ReportUtils.getImageIcon("connect.png");
    menuItem.setMnemonic(ReportManager.ids.getString("menu.file.connect.mne").charAt(0));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(ReportManager.ids
        .getString("menu.file.connect.shortcut").charAt(0), InputEvent.CTRL_MASK));
    if(bullet != null) {
      menuItem.setIcon(bullet);
    }
    menuItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent arg0) {
        // All-null values open the login dialog primed with the stored server, user, port and
        // timeout.
        connectToReportServer(null, null, null, -1, -1, null);
      }
    });
    subMenu.add(menuItem);
    
    menuItem = new JMenuItem(ReportManager.ids.getString("disconnect"));
    bullet = ReportUtils.getImageIcon("disconnect.png");
    if(bullet != null) {
      menuItem.setIcon(bullet);
    }
    menuItem.setMnemonic(ReportManager.ids.getString("menu.file.disconnect.mne").charAt(0));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(ReportManager.ids
        .getString("menu.file.disconnect.shortcut").charAt(0), InputEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        disconnectToReportServer();
      }
    });
    subMenu.add(menuItem);
    subMenu.addSeparator();
    
    menuItem = new JMenuItem(ReportManager.ids.getString("print"));
    bullet = ReportUtils.getImageIcon("print_button.png");
    if(bullet != null) {
      menuItem.setIcon(bullet);
    }
    menuItem.setMnemonic(ReportManager.ids.getString("menu.file.print.mne").charAt(0));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(ReportManager.ids.getString("menu.file.print.shortcut")
        .charAt(0), InputEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent arg0) {
        printReport();
      }
    });
    subMenu.add(menuItem);

    menuItem = new JMenuItem(ReportManager.ids.getString("save_as"));
    bullet = ReportUtils.getImageIcon("page_save.png");
    if(bullet != null) {
      menuItem.setIcon(bullet);
    }
    menuItem.setMnemonic(ReportManager.ids.getString("menu.file.saveAs.mne").charAt(0));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(ReportManager.ids.getString(
        "menu.file.saveAs.shortcut").charAt(0), InputEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent arg0) {
        saveReport();
      }
    });
    subMenu.add(menuItem);
    
    menuItem = new JMenuItem(ReportManager.ids.getString("email"));
    bullet = ReportUtils.getImageIcon("send_email.png");
    if(bullet != null) {
      menuItem.setIcon(bullet);
    }
    menuItem.setMnemonic(ReportManager.ids.getString("menu.file.email.mne").charAt(0));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(ReportManager.ids.getString("menu.file.email.shortcut")
        .charAt(0), InputEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent arg0) {
        emailReport();
      }
    });
    subMenu.add(menuItem);
    subMenu.addSeparator();
    
    menuItem = new JMenuItem(ReportManager.ids.getString("exit"));
    menuItem.setMnemonic(ReportManager.ids.getString("menu.file.exit.mne").charAt(0));
    menuItem.setAccelerator(KeyStroke.getKeyStroke(ReportManager.ids
        .getString("menu.file.exit.shortcut").charAt(0), InputEvent.CTRL_MASK));
    menuItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent arg0) {
        // Delete output temperary files when the user choose to delete files after the session.
        deleteTemperaryFiles();
        deleteSwapFiles();
        // Runs after both deletes, which can prompt, and before the window is disposed and the JVM
        // exits.
        ReportManager.appConf.store();
        parent.dispose();
        System.exit(0);
      }
    });
    subMenu.add(menuItem);
    
    return subMenu;
  }

  /**
   * Builds View from a table whose rows hold name, icon, tooltip, mnemonic and listener.
   */
  @SuppressWarnings("unchecked")
  private JMenu buildViewMenu(final JFrame parent) {
    JMenu subMenu = new JMenu(ReportManager.ids.getString("view"));
    subMenu.setMnemonic(ReportManager.ids.getString("menu.view.mne").charAt(0));
    JMenuItem menuItem = null;

    Object[][] menuItems = {
        // name icon tooltip mnemonic actionListener
        { ReportManager.ids.getString("back"), "back_button.png",
          ReportManager.ids.getString("back_tooltip"), ReportManager.ids.getString("menu.view.back.mne"),
          new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              // Loading is stopped before moving in the history, then the toolbar buttons are
              // synced.
              WebBrowser browser = (WebBrowser) reportPane.getContentPane();
              browser.stop();
              browser.back();
              backward.setEnabled(browser.isBackEnabled());
              forward.setEnabled(browser.isForwardEnabled());
            }
          } 
        },
        { ReportManager.ids.getString("forward"), "forward_button.png",
          ReportManager.ids.getString("forward_tooltip"), ReportManager.ids.getString("menu.view.forward.mne"),
          new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              WebBrowser browser = (WebBrowser) reportPane.getContentPane();
              browser.stop();
              browser.forward();
              backward.setEnabled(browser.isBackEnabled());
              forward.setEnabled(browser.isForwardEnabled());
            }
          } 
        },
        { ReportManager.ids.getString("refresh"), "arrow_refresh.png",
          ReportManager.ids.getString("refresh_tooltip"), ReportManager.ids.getString("menu.view.refresh.mne"),
          new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              if(!loadingReport) {
                reportPane.stop();
                // Regenerates in type 0, the value the HTML toolbar button and the .html save
                // filter use, while the title and toolbar refresh buttons use defaultType.
                startLoadReportTask(0);
              }
            }
          } 
        },
        { null, null, null, null, null }, 
        { ReportManager.ids.getString("expand"), null,
          ReportManager.ids.getString("expand_tooltip"), ReportManager.ids.getString("menu.view.expand.mne"),
          new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
              if(treePane != null) {
                  switch(treePane.getSelectedIndex()) {
                  case TEMPLATE_INDEX:
                    sleep();
                    templateTree.expandAll();
                    break;
                  default:
                    sleep();
                    reportTree.expandAll();
                    break;
                  }
              }
            }
          } 
        },
        { ReportManager.ids.getString("collapse"), null,
          ReportManager.ids.getString("collapse_tooltip"), ReportManager.ids.getString("menu.view.collapse.mne"),
          new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
              if(treePane != null) {
                switch(treePane.getSelectedIndex()) {
                case TEMPLATE_INDEX:
                  templateTree.collapseAll();
                  break;
                default:
                  reportTree.collapseAll();
                  break;
                }
              }
            }
          } 
        },
        { null, null, null, null, null },
        { ReportManager.ids.getString("options"), "preferences.png",
          ReportManager.ids.getString("options_tooltip"), ReportManager.ids.getString("menu.view.options.mne"),
          new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              setPreferences(true);
            }
          }
        } 
    };

    // A row with neither name nor icon becomes a separator; any other null cell is skipped.
    for(int i = 0; i < menuItems.length; i++) {
      // A row without name and icon is a separator
      if(menuItems[i][0] == null && menuItems[i][1] == null) {
        subMenu.addSeparator();
      }
      else {
        menuItem = new JMenuItem((String) menuItems[i][0]);
        if(menuItems[i][1] != null) {
          ImageIcon bullet = ReportUtils.getImageIcon(menuItems[i][1].toString());
          if(bullet != null) {
            menuItem.setIcon(bullet);
          }
        }
        if(menuItems[i][2] != null) {
          menuItem.setToolTipText((String) menuItems[i][2]);
        }
        if(menuItems[i][3] != null) {
          menuItem.setMnemonic(menuItems[i][3].toString().charAt(0));
        }
        if(menuItems[i][4] != null) {
          menuItem.addActionListener((ActionListener) menuItems[i][4]);
        }
        subMenu.add(menuItem);
      }
    }
    
    // Debug builds add a language chooser with a fixed list of four locales.
    if(ReportManager.DEBUG) {
      subMenu.addSeparator();
      ArrayList<LocaleWrapper> locales = new ArrayList<LocaleWrapper>();
      locales.add(new LocaleWrapper(new Locale("fr", "FR")));
      locales.add(new LocaleWrapper(new Locale("ja", "JP")));
      locales.add(new LocaleWrapper(new Locale("zh", "CN")));
      locales.add(new LocaleWrapper(new Locale("en", "US")));
      // Sorted by LocaleWrapper's ordering so the radio items appear in a stable order.
      Collections.sort(locales);
      ButtonGroup bg = new ButtonGroup();
      for(LocaleWrapper locale : locales) {
        JRadioButtonMenuItem item = new JRadioButtonMenuItem(locale.toString());
        bg.add(item);
        // The item whose locale equals ReportManager.MY_LOCALE starts selected.
        item.setSelected(locale.getLocale().equals(ReportManager.MY_LOCALE));
        item.setActionCommand(locale.toString());
        item.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            // The action command is the locale label, used to look the locale back up.
            String s = e.getActionCommand();
            LocaleWrapper lw = LocaleWrapper.getLocaleByLabel(s);
            if(lw != null) {
              Locale locale = lw.getLocale();
              ReportManager.setLocale(locale);
              menuBar.setLocale(locale);
            } else {
              String msgTitle = ReportManager.ids.getString("warning_title");
              String msg = "Unable to find the selected language setting.";
              JOptionPane.showMessageDialog(ReportManagerFrame.this, msg, msgTitle, JOptionPane.ERROR_MESSAGE);
              logger.error(msg + " (" + s + ")");
            }
          }
        });
        subMenu.add(item);
      }
    }
    return subMenu;
  }

  /**
   * Builds Edit: reload from server, Create All, an entity-group item in debug builds, and the
   * range editor.
   */
  private JMenu buildEditMenu(final JFrame parent) {
    JMenu subMenu = new JMenu(ReportManager.ids.getString("edit"));
    subMenu.setMnemonic(ReportManager.ids.getString("menu.edit.mne").charAt(0));

    JMenuItem updateAllItem = new JMenuItem(ReportManager.ids.getString("update_reports"));
    updateAllItem.setMnemonic(ReportManager.ids.getString("menu.edit.update.mne").charAt(0));
    updateAllItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent arg0) {
        // Reconnects with the stored server, user, password and port. The task starts only when a
        // server name and password are stored; otherwise the login dialog opens. The reload below
        // runs only when connectToServer reports a connection and started no connect task, which
        // reloads on its own.
        ReportDBClient server = reportDB.getReportServer();
        ExecutorService pool = taskPool;
        if(!connectToServer(server.server, server.getUser(), server.password, server.port,
            null) || taskPool != pool) {
          return;
        }
        try {
          // Held while the device list and both trees are rebuilt, so those changes start no
          // loads.
          loadingReport = true;
          
          long start = System.currentTimeMillis();
          String msg = ReportManager.ids.getString("msg_62");
          setProgressStatus(msg, true);
          configPane.setEntities(reportDB.getDevices());
          long end = System.currentTimeMillis();
          // Integer division: 1999 ms is logged as 1.
          logger.debug("  ==> It took " + (end - start) / 1000 + " set up device list.");
          reloadReportTree();
          reloadTemplateTree();
          loadingReport = false;
          setProgressStatus("", false);
        } catch(Exception ex) {
          String message = ReportManager.ids.getString("msg_61");
          JXErrorPane.showDialog(ReportManagerFrame.this, ReportUtils.setErrorInfo(message, ex));
          logger.error(message + " (" + ex.getLocalizedMessage() + ")");
          logger.debug(ex.getLocalizedMessage(), ex);
          // Any failure while reloading drops the connection so the device list is emptied.
          disconnectToReportServer();
          loadingReport = false;
          setProgressStatus(message, false);
        }
      }
    });
    subMenu.add(updateAllItem);

    JMenuItem createAllItem = new JMenuItem(ReportManager.ids.getString("create_all"));
    createAllItem.setMnemonic(ReportManager.ids.getString("menu.edit.create.mne").charAt(0));
    createAllItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent arg0) {
        // A new dialog with fresh published-report values is made only when none is visible.
        if(dialog == null || !dialog.isVisible()) {
          dialog = new GenerateReportDialog(ReportManagerFrame.this, ReportManager.appConf.getDarkBackground());
          dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
          dialog.populateValues(reportDB.getPublishedServerReport());
          dialog.pack();
        }
        dialog.setVisible(true);
      }
    });
    subMenu.add(createAllItem);
    subMenu.addSeparator();

    if(ReportManager.DEBUG) {
      JMenuItem createGroupItem = new JMenuItem(ReportManager.ids.getString("entity_group"));
      createGroupItem.setMnemonic(ReportManager.ids.getString("menu.edit.group.mne").charAt(0));
      createGroupItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent arg0) {
          // Groups can be made only while connected.
          if(!serverConnected)
            return;
          configPane.createEntityGroup(true);
        }
      });
      subMenu.add(createGroupItem);
    }
    
    JMenuItem rangeItem = new JMenuItem(ReportManager.ids.getString("report_range"));
    rangeItem.setMnemonic(ReportManager.ids.getString("menu.edit.range.mne").charAt(0));
    rangeItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent arg0) {
        configPane.createReportRange(true);
      }
    });
    subMenu.add(rangeItem);
    return subMenu;
  }

  /**
   * Builds Help: a contents item wired by HelpManager and an About item.
   */
  private JMenu buildHelpMenu(final JFrame parent) {
    JMenu subMenu = new JMenu(ReportManager.ids.getString("help"));
    subMenu.setMnemonic(ReportManager.ids.getString("menu.help.mne").charAt(0));
    JMenuItem helpMenuItem =
      new JMenuItem(ReportManager.ids.getString("help_about"));
    helpMenuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/wgreports/images/help.png"));
    // No action listener is added here; HelpManager registers the help item.
    HelpManager.registerMainHelp(helpMenuItem);
    
    helpMenuItem.setMnemonic(ReportManager.ids.getString("menu.help.contents.mne").charAt(0));
    subMenu.add(helpMenuItem);

    subMenu.add(new JSeparator());
    
    JMenuItem aboutMenuItem = new JMenuItem(ReportManager.ids.getString("about"));
    aboutMenuItem.setMnemonic(ReportManager.ids.getString("menu.help.about.mne").charAt(0));
    aboutMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Version properties are read from a class-path resource; when reading fails the error is
        // logged and the dialog gets empty properties.
        Properties versionProperties = new Properties();
        ClassLoader myClassLoader = getClass().getClassLoader();
        if(null == myClassLoader) {
          myClassLoader = ClassLoader.getSystemClassLoader();
        }
        try {
          final String path = "com/oblato/wgreports/$Version.properties";
          InputStream is = myClassLoader.getSystemResource(path).openStream();
          versionProperties.load(is);
        } catch(Exception ex) {
          logger.error(ex);
        }

        AboutDialog dialog = new AboutDialog(parent, versionProperties);
        ImageIcon image = ReportUtils.getImageIcon("wgreport_app32.png");
        dialog.setImage(image);

        // Centers the dialog on the frame, e.g. a 1000x800 frame at (100,50) and a 400x300 dialog
        // give (400,300).
        Dimension dialogSize = dialog.getPreferredSize();
        Dimension frameSize = parent.getSize();
        Point loc = parent.getLocation();
        dialog.setLocation((frameSize.width - dialogSize.width) / 2 + loc.x,
            (frameSize.height - dialogSize.height) / 2 + loc.y);
        dialog.setVisible(true);
      }
    });
    subMenu.add(aboutMenuItem);
    return subMenu;
  }

  /**
   * Builds the title bar: a gradient panel sized like the logo panel, overlaid with the browse
   * controls at its trailing edge.
   */
  private OverlapPanel createTitlePane() {
    ImagePanel panel = new ImagePanel(ReportUtils.getImageIcon("WGlogo.png"), 
        new Color[] { new Color(0xef, 0x11, 0x11),
                      new Color(0xbf, 0x00, 0x00),
                      new Color(0x9d, 0x00, 0x00),
    }, new float[]{0f, 0.6f, 1f});
    panel.setRoundCorners(1);
    
    titlePane = new MultiGradientPanel(null, new Color[] { 
        new Color(0xef, 0x11, 0x11),
        new Color(0xbf, 0x00, 0x00),
        new Color(0x9d, 0x00, 0x00),
    }, new float[]{0f, 0.6f, 1f});
    // The title panel takes the logo panel's preferred size, so both red bars have the same
    // height.
    titlePane.setPreferredSize(panel.getPreferredSize());
    titlePane.setRoundCorners(1);

    // header
    browsePane = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
    browsePane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
    browsePane.setOpaque(false);
    // Hidden until setReportTitle decides to show it for the selected report.
    browsePane.setVisible(false);
    
    // Add filter button
    browsePane.add(configPane.getFilterPane());
    // Rows hold button, name, icon, rollover icon, tooltip and listener; a null button cell makes
    // a new button, while the back and forward fields are reused.
    Object[][] menuItems = {
        // button name icon rolloverIcon tooltip actionListener
        { null, ReportManager.ids.getString("refresh"), "arrow_refresh.png",
            "arrow_refresh_focus.png",
          ReportManager.ids.getString("refresh_tooltip"),
          new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              if(!loadingReport) {
                reportPane.stop();
                startLoadReportTask(defaultType);
              }
            }
          } 
        },
        { backwardTitle, ReportManager.ids.getString("back"), "back_button.png",
            null,
          ReportManager.ids.getString("back_tooltip"), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              WebBrowser browser = (WebBrowser) reportPane.getContentPane();
              browser.stop();
              browser.back();
              enableBrowserButtons(browser);
            }
          } 
        },
        { forwardTitle, ReportManager.ids.getString("forward"), "forward_button.png",
            null,
          ReportManager.ids.getString("forward_tooltip"), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              WebBrowser browser = (WebBrowser) reportPane.getContentPane();
              browser.stop();
              browser.forward();
              enableBrowserButtons(browser);
            }
          } 
        }
    };

    for(int i = 0; i < menuItems.length; i++) {
      // Reusing the fields lets enableBrowserButtons reach these same buttons.
      final JButton button = (menuItems[i][0] == null) ? (new JButton()) : ((JButton) menuItems[i][0]);
      button.setFocusPainted(false);
      button.setContentAreaFilled(false);
      button.setBorderPainted(false);
      button.setRolloverEnabled(true);
      ImageIcon buttonIcon = ReportUtils.getImageIcon((String) menuItems[i][2]);
      if(buttonIcon != null) {
        button.setIcon(buttonIcon);
      }
      else {
        button.setText((String) menuItems[i][1]);
      }
      buttonIcon = ReportUtils.getImageIcon((String) menuItems[i][2]);
      if(buttonIcon != null) {
        button.setRolloverIcon(buttonIcon);
      }

      // Every row must have a tooltip, since toString is called on it.
      button.setToolTipText(menuItems[i][4].toString());
      button.setIconTextGap(0);
      button.setMargin(new Insets(0, 0, 0, 0));
      
      if(menuItems[i][5] != null) {
        button.addActionListener((ActionListener) menuItems[i][5]);
      }
      browsePane.add(button);
    }
    
    // The controls' preferred size is passed to the title panel as its blocked size.
    titlePane.setBlockedSize(browsePane.getPreferredSize());
    return new OverlapPanel(browsePane, titlePane, false);
  }

  /**
   * Builds the toolbar from a table of rows holding button, name, icon, tooltip and listener, laid
   * out with GridBagLayout.
   */
  private JComponent createToolBarPane() {
    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    toolBar.setRollover(true);
    toolBar.setBorderPainted(true);
    toolBar.setOpaque(false);

    GridBagLayout layout = new GridBagLayout();
    // The frame's layout set here is replaced by BorderLayout in initializeUI; the same layout
    // object also lays out the toolbar.
    this.setLayout(layout);

    // Each button or separator takes the next gridx in row 0 with no extra weight.
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(0, 5, 0, 0);
    constraints.weighty = 0;
    constraints.weightx = 0.0;
    constraints.gridx = 0;
    constraints.gridy = 0;

    toolBar.setLayout(layout);

    help = new JButton();
    // A null button cell creates a new button; the back, forward and help fields are reused so
    // other code can reach them.
    Object[][] menuItems = {
        // button name icon tooltip actionListener
        { null, ReportManager.ids.getString("connect"), "connect.png",
          ReportManager.ids.getString("connect_tooltip"), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              connectToReportServer(null, null, null, -1, -1, null);
            }
          } 
        },
        { null, ReportManager.ids.getString("email"), "send_email.png",
          ReportManager.ids.getString("email_tooltip"), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              emailReport();
            }
          } 
        },
        { null, ReportManager.ids.getString("print"), "print_button.png",
          ReportManager.ids.getString("print_tooltip"), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              printReport();
            }
          } 
        },
        { null, ReportManager.ids.getString("save_as"), "page_save.png",
          ReportManager.ids.getString("save_as_tooltip"), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              saveReport();
            }
          } 
        }, 
        { null, null, null, null, null }, 
        { null, ReportManager.ids.getString("html"), "page_white_html.gif",
          ReportManager.ids.getString("html_tooltip"), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              // HTML and PDF buttons regenerate the selection as type 0 and 1, and both are
              // ignored during a load.
              if(!loadingReport) 
                startLoadReportTask(0);
            }
          } 
        },
        { null, ReportManager.ids.getString("pdf"), "page_white_acrobat.png",
          ReportManager.ids.getString("pdf_tooltip"), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              if(!loadingReport) {
                startLoadReportTask(1);
              }
            }
          } 
        },
        { null, ReportManager.ids.getString("browser"), "world.png",
          ReportManager.ids.getString("browser_tooltip"), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              // Opens the displayed report externally whatever the show-in-browser option says.
              URL url = (reportPane != null) ? reportPane.getURL() : null;
              if(url != null) {
                showReportInDefaultBrowser(url.toString());
              }
            }
          } 
        },
        { null, null, null, null, null },
        { backward, ReportManager.ids.getString("back"), "back_button.png",
          ReportManager.ids.getString("back_tooltip"), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              WebBrowser browser = (WebBrowser) reportPane.getContentPane();
              browser.stop();
              browser.back();
              enableBrowserButtons(browser);
            }
          } 
        },
        { forward, ReportManager.ids.getString("forward"), "forward_button.png",
          ReportManager.ids.getString("forward_tooltip"), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              WebBrowser browser = (WebBrowser) reportPane.getContentPane();
              browser.stop();
              browser.forward();
              enableBrowserButtons(browser);
            }
          } 
        },
        { null, ReportManager.ids.getString("refresh"),
            "arrow_refresh_focus.png", ReportManager.ids.getString("refresh_tooltip"),
          new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              if(!loadingReport) {
                reportPane.stop();
                startLoadReportTask(defaultType);
              }
            }
          } 
        },
        { null, ReportManager.ids.getString("stop"), "stop.png",
          ReportManager.ids.getString("stop_tooltip"), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              stopTasks();
            }
          } 
        },
        { null, null, null, null, null },
        { null, ReportManager.ids.getString("options"), "preferences.png",
          ReportManager.ids.getString("options_tooltip"), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
              setPreferences(true);
            }
          }
        },
        { help, ReportManager.ids.getString("help"), "help.png",
          ReportManager.ids.getString("help_tooltip"), null } };

    // The help button's action comes from HelpManager, since its table row has no listener.
    HelpManager.registerMainHelp(help);
    JButton button;

    for(int i = 0; i < menuItems.length; i++) {
      // A row without button and name is a separator
      if(menuItems[i][0] == null && menuItems[i][1] == null) {
        toolBar.addSeparator(new Dimension(6, 24));
        constraints.gridx++;
      }
      else {
        button = (menuItems[i][0] == null) ? (new JButton()) : ((JButton) menuItems[i][0]);
        ImageIcon bullet = ReportUtils.getImageIcon(menuItems[i][2].toString());
        if(bullet != null) {
          button.setIcon(bullet);
        }
        else {
          button.setText(menuItems[i][1].toString());
        }
        button.setOpaque(false);
        button.setToolTipText(menuItems[i][3].toString());
        button.setIconTextGap(0);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setFocusPainted(false);
        if(menuItems[i][4] != null) {
          button.addActionListener((ActionListener) menuItems[i][4]);
        }
        toolBar.add(button, constraints);
        constraints.gridx++;
      }
    }
    // The final strut gets weight 1, so it takes all spare width and keeps the buttons packed to
    // the left.
    Component glue = Box.createHorizontalStrut(10);
    constraints.weightx = 1.0;
    constraints.gridx++;
    toolBar.add(glue, constraints);

    MultiGradientPanel multiPanel = new MultiGradientPanel(new Color[] { 
        new Color(0x8a, 0x8a, 0x8a),
        new Color(0x66, 0x66, 0x66),
        new Color(0x3f, 0x3f, 0x3f),
    }, new float[] { 0f, 0.6f, 1f});
    return new OverlapPanel(toolBar, multiPanel, false);
  }

  /**
   * Empties the device list, clears serverConnected and shows the disconnected text; it leaves
   * running tasks alone.
   */
  private void disconnectToReportServer() {
    configPane.setEntities(new ArrayList<>());
    serverConnected = false;
    serverLabel.setText(ReportManager.ids.getString("msg_79"));
  }
  
  /**
   * Shows the login dialog and, when the user logs in, saves the address history and starts a
   * connect task with the entered values.
   */
  private void connectToReportServer(String ipStr, String user, String passwordStr, int port,
      int timeout, final String devName) {
    // Labels and messages for the login dialog
    Hashtable<String, String> info = new Hashtable<String, String>();
    // Localized labels and messages handed to the login dialog.
    info.put(LoginDialog.HELP_LABEL, ReportManager.ids.getString("help"));
    info.put(LoginDialog.LOGIN_LABEL, ReportManager.ids.getString("login"));
    info.put(LoginDialog.CANCEL_LABEL, ReportManager.ids.getString("cancel"));
    info.put(LoginDialog.NAME_LABEL, ReportManager.ids.getString("ip_addr"));
    info.put(LoginDialog.USER_LABEL, ReportManager.ids.getString("user"));
    info.put(LoginDialog.PASSPHRASE_LABEL, ReportManager.ids.getString("passphrase"));
    info.put(LoginDialog.TIMEOUT_LABEL, ReportManager.ids.getString("timeout"));
    info.put(LoginDialog.TIMEOUT_UNIT_LABEL, ReportManager.ids.getString("seconds"));
    info.put(LoginDialog.EMPTY_IP, ReportManager.ids.getString("msg_45"));
    info.put(LoginDialog.INVALID_IP, ReportManager.ids.getString("msg_46"));
    info.put(LoginDialog.EMPTY_PASSWORD, ReportManager.ids.getString("msg_47"));
    info.put(LoginDialog.ERROR_DIALOG_TITLE, ReportManager.ids.getString("msg_48"));
    info.put(LoginDialog.EMPTY_USER, ReportManager.ids.getString("msg_50"));
    info.put(LoginDialog.CLEAR_HISTORY, ReportManager.ids.getString("msg_72"));
    
    boolean fromUSB = false;
    
    // Assigns a static field of LoginDialog, so the new label stays for later dialogs too.
    LoginDialog.NAME_LABEL = ReportManager.ids.getString("certificate.ui.server") + ":";
    LoginDialog dialog = new LoginDialog(this,
                                info,
                                ReportUtils.getURL("BlueGlass.png"),
                                ReportUtils.getURL("GoldGlass.png"),
                                ReportManager.appConf.getServerIPs(),
                                true, 
                                fromUSB);
    dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    dialog.setTitle(ReportManager.ids.getString("login_title"));
    dialog.showTimeout(false);
    dialog.showUser(true);

    if(fromUSB) {
      dialog.setGreetings(ReportManager.ids.getString("msg_44"),
          ReportUtils.getImageIcon("WGLogoGray.png"));
    }
    else {
      dialog.setGreetings(ReportManager.ids.getString("msg_44"),
          ReportUtils.getImageIcon("WGLogoGray.png"));
    }

    // Null server or user, a port below 1 and a timeout below 0 take the stored values, e.g. port
    // 0 becomes the stored port while a timeout of 0 is kept.
    ReportDBClient server = reportDB.getReportServer();
    ipStr = (ipStr == null) ? (server.server) : (ipStr);
    user = (user == null) ? (server.getUser()) : user;
    port = (port < 1) ? (server.port) : (port);
    timeout = (timeout < 0) ? (server.timeout) : (timeout);
    
    dialog.setLoginAddress(ipStr);
    dialog.setUser(user);
    dialog.setPassword(passwordStr);
    dialog.setPort(port);
    dialog.setTimeout(timeout);
    dialog.pack();
    dialog.setFocus();
    dialog.setVisible(true);

    // Only return code 0 proceeds; any other code leaves the connection as it is.
    if(0 == dialog.getReturnCode()) {
      try {
        // Replace the saved server history with the dialog's history.
        ReportManager.appConf.clearServerIPs();
        ArrayList history = dialog.getLoginHistory();
        if(history != null) {
          for(Object loginAddr : history) {
            if(loginAddr != null) {
              ReportManager.appConf.addServerIP(loginAddr.toString());
            }
          }
        }
        ipStr = dialog.getLoginAddress();
        passwordStr = dialog.getPassword();
        user = dialog.getUser();
        port = dialog.getPort();
        timeout = dialog.getTimeout();

        String title = ReportManager.ids.getString("msg_1", ipStr, String.valueOf(port));
        // The monitor pops up at once, but the task drops its reference to it.
        final ProgressMonitor pm = new ProgressMonitor(this, title, null, 0, 100);
        pm.setMillisToDecideToPopup(0);
        pm.setMillisToPopup(0);
        pm.setMinimum(0);
        pm.setMaximum(100);
        LoadConnectServerTask connTask =
            new LoadConnectServerTask(pm, ipStr, user, passwordStr, port, timeout, devName);
        stopAndExecuteNewTask(connTask);
      } catch(Exception ex) {
        String msg = ReportManager.ids.getString("msg_73");
        JXErrorPane.showDialog(this, ReportUtils.setErrorInfo(msg, ex));
        logger.error(msg + "  (" + ex.getLocalizedMessage() + ")");
        logger.debug(msg, ex);
      }
    }
  }

  /**
   * SwingWorker run as a plain Runnable on taskPool: run calls doInBackground on the pool thread
   * and then done on the event thread. It logs in and fetches devices and templates off the event
   * thread, then fills the UI inside invokeAndWait.
   */
  class LoadConnectServerTask extends SwingWorker<Void, Integer> implements PropertyChangeListener {
    private String serverIP;
    private String user;
    private String password;
    private String deviceName;
    private int timeout;
    private int port;
    private ProgressMonitor monitor;
    private boolean stopTask;

    public LoadConnectServerTask(ProgressMonitor progressMonitor, String serverIP, String user,
        String passwd, int port, int timeout, String devName) {
      // Same fallbacks as connectToReportServer: null server or user, port below 1 and timeout
      // below 0 take the stored values.
      ReportDBClient server = reportDB.getReportServer();
      if(serverIP == null) {
        this.serverIP = server.server;
      }
      else {
        this.serverIP = serverIP;
      }
      if(user == null) {
        this.user = server.getUser();
      }
      else {
        this.user = user;
      }
      if(port < 1) {
        this.port = server.port;
      }
      else {
        this.port = port;
      }
      if(timeout < 0) {
        this.timeout = server.timeout;
      }
      else {
        this.timeout = timeout;
      }
      this.password = passwd;
      this.deviceName = devName;
      this.monitor = progressMonitor;
      this.stopTask = false;    // Doesn't stop by default
      this.monitor = null;      // disable monitor
    }

    /**
     * Returns at once while monitor is null. With a monitor, a cancel there sets stopTask, which
     * doInBackground checks after login.
     */
    public void propertyChange(PropertyChangeEvent evt) {
      // Not showing status bar
      if(monitor == null) return;
      
      // Cancel from the outside
      if(monitor.isCanceled()) {
        stopTask = true;
        monitor.close();
        cancel(true);
      }
      // Watch progress
      else if(evt.getPropertyName().equals("progress")) {
        monitor.setProgress((Integer) evt.getNewValue());
      }
    }

    /**
     * Runs on the event thread after doInBackground, including early returns and failures; it
     * clears loadingReport and stopNow so later loads work.
     */
    @Override
    public void done() {
      if(monitor != null) {
        monitor.close();
      }
      loadingReport = false;
      setProgressStatus(null, false);
      ReportManager.stopNow = false;
    }

    /**
     * Logs in, loads the device list and template tree, then fills the UI; each failure shows a
     * message and disconnects.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Void doInBackground() {
      // With no server or a null password nothing is tried; done still runs.
      if(serverIP == null || serverIP.isEmpty() || password == null) return null;
      
      ReportManager.stopNow = false;
      setProgressStatus(null, true);
      loadingReport = true;
      // Cleared first so a failed attempt leaves the frame disconnected.
      serverConnected = false;
      String status = ReportManager.ids.getString("msg_1", serverIP);
      setProgressStatus(status, true);
      // Progress steps: 25 before login, 40 after it, 55 after devices, 65 to 75 while the
      // template tree is set, 100 at the end.
      setProgress(25);

      try {
        reportDB.connectDB(serverIP, user, password, port, timeout);
        // Stop if the task was cancelled meanwhile.
        if(stopTask) {
          disconnectToReportServer();
          return null;
        }
        setProgress(40);
        setProgressStatus(ReportManager.ids.getString("msg_62"), true);

        long start = System.currentTimeMillis();
        ArrayList devices = reportDB.getDevices();
        long end = System.currentTimeMillis();
        logger.debug("  ==> It took " + (end - start) / 1000 + " set up the Firebox selection list.");
        setProgress(55);
        // Fetched here, off the event thread, so only the UI updates run inside invokeAndWait.
        final ReportNode templates = reportDB.getReportTemplateTree();
        // The device list, both trees and the server label are changed on the event thread, as
        // the device and range listeners change them.
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            configPane.setEntities(devices);
            if(deviceName != null) {
              configPane.selectEntity(deviceName);
            }
            serverConnected = true;

            setProgress(65);
            if(templateTree != null)
              templateTree.clearSelection();
            // The template tree is set from the fetched templates and then rebuilt again by
            // reloadTemplateTree below from the entity list.
            templateTree.setReportTree(templates);
            setProgress(70);
            sleep();
            templateTree.expandAll();
            setProgress(75);

            // Both reloads run on the event thread after the device list is set, so they use the
            // new devices.
            reloadReportTree();
            reloadTemplateTree();

            setProgress(100);
            serverLabel.setText(ReportManager.ids.getString("msg_55", serverIP));
          }
        });
        // Set again after invokeAndWait returns, in addition to inside the Runnable.
        serverConnected = true;
      } catch(SSLHandshakeException ssle) {
        // A failed SSL handshake gets its own message; debug builds show the full error pane.
        String msgTitle = ReportManager.ids.getString("msg_2") + " " + serverIP;
        String message = ReportManager.ids.getString("msg_76");
        setProgressStatus(message, false);
        if(ReportManager.DEBUG) {
          JXErrorPane.showDialog(ReportManagerFrame.this, ReportUtils.setErrorInfo(msgTitle, message, ssle));
        }
        else {
          JOptionPane.showMessageDialog(ReportManagerFrame.this, message, msgTitle, JOptionPane.ERROR_MESSAGE);
        }
        logger.error(message + "  (" + ssle.getLocalizedMessage() + ")");
        logger.debug(message, ssle);
        disconnectToReportServer();
      } catch(XmlRpcException xmlrpce) {
        String msgTitle = ReportManager.ids.getString("msg_2") + " " + serverIP;
        String message = ReportManager.ids.getString("msg_77");
        setProgressStatus(message, false);
        // An HTTP 401 reply shows the login-failure message with the server title; other XML-RPC
        // errors show the server title as the message.
        if(xmlrpce.getMessage().indexOf("HTTP response code: 401") != -1) {
          JOptionPane.showMessageDialog(ReportManagerFrame.this, message, msgTitle, JOptionPane.ERROR_MESSAGE);
        }
        else {
          JOptionPane.showMessageDialog(ReportManagerFrame.this, msgTitle,
              ReportManager.ids.getString("error_title"), JOptionPane.ERROR_MESSAGE);
        }
        logger.error(message + "  (" + xmlrpce.getLocalizedMessage() + ")");
        logger.debug(message, xmlrpce);
        disconnectToReportServer();
      } catch(IOException ioe) {
        String msgTitle = ReportManager.ids.getString("msg_2") + " " + serverIP;
        String message = ReportManager.ids.getString("msg_77");
        setProgressStatus(message, false);
        if(ReportManager.DEBUG) {
          JXErrorPane.showDialog(ReportManagerFrame.this, ReportUtils.setErrorInfo(msgTitle, message, ioe));
        }
        else {
          JOptionPane.showMessageDialog(ReportManagerFrame.this, message, msgTitle, JOptionPane.ERROR_MESSAGE);
        }
        logger.error(message + "  (" + ioe.getLocalizedMessage() + ")");
        logger.debug(message, ioe);
        disconnectToReportServer();
      } catch(Exception e) {
        // Other errors print the stack trace, show a dialog and are logged before disconnecting.
        e.printStackTrace();
        String msgTitle = ReportManager.ids.getString("msg_2") + " " + serverIP;
        setProgressStatus(msgTitle, false);
        if(ReportManager.DEBUG) {
          JXErrorPane.showDialog(ReportManagerFrame.this, ReportUtils.setErrorInfo(msgTitle, e));
        }
        else {
          JOptionPane.showMessageDialog(ReportManagerFrame.this, msgTitle,
              ReportManager.ids.getString("error_title"), JOptionPane.ERROR_MESSAGE);
        }

        JXErrorPane.showDialog(ReportManagerFrame.this, ReportUtils.setErrorInfo(msgTitle, e));
        logger.error(msgTitle + "  (" + e.getLocalizedMessage() + ")");
        logger.debug(msgTitle, e);
        disconnectToReportServer();
      }
      // Clears the status text after success or failure; done then clears loadingReport.
      setProgressStatus("", false);
      return null;
    }
  }
  
  /**
   * Pauses the calling thread for 10 ms, and every expandAll in this class comes after it. Called
   * from the connect task's tree step, from listeners and from menus, it pauses the event thread.
   */
  private void sleep() {
    try {
      Thread.sleep(10);
    } catch(InterruptedException ex) {
      // The caller carries on after an interruption; the exception is only printed and logged.
      ex.printStackTrace();
      logger.debug(ex);
    }
  }

}
