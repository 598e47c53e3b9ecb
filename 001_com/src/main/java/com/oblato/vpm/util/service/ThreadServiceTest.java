/*
 * Swing test window that runs a ThreadService, built with the count given to the constructor, and
 * shows Sleeper tasks in a two-column table of name and status. A static initializer first sets
 * English defaults for every label and message, then overrides them from a resource bundle. The
 * constructor builds the service, the table model and a button row, and gives each button a
 * listener built with this frame. Each Sleeper updates its own status string as it runs, and the
 * table model reads those strings row by row.
 */
package com.oblato.vpm.util.service;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class ThreadServiceTest extends JFrame {
  private static Logger logger = Logger.getLogger(ThreadServiceTest.class);

  /**
   * Base name of the bundle loaded in the static initializer.
   */
  static final String resourceFile = "com.oblato.vpm.util.service.Resource";
  /**
   * Stays null if the bundle load throws; the defaults already set then remain in use.
   */
  static ResourceBundle res = null;
  private static String refreshBtn;

  private static String startBtn;
  private static String startAndWaitBtn;

  private static String stopBtn;
  private static String stopnowBtn;

  private static String exitBtn;

  private static String threadServiceTestLbl;

  /**
   * Keeps a {0} slot for one value, so the text needs formatting before display.
   */
  static String unfinishedJobs;

  static String startMessage;
  static String serviceisclosed;
  static String stopMessage;

  static String stopMsg;
  static String stopNowMsg;

  static String waiting;
  static String running;
  static String interrupted;
  static String done;

  JTable table;
  MyTableModel tableModel;

  JButton startButton;
  JButton startWaitButton;
  JButton stopButton;
  JButton stopNowButton;
  JButton exitButton;
  JButton refreshButton;

  /**
   * Index 0 is the task name column and index 1 the status column, matching how getValueAt picks a
   * value.
   */
  String[] columnNames = { "Tasks", "Status" };
  /**
   * Set in the constructor; each Sleeper prints it before and after sleeping.
   */
  ThreadService service = null;
  /************************************************************************************************************/
  static {
    // Defaults run first so every string has a value even if the bundle or a lookup fails;
    // catching Throwable keeps class initialization from failing.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable th) {
      logger.error(th.getMessage(), th);
    }
  }

  /************************************************************************************************************/
  public ThreadServiceTest(int nPortions) {
    // The title is already set here because the static initializer runs before any instance is
    // created.
    super(threadServiceTestLbl);

    service = new ThreadService(nPortions);

    // Closing the window ends the whole JVM, not just this frame.
    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

    tableModel = new MyTableModel();
    table = new JTable(tableModel);

    JScrollPane scrollPaneTable = new JScrollPane(table);
    scrollPaneTable.setPreferredSize(new Dimension(400,300));

    // Also creates the button fields and wires their listeners.
    JPanel pnlAction = createActionPanel();

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout(5,10));
    contentPane.add(scrollPaneTable, BorderLayout.CENTER);
    contentPane.add(pnlAction, BorderLayout.SOUTH);

    // Sizes the frame from the 400x300 table area plus the preferred height of the button row.
    pack();
  }
  
  /************************************************************************************************************/
  private JPanel createActionPanel() {
    JPanel pnlAction = new JPanel();

    refreshButton = new JButton(refreshBtn);
    startButton = new JButton(startBtn);
    startWaitButton = new JButton(startAndWaitBtn);
    stopButton = new JButton(stopBtn);
    stopNowButton = new JButton(stopnowBtn);
    exitButton = new JButton(exitBtn);

    JLabel separator = new JLabel("  ");

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    pnlAction.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    pnlAction.setLayout(gridbag);

    // All components share one row; only the spacer label gets weight, so any extra width goes to
    // it.
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(2,2,2,0);

    c.weightx = 0.0;
    gridbag.setConstraints(refreshButton, c);
    pnlAction.add(refreshButton);

    // The spacer takes the extra width, pushing Refresh to the left and the other buttons to the
    // right.
    c.weightx = 1.0;
    gridbag.setConstraints(separator, c);
    pnlAction.add(separator);

    c.weightx = 0.0;

    gridbag.setConstraints(startButton, c);
    pnlAction.add(startButton);

    gridbag.setConstraints(startWaitButton, c);
    pnlAction.add(startWaitButton);

    gridbag.setConstraints(stopButton, c);
    pnlAction.add(stopButton);

    gridbag.setConstraints(stopNowButton, c);
    pnlAction.add(stopNowButton);

    // REMAINDER makes Exit the last cell of the row.
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(exitButton, c);
    pnlAction.add(exitButton);

    // Must come after the buttons are created, because listeners are added to those fields.
    setActions();

    return pnlAction;
  }

  /************************************************************************************************************/
  private void setActions() {
    refreshButton.addActionListener(new RefreshListener(this));
    startButton.addActionListener(new StartListener(this));
    startWaitButton.addActionListener(new StartAndWaitListener(this));
    stopButton.addActionListener(new StopListener(this));
    stopNowButton.addActionListener(new StopNowListener(this));
    exitButton.addActionListener(new ExitListener(this));
  }

  /************************************************************************************************************/
  public static void main(String[] args) {
    // Passes 5 as the count for the ThreadService.
    ThreadServiceTest frame = new ThreadServiceTest(5);

    // Half the screen size is used as the top-left corner, so the frame starts at the screen
    // centre and extends down and right, e.g. (960, 540) on a 1920x1080 screen.
    final int WIDTH  = Toolkit.getDefaultToolkit().getScreenSize().width/2;
		final int HEIGHT = Toolkit.getDefaultToolkit().getScreenSize().height/2;

    frame.setLocation(WIDTH, HEIGHT);
    frame.setVisible(true);
  }

//===========================  Start Localization Code Region =====================================
  private static void resourceDefaults() {
    refreshBtn   = "Refresh";

    startBtn = "Start";
    startAndWaitBtn  = "Start & Wait";

    stopBtn  = "Stop";
    stopnowBtn  = "Stop now";

    exitBtn = "Exit";

    threadServiceTestLbl = "Thread Service Test...";

    unfinishedJobs = 
      "There are unfinished jobs. Could not start a new service.\n {0}";

    startMessage = " Start Message";
    serviceisclosed = " Service is closed.";
    stopMessage = " Stop Message";

    stopMsg = " Stop...";
    stopNowMsg = " Stop now...";

    waiting = "Waiting...";
    running = "Running...";
    interrupted = "Interrupted";
    done = "Done";

  }

  /**
   * Each key replaces its default only when the lookup returns non-null; if one lookup throws, the
   * remaining strings keep their defaults.
   */
  private static void initLocalization() {
    try {
      String str = null;

      str  = LocalizeUtils.getResStr(res, "ThreadServiceTest.ui.RefreshBtn");
      if(str != null) refreshBtn = str;

      str  = LocalizeUtils.getResStr(res, "ThreadServiceTest.ui.StartBtn");
      if(str != null) startBtn = str;

      str  = LocalizeUtils.getResStr(res, "ThreadServiceTest.ui.StartAndWaitBtn");
      if(str != null) startAndWaitBtn = str;

      str  = LocalizeUtils.getResStr(res, "ThreadServiceTest.ui.StopBtn");
      if(str != null) stopBtn = str;

      str  = LocalizeUtils.getResStr(res, "ThreadServiceTest.ui.StopnowBtn");
      if(str != null) stopnowBtn = str;

      str  = LocalizeUtils.getResStr(res, "ThreadServiceTest.ui.ExitBtn");
      if(str != null) exitBtn = str;

      str  = LocalizeUtils.getResStr(res, "ThreadServiceTest.ui.threadServiceTestLbl");
      if(str != null) threadServiceTestLbl  = str;

      str  = LocalizeUtils.getResStr(res, "ThreadServiceTest.msg.unfinishedJobs");
      if(str != null) unfinishedJobs  = str;

      str  = LocalizeUtils.getResStr(res, "ThreadServiceTest.msg.StartMessage");
      if(str != null) startMessage  = str;

      str  = LocalizeUtils.getResStr(res, "ThreadServiceTest.msg.Serviceisclosed");
      if(str != null) serviceisclosed = str;

      str  = LocalizeUtils.getResStr(res, "ThreadServiceTest.msg.StopMessage");
      if(str != null) stopMessage  = str;

      str  = LocalizeUtils.getResStr(res, "ThreadServiceTest.msg.Stop");
      if(str != null) stopMsg  = str;

      str  = LocalizeUtils.getResStr(res, "ThreadServiceTest.msg.Stopnow");
      if(str != null) stopNowMsg  = str;

      str  = LocalizeUtils.getResStr(res, "ThreadServiceTest.msg.Waiting");
      if(str != null) waiting  = str;

      str  = LocalizeUtils.getResStr(res, "ThreadServiceTest.msg.Running");
      if(str != null) running  = str;

      str  = LocalizeUtils.getResStr(res, "ThreadServiceTest.msg.Interrupted");
      if(str != null) interrupted  = str;

      str  = LocalizeUtils.getResStr(res, "ThreadServiceTest.msg.Done");
      if(str != null) done  = str;

    } catch(Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }
//===========================  End Localization Code Region =====================================
  class MyTableModel extends AbstractTableModel {
    
    /**
     * Null until setData is called; the table then reports zero rows.
     */
    ThreadServiceTest.Sleeper[] data = null;

    public String getColumnName(int columnIndex) {
      return ThreadServiceTest.this.columnNames[columnIndex];
    }

    public int getRowCount() {
      return (data == null ? 0 : data.length);
    }

    public int getColumnCount() {
      return ThreadServiceTest.this.columnNames.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      ThreadServiceTest.Sleeper sleeper = data[rowIndex];
      // Column 0 gives the name; any other index gives the status.
      return (columnIndex == 0 ? sleeper.getName() : sleeper.getStatus());
    }
    
    /**
     * Swaps in the whole array; firing a data change makes the JTable re-read every row, so the
     * row count can change too.
     */
    public void setData(ThreadServiceTest.Sleeper[] data) {
      this.data = data;
      super.fireTableDataChanged();
    }
    
    public ThreadServiceTest.Sleeper getDataAt(int rowIndex) {
      // Throws if data is still null or rowIndex is outside the array.
      return data[rowIndex];  
    }

  }

  class Sleeper implements Runnable {
    
    String name;
    /**
     * Takes the waiting text as it stands when the Sleeper is created.
     */
    String status = ThreadServiceTest.waiting;
    
    public Sleeper(String name) {
      this.name = name;
    }
    
    /**
     * Status moves from waiting to running, then to done or to interrupted.
     */
    public void run() {
      status = ThreadServiceTest.running;
      System.out.println("^^> "+ThreadServiceTest.this.service);
      System.out.println("  --> "+name+" is going to sleep for awhile.");
      try {
        // Sleeps a random time from 0 up to just under 10000 ms, e.g. Math.random() of 0.4237
        // gives 4237 ms.
        Thread.sleep((int)(Math.random()*10000));
      } catch (InterruptedException ie) {
        // An interrupt ends the task early, so neither the awake line nor the done status is
        // reached.
        status = ThreadServiceTest.interrupted;
        return;
      }
      System.out.println("  <-- "+name+" is awake.");
      status = ThreadServiceTest.done;
      System.out.println("<^^ "+ThreadServiceTest.this.service);
    }
    
    public String getName() {
      return this.name;
    }
    
    public String getStatus() {
      return this.status;
    }
    
  }
}
