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

  static final String resourceFile = "com.oblato.vpm.util.service.Resource";
  static ResourceBundle res = null;
  private static String refreshBtn;

  private static String startBtn;
  private static String startAndWaitBtn;

  private static String stopBtn;
  private static String stopnowBtn;

  private static String exitBtn;

  private static String threadServiceTestLbl;

  private static String unfinishedJobs;

  private static String startMessage;
  private static String serviceisclosed;
  private static String stopMessage;

  private static String stopMsg;
  private static String stopNowMsg;

  private static String waiting;
  private static String running;
  private static String interrupted;
  private static String done;

  JTable table;
  MyTableModel tableModel;

  JButton startButton;
  JButton startWaitButton;
  JButton stopButton;
  JButton stopNowButton;
  JButton exitButton;
  JButton refreshButton;

  String[] columnNames = { "Tasks", "Status" };
  ThreadService service = null;
  /************************************************************************************************************/
  static {
    try {
      resourceDefaults();
      // Defaults are set before the bundle loads, so every label has a value even if loading
      // throws, and initLocalization only replaces the ones it finds. Catching Throwable keeps an
      // error here from failing class initialization, which would make the class unusable.
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable th) {
      logger.error(th.getMessage(), th);
    }
  }

  /************************************************************************************************************/
  public ThreadServiceTest(int nPortions) {
    // The title is read from a static field, which the static block fills before any instance is
    // built.
    super(threadServiceTestLbl);

    service = new ThreadService(nPortions);

    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

    tableModel = new MyTableModel(this);
    table = new JTable(tableModel);

    JScrollPane scrollPaneTable = new JScrollPane(table);
    // Preferred size only; pack() uses it to size the window.
    scrollPaneTable.setPreferredSize(new Dimension(400,300));

    JPanel pnlAction = createActionPanel();

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout(5,10));
    contentPane.add(scrollPaneTable, BorderLayout.CENTER);
    contentPane.add(pnlAction, BorderLayout.SOUTH);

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

    c.fill = GridBagConstraints.BOTH;
    // No right inset, so neighbouring buttons are 2 pixels apart, not 4.
    c.insets = new Insets(2,2,2,0);

    c.weightx = 0.0;
    gridbag.setConstraints(refreshButton, c);
    pnlAction.add(refreshButton);

    // The blank label takes all spare width, pushing Refresh to the left edge and the other
    // buttons to the right. weightx goes back to 0 afterwards so the buttons keep their preferred
    // width.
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

    // REMAINDER ends the row at Exit, so all seven components sit on one line.
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(exitButton, c);
    pnlAction.add(exitButton);

    // Listeners attach to the button fields, so this must run after the buttons are created.
    setActions();

    return pnlAction;
  }

  /************************************************************************************************************/
  private void setActions() {
    refreshButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Status text changed outside the table appears only after this event makes the view
        // reread the model.
        tableModel.fireTableDataChanged();
      }
    });

    startButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(!service.isPerformeProcess()) {
          MyData [] data = tableModel.getResourses();
          // The model always holds five rows, so data[0] exists; its Status text becomes the start
          // message.
          service.start(data, data[0].getMsg());
        } else {
          // While isPerformeProcess() reports true, one new item is added to the running work
          // instead of starting over.
          MyData data = new MyData(serviceisclosed);
          data.start(false, startMessage);
          MyData [] newData = { data };
          service.startAdd(newData, startMessage);
        }
        
      }
    });

    startWaitButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // startAndWait blocks, so it runs off the event thread
        Thread t = new Thread(new Runnable() {
          public void run() {
            if(!service.isPerformeProcess()) {
              MyData [] data = tableModel.getResourses();
              ActionEvent ae = new ActionEvent(ThreadServiceTest.this,
                ActionEvent.ACTION_PERFORMED, "ThreadServiceTest.actionPerformed");
              ActionListener al = new ActionListener() {
                public void actionPerformed(ActionEvent e) { }
              };
              // A no-op listener is registered before startAndWait.
              service.addPerformActionTool(al);
              try {
                service.startAndWait(data, ae, startMessage);
              } catch(java.lang.Exception ex) {
                logger.error(ex.getMessage(), ex);
              }
            } else {
              JOptionPane.showMessageDialog(ThreadServiceTest.this, unfinishedJobs,
                                            startMessage, JOptionPane.INFORMATION_MESSAGE);
            }
          }
        });
        t.start();
      }
    });

    stopButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Both stop buttons act only while isPerformeProcess() is false; otherwise a click does
        // nothing and shows no message.
        if(!service.isPerformeProcess()) {
          boolean b = service.isRun();
          if(b) {
            service.stopAdd(stopMessage, null);
          } else {
            JOptionPane.showMessageDialog(ThreadServiceTest.this, unfinishedJobs,
                                          startMessage, JOptionPane.INFORMATION_MESSAGE);
          }
        }
      }
    });

    stopNowButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(!service.isPerformeProcess()) {
          boolean b = service.isRun();

          if(b) {
            // This listener goes to stopNowAdd together with ae; when it runs, it queues three
            // more items and refreshes the table.
            ThreadServiceTestPerformActionTool  pa = new ThreadServiceTestPerformActionTool(tableModel);
            ActionEvent ae = new ActionEvent(ThreadServiceTest.this,
              ActionEvent.ACTION_PERFORMED, "ThreadServiceTest.actionPerformed");

            service.stopNowAdd(stopMessage, pa, ae);
          } else {
            JOptionPane.showMessageDialog(ThreadServiceTest.this, unfinishedJobs,
                                          startMessage, JOptionPane.INFORMATION_MESSAGE);
          }
        }
      }
    });

    exitButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Only hides the frame. EXIT_ON_CLOSE applies to closing the window, not to
        // setVisible(false), so the JVM keeps running.
        ThreadServiceTest.this.setVisible(false);
      }
    });
  }

  /************************************************************************************************************/
  public static void main(String[] args) {
    ThreadServiceTest frame = new ThreadServiceTest(5);

    // Half the screen size is used as the top-left corner, so the window starts at screen center.
    // For example, 1920x1080 gives (960, 540).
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

  private static void initLocalization() {
    try {
      String str = null;

      str  = LocalizeUtils.getResStr(res, "ThreadServiceTest.ui.RefreshBtn");
      // A key absent from the bundle returns null here and leaves the default in place.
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
  /* ===============================  class MyTableModel  ============================*/
  class MyTableModel extends AbstractTableModel {
    private ThreadServiceTest parent;
    private MyData [] resourses = null;

    public MyTableModel(ThreadServiceTest app) {
      super();
      parent = app;
      // Five fixed rows, each given an index 0 to 4. The array is never replaced, so getRowCount
      // always returns 5.
      MyData data1 = new MyData("  Pat Quill   ", 0);
      MyData data2 = new MyData("Dana Ferro    ", 1);
      MyData data3 = new MyData("Robin Vale    ", 2);

      MyData data4 = new MyData("  Dana Quill  ", 3);
      MyData data5 = new MyData(" Lee Harwick  ", 4);
      MyData [] res = {data1, data2, data3, data4, data5};
      resourses = res;
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    public int getRowCount() {
      int n = 0;
      if(resourses != null) n = resourses.length;
      return n;
    }

    public String getColumnName(int col) {
      return columnNames[col];
    }

    public Object getValueAt(int row, int col) {
      // A single space is shown for a null row or for any column other than 0 and 1.
      Object val = new String(" ");
      switch(col) {
        case 0:
          if(resourses[row] != null){
            val = resourses[row].getName();
          }
        break;

        case 1:
          if(resourses[row] != null){
            val = resourses[row].getMsg();
          }
        break;

        default:
      }

      return val;
    }

    public MyData[] getResourses() {
      return resourses;
    }

    public MyData getResource(int row) {
      MyData data = resourses[row];
      return data;
    }

    public boolean isCellEditable(int row, int col) {
      // Only the Status column is editable. setValueAt casts the value to String.
      return (col == 1);
    }

    public void setValueAt(Object value, int row, int col) {
      // Negative rows and null entries are ignored. A row past the end throws
      // ArrayIndexOutOfBoundsException.
      if(row >= 0) {
        if(resourses[row] != null) {
          String str = (String) value;
      
          resourses[row].setMsg(str);
          fireTableCellUpdated(row, col);
          try {
            // The calling thread pauses 100 ms after each update, and an interrupt during the
            // pause is swallowed.
            Thread.sleep(100);
          } catch (java.lang.Exception e) {}
        }
      }
    }
  }

  class ThreadServiceTestPerformActionTool implements ActionListener {
    private MyTableModel tableModel = null;

    ThreadServiceTestPerformActionTool(MyTableModel tableModel) {
      this.tableModel = tableModel;
    }

    public void actionPerformed(ActionEvent e) {
      MyData data = null;
      try {
        data = new MyData(" Start\n");
        data.start(true, stopMsg);
        MyData[] newData = { data };
        // Each item is queued in its own one-element batch. If one call throws, the later ones are
        // skipped, but the table is still refreshed.
        service.startAdd(newData, stopMessage);

        data = new MyData(" Next data\n");
        data.start(true, stopMsg);
        MyData [] newData1 = { data };
        service.startAdd(newData1, stopMessage);

        data = new MyData(" Last data\n");
        data.start(true, stopMsg);
        MyData [] newData2 = { data };
        service.startAdd(newData2, stopMessage);
      } catch (java.lang.Exception ex) { System.err.println(interrupted); }
      tableModel.fireTableDataChanged();
     }
  }
}
