/*
 * Builds and runs a modal dialog that creates or edits a report schedule: which devices and
 * reports it covers, when it runs, who gets email and how the output is written. The constructor
 * lays out three tabs. populateData then pulls devices, report types and company names through the
 * mediator's XML client and copies the stored ScheduleObj into the widgets, turning stored GMT
 * times into local ones. Radio buttons and checkboxes keep their dependent controls enabled or
 * disabled in step. On OK, validateValues checks the input, syncValues writes it into a working
 * copy and converts local times back to GMT, and ok() makes that copy the result that
 * getUserObject returns.
 */
package com.oblato.serveradmin.reportserver;

import com.oblato.serveradmin.reportserver.data.ScheduleObj;
import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.serveradmin.util.CommonPropDialog;
import com.oblato.serveradmin.util.CommonUtils;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.serveradmin.util.UtilButtonPanel;
import com.oblato.uiutil.ComboItem;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.TimeZoneComboBox;
import com.oblato.util.TimeZoneUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Dialog state lives in widget fields plus two ScheduleObj references. scheduleObj is what the
 * dialog was opened with, and cloneObj is the copy that receives the edits. Several maps are
 * shared with the tree selection listeners. Many widgets are switched on and off together from
 * several places, namely populateData, the radio listeners and updateScheduleUI, so a change to
 * one enabling rule has to be copied to the others.
 */
public class Add_EditSchedule extends CommonPropDialog 
{
	/**
	 * Content pane handed to the base dialog's initialize; jbInit places the header and the tab
	 * pane in its center.
	 */
	AbstractPropPane panel  = new AbstractPropPane();
	private UtilButtonPanel panelButton	= new UtilButtonPanel(11);

  /**
   * Set true by ok() once validation and sync have passed, and set false by cancel() and by
   * validateValues when the server reports no devices.
   */
  public boolean pressedOk = false;
  private AdminUIMediator mediator;
  static Logger logger = Logger.getLogger(Add_EditSchedule.class);

  /**
   * Shown in red above the name row only when the server's device list is empty; updateScheduleUI
   * toggles it.
   */
  private JLabel placeHolder = new JLabel(AdminUIConst.SCHEDULE_MSG);
  private JLabel scheduleNameLabel = new JLabel(AdminUIConst.SCHEDULE_NAME_LBL);
  private JTextField scheduleNameText = new JTextField(36);
  private JLabel applianceLabel = new JLabel(AdminUIConst.SCHEDULED_REP_LBL1);

  private JLabel applianceListLabel = new JLabel(AdminUIConst.DEVICES_LBL);
  
  JLabel dailyRangeLbl= new JLabel(AdminUIConst.RECUR_LBL);
  JLabel dailyLbl = new JLabel(AdminUIConst.RECUR_LBL);
  JLabel weeklyLbl = new JLabel(AdminUIConst.RECUR_LBL);
  private JScrollPane applianceListPane = new JScrollPane();
  /**
   * Listener on the device tree; populateDeviceJTree creates it with the chosen-device map.
   */
  private MyGroupNodeSelectionListener myGroupSelectionListener;

  /**
   * Root of the device tree. populateDeviceJTree hangs one child per device under it and marks it
   * selected when the chosen map is as large as the device list.
   */
  private MyDefaultGroupTreeNode deviceRoot = new MyDefaultGroupTreeNode(
      AdminUIConst.ALL_DEVICES_LBL);
  private DefaultTreeModel deviceTreeModel = new DefaultTreeModel(deviceRoot);

  private JTree deviceTree = new JTree(deviceTreeModel);
  private MyGroupCellRenderer myGroupCellRenderer;
  /**
   * Existing schedule names; validateValues compares the entered name, lower-cased, against them,
   * but only for a new schedule.
   */
  private ArrayList scheduleNameList;
  /**
   * Schedule being shown. ok() replaces it with cloneObj, so it carries the dialog's input only
   * after a successful OK.
   */
  ScheduleObj scheduleObj;
  /**
   * Working copy that syncValues fills. For a new schedule it is the same object as scheduleObj.
   * For an edit it is a clone, so a cancelled edit never receives what syncValues would write.
   */
  ScheduleObj cloneObj;

  /**
   * Chosen devices keyed by serial number. It is loaded from the schedule in edit mode, passed to
   * the device tree's selection listener and stored on the schedule by syncValues. An empty map
   * fails validation when devices exist.
   */
  HashMap currentApplianceMap = new HashMap();
  /**
   * Every device known to the server, mapping serial number to the value shown first in each tree
   * label. When it is empty, updateScheduleUI locks the dialog.
   */
  private HashMap appList = new HashMap();

  /**
   * Pixel gap between the run-multiple radio and the schedule combo; END_RADIO_PADDING is the gap
   * after each End by radio.
   */
  private int RADIO_PADDING = 26;
  private int END_RADIO_PADDING = 21;

  private JLabel scheduleDescLabel = new JLabel(AdminUIConst.DESC_LBL);
  private JTextField scheduleDescText = new JTextField(36);

  /**
   * Root of the report tree. Main reports hang under it, and their sub-reports under them.
   */
  private MyDefaultMutableTreeNode root = new MyDefaultMutableTreeNode(
      AdminUIConst.OBLATO_REPORTS);
  private DefaultTreeModel treeModel = new DefaultTreeModel(root);

  private JTree tree = new JTree(treeModel);

  JScrollPane scpMembers1 = new JScrollPane();
  /**
   * MainReports entries, each owning a list of SubReports. populateData or setEditMode replaces it
   * with the server's list, sorts it by name and puts the two extra groups in front.
   */
  ArrayList reportList = new ArrayList();

  /**
   * Maps a report ID (boxed int) to the string "true" or "false" for each sub-report shown in the
   * tree. It is shared with the report tree's listener, read by the validation rules and stored on
   * the schedule by syncValues.
   */
  private HashMap reportActiveStatus = new HashMap();

  private JLabel reportTypeLabel = new JLabel(AdminUIConst.REP_TYPES_LBL);
  private JLabel reportScheduleLabel = new JLabel(AdminUIConst.REP_SCHEDULE_LBL);
  /**
   * Run once and run multiple share a ButtonGroup. Run once starts selected. The choice decides
   * which date controls are enabled and whether the schedule combo is read at all.
   */
  private JRadioButton runOne = new JRadioButton(AdminUIConst.RUN_ONCE_LBL, true);
  private JRadioButton runMultiple = new JRadioButton(AdminUIConst.RUN_MULTIPLE_LBL);

  private JLabel dailyStartDtTimeLbl = new JLabel(AdminUIConst.START_DTTIME_LBL);

  /**
   * When loaded, each date and time pair is built from one Date but gets its own SpinnerDateModel.
   * syncValues takes the day from the date spinner and the time of day from the time spinner.
   */
  private JSpinner jSpinnerDailyRecurStartDate = new JSpinner();
  private JSpinner jSpinnerDailyRecurStartTime = new JSpinner();
  private JSpinner jSpinnerDailyRecurEndDate = new JSpinner();
  private JSpinner jSpinnerDailyRecurEndTime = new JSpinner();

  /**
   * Stays selected unless the stored daily end date is non-empty, in which case populateData
   * selects dailyEndBy.
   */
  private JRadioButton noDailyEndDate = new JRadioButton(AdminUIConst.NO_END_DT_LBL, true);
  private JRadioButton dailyEndBy = new JRadioButton(AdminUIConst.END_BY_LBL);  
  private JLabel dailyNoteLabel = new JLabel(AdminUIConst.DAILY_REP_NOTE);
  private JCheckBox recurWeekday = new JCheckBox(AdminUIConst.RECUR_WEEKDAY_LBL);

  JLabel weeklyNoteLbl = new JLabel(AdminUIConst.WEEKLY_REP_NOTE);
  JLabel weeklyRecurLbl = new JLabel(AdminUIConst.RECUR_WEEK_LBL);
  
  JLabel weeklyStartDtTimeLbl = new JLabel(AdminUIConst.START_DTTIME_LBL);
  
  private JRadioButton noEndDate = new JRadioButton(AdminUIConst.NO_END_DT_LBL, true);
  private JRadioButton endBy = new JRadioButton(AdminUIConst.END_BY_LBL);
  
  /**
   * Used only when run once is selected; the two spinners together give the single run's local
   * date and time.
   */
  private JSpinner jSpinnerRunOnceStartDate = new JSpinner();
  private JSpinner jSpinnerRunOnceStartTime = new JSpinner();

  private JSpinner jSpinnerRecurStartDate = new JSpinner();
  private JSpinner jSpinnerRecurStartTime = new JSpinner();
  private JSpinner jSpinnerRecurEndDate = new JSpinner();
  private JSpinner jSpinnerRecurEndTime = new JSpinner();
  private JSpinner jSpinnerCustomRecurStartDate = new JSpinner();
  private JSpinner jSpinnerCustomRecurStartTime = new JSpinner();
  private JSpinner jSpinnerCustomRecurEndDate = new JSpinner();
  private JSpinner jSpinnerCustomRecurEndTime = new JSpinner();
  
  private JLabel recurEveryLbl = new JLabel(AdminUIConst.RECUR_EVERY_LBL);
  /**
   * Count of intervals between custom runs. It must be digits from 1 up to the limit for the unit
   * chosen in recurCombo.
   */
  private JTextField recurEveryText = new JTextField();

  private JRadioButton customEndDate = new JRadioButton(AdminUIConst.NO_END_DT_LBL, true);
  private JRadioButton customEndBy = new JRadioButton(AdminUIConst.END_BY_LBL);

  /**
   * Units in index order: 0 hour, 1 day, 2 week, 3 month. validateValues and syncValues branch on
   * these indexes, so reordering the array changes both the limits and the date arithmetic.
   */
  String recurInterval[] = { AdminUIConst.HOUR_LBL, AdminUIConst.DAY_LBL,
      AdminUIConst.WEEK_LBL,AdminUIConst.MONTH_LBL };
  private JComboBox recurCombo = new JComboBox(recurInterval);
  private JLabel recurTimeLbl = new JLabel(AdminUIConst.REP_TIME_LBL);
  /**
   * Span count for the custom schedule, read with recurTimeCombo's unit. Its limits match
   * recurEveryText.
   */
  private JTextField recurTimeText = new JTextField();
  private JComboBox recurTimeCombo = new JComboBox(recurInterval);
    
  private JLabel customRangeLbl= new JLabel(AdminUIConst.RECUR_LBL);
  private JLabel customDateTimeLbl= new JLabel(AdminUIConst.START_DTTIME_LBL);
  
  /**
   * These three strings are both the combo items and the CardLayout card names. The combo listener
   * shows the card whose name equals the chosen item, so the two uses must stay identical.
   */
  final static String WEEKLY = AdminUIConst.WEEKLY_LBL;

  final static String DAILY = AdminUIConst.DAILY_LBL;

  final static String CUSTOM = AdminUIConst.CUSTOM_LBL;

  /**
   * The order gives combo index 0 daily, 1 weekly and 2 custom. The stored schedule type is that
   * index plus one, and 0 means run once.
   */
  String schedules[] = { DAILY, WEEKLY, CUSTOM };
  private JComboBox reportRunSchedule = new JComboBox(schedules);
  /**
   * Index 0 is Sunday. The stored weekday is an index into this array, and the time zone
   * conversions also parse these labels as full day names (pattern EEEE).
   */
  String days[] = { AdminUIConst.SUNDAY, AdminUIConst.MONDAY, AdminUIConst.TUESDAY,AdminUIConst.WEDNESDAY,
      AdminUIConst.THURSDAY, AdminUIConst.FRIDAY, AdminUIConst.SATURDAY };

  /**
   * Created in schedulePanel. It must exist before populateData selects a schedule type, because
   * that selection fires the listener that switches cards.
   */
  JPanel cardsPanel;
  private JComboBox daysCombo = new JComboBox(days);

  // Advanced Tab
  private JLabel advLabel = new JLabel(AdminUIConst.ADV_TAB_LBL);
  /**
   * Master switch for the advanced output options. While it is cleared, the per-device, aggregate,
   * format, location and time zone controls are disabled.
   */
  private JCheckBox genRepChkBox = new JCheckBox(AdminUIConst.GEN_REP_CHKBOX);
  private JCheckBox oneRepChkBox = new JCheckBox(AdminUIConst.ONE_REP_CHKBOX);

  private JCheckBox aggRepChkBox = new JCheckBox(AdminUIConst.AGGREGRATE_REP_CHKBOX);
  private JLabel formatLabel = new JLabel(AdminUIConst.FORMAT_LBL);
  private JLabel locLabel = new JLabel(AdminUIConst.LOCATION_LBL);

  private JRadioButton htmlRadio = new JRadioButton(AdminUIConst.HTML, true);
  private JRadioButton pdfRadio = new JRadioButton(AdminUIConst.PDF);
  private ButtonGroup formatGroup = new ButtonGroup();

  /**
   * Output folder. The field is read-only, so only the directory chooser or a stored schedule
   * location changes it.
   */
  private JTextField browsePath = new JTextField(Path.getPath(Path.SYSDATA),36);
  private JButton browseButton = new JButton(AdminUIConst.BROWSE);

  // End-User Notification Tab
  private JLabel sendEmailToLabel = new JLabel(AdminUIConst.SEND_EMAIL_MSG);
  private JLabel subjectLabel = new JLabel(AdminUIConst.SUBJECT_TEXT);
  private JLabel bodyLabel = new JLabel(AdminUIConst.BODY);

  private JButton addButton = new JButton(AdminUIConst.ADD);
  private JButton removeButton = new JButton(AdminUIConst.REMOVE);

  private JTextField sendEmailTxt = new JTextField(10);
  private JTextField subjectTxt = new JTextField(AdminUIConst.DEFAULT_EMAIL_SUBJ, 10);

  private JList emailTxtList = new JList();
  private JTextArea textBody = new JTextArea(AdminUIConst.DEFAULT_EMAIL_BODY);
  private JScrollPane spTextBody = new JScrollPane();
  private JScrollPane spTxtList = new JScrollPane();
  private JTabbedPane tabPane = new JTabbedPane();
  /**
   * True when an existing schedule is edited. In that mode the name field is locked, the
   * duplicate-name check is skipped and the report tree takes its selection from the stored map.
   * The report start time is also rewritten only if the start date or time changes.
   */
  private boolean editMode = false;
  /**
   * Backs the recipient JList. The add and remove handlers change it and keep the list model
   * matching, and syncValues stores it on the schedule.
   */
  private ArrayList<String> emailList;
  private JLabel lblUTCInfo = new JLabel(AdminUIConst.USERSETTING_UI_LBLUTCINFO);
  private TimeZoneComboBox cbxTimezones = new TimeZoneComboBox(true);
  
  // ConnectWise integration
	private JCheckBox	sendToConnectWisechkBox		= new JCheckBox(AdminUIConst.ENABLE_SENDTO_CONNECTWISE);
	private JLabel 		labelConnectWiseID			= new JLabel(AdminUIConst.CONNECTWISE_GROUP_ID);
	/**
	 * populateData adds a prompt item first, so index 0 means no company has been chosen.
	 */
	private JComboBox	connectWiseCompanyCombo		= new JComboBox();
	private ArrayList	companyNameList;
	/**
	 * Fetched from the server in populateData before the report groups are built. It decides
	 * whether the integration controls show, whether the extra report group is added and whether
	 * its validation rules run.
	 */
	private boolean 	isConnectWiseEnabled;

  /**
   * Returns the object passed in, or the fresh one made for a new schedule, until ok() succeeds;
   * after that it returns the synced copy.
   */
  public Object getUserObject()
  {
    return scheduleObj;
  }
  
  public String getScheduleName() {
    return scheduleNameText.getText();
  }

  public String getScheduleDesc() {
    return scheduleDescText.getText();
  }

  /**
   * Returns the field itself rather than a copy, so a caller sees the same map the tree listener
   * was given.
   */
  public HashMap getselectedAppList() {
    return currentApplianceMap;
  }

  /**
   * Returns the live map of report ID to "true" or "false".
   */
  public HashMap getActiveReports() {
    return reportActiveStatus;
  }

  public ArrayList getReportList() {
    return reportList;
  }

  /**
   * New-schedule form: there is no stored object and edit mode is off.
   */
  public Add_EditSchedule(Frame frame, AdminUIMediator mediator, String TITLE, ArrayList scheduleNames) {
    this(frame, mediator, TITLE, scheduleNames,null,false);
  }
 
  /**
   * The steps run in a fixed order. The working copy is set up first, and jbInit builds every tab,
   * including the card panel. The base dialog then receives the content and the buttons, and only
   * at the end does populateValues load server data and stored values. Loading fires listeners
   * that expect the widgets to already exist.
   */
  public Add_EditSchedule(Frame frame, AdminUIMediator mediator, String TITLE, ArrayList nameList,ScheduleObj scheduleObj, boolean editMode) {
    super(frame, TITLE, true);
    this.editMode = editMode;
    this.mediator = mediator;
    scheduleNameList = nameList;

    // Without a stored schedule a fresh ScheduleObj is used, and the working copy is that same
    // object.
    if (scheduleObj == null) {
      this.scheduleObj = new ScheduleObj();
      cloneObj = this.scheduleObj;
    } else {
      this.scheduleObj = scheduleObj;
      // Editing works on a clone that ok() later swaps in, so the caller's object keeps its values
      // if the dialog is cancelled.
      cloneObj = (ScheduleObj) this.scheduleObj.clone();
    }

    panelButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 20));

    // Builds every panel and wires the listeners, but loads no data yet.
    jbInit();

    initializeState();

    this.setIconImage(Toolkit.getDefaultToolkit().createImage(
        Add_EditGroups.class.getResource("images/report_server.png")));
    // Hands the content panel and the button row to the base dialog.
    super.initialize(panel, panelButton, false);

    populateValues();
  }

  /**
   * Sets the Remove button's starting state before any data is loaded.
   */
  private void initializeState() {
    guiComponentsState();
  }

  /**
   * Enables Remove only when exactly one address is selected. It runs at start-up, after loading
   * and after each completed selection change.
   */
  private void guiComponentsState() {
    // Enable the Remove button only when exactly one row is selected.
    Object[] removeList = emailTxtList.getSelectedValuesList().toArray();

    if ( (removeList == null) || (removeList.length == 0) || removeList.length > 1) {
      removeButton.setEnabled(false);
    } else {
      removeButton.setEnabled(true);
    }
  }

  public void populateValues() {
    populateData();
  }

  /**
   * Edit-mode loading. The stored name is shown and locked, and the chosen devices and report
   * status come from the stored schedule. Report types are fetched fresh from the server, sorted,
   * given the two extra groups, and the tree is built from the stored status by editJTree.
   */
  public void setEditMode()
  {
    scheduleNameText.setText(scheduleObj.getScheduleName());
    currentApplianceMap = scheduleObj.getApplianceList();
    scheduleNameText.setEnabled(false);
    HashMap applianceMap=scheduleObj.getApplianceList();

    if (applianceMap!=null)
    {
        applianceMap.keySet().iterator();
    }

    reportList = mediator.getAdminXMLClient().getServerConfig().getReportTypes();
    // A missing stored status map becomes an empty one, so editJTree then records every sub-report
    // as "false".
    reportActiveStatus = scheduleObj.getReportStatusMap();
    if (reportActiveStatus == null) {
      reportActiveStatus = new HashMap();
    }
    // Sorts main reports by name, ignoring case. Each comparison also sorts both mains' sub-report
    // lists in place by name, so every main that takes part in a comparison ends up with its
    // sub-reports in alphabetical order.
    Collections.sort(reportList, new Comparator() {
		public int compare(Object o1, Object o2) {
			MainReports mr1 = (MainReports)o1;
			MainReports mr2 = (MainReports)o2;
			Collections.sort(mr1.getSubReportList(), new Comparator() {
				public int compare(Object o3, Object o4) {
					SubReports sr3 = (SubReports) o3;
					SubReports sr4 = (SubReports) o4;
					return sr3.getReportName().compareToIgnoreCase(sr4.getReportName());
				} 
			});
			return mr1.getReportName().compareToIgnoreCase(mr2.getReportName());
		}} 
    );
    
    // The groups are added after sorting so they stay at the top instead of falling into
    // alphabetical order. Compliance is inserted at index 0 last, so it comes first and the
    // integration group second.
    addConnectWiseReports();
    addComplianceReports();
    
    editJTree(); 
  }

  public void setReportList(ArrayList reportList) {
    this.reportList = reportList;
  }

  /**
   * When the server lists no devices, this shows the red placeholder and disables the name,
   * description, tabs, both trees, the run radios, the schedule combo and the run-once spinners.
   * Otherwise it enables them, turning the schedule combo on only when run multiple is selected.
   * It runs before the stored values load. populateData's later pass enables the run-once spinners
   * only while runOne is enabled, so that part stays locked.
   */
  private void updateScheduleUI()
  {
    if (appList.size()==0)
    {
      placeHolder.setVisible(true);
      placeHolder.setForeground(Color.RED);

      scheduleNameText.setEnabled(false);
      scheduleDescText.setEnabled(false);
      tabPane.setEnabled(false);
      deviceTree.setEnabled(false);
      tree.setEnabled(false);
      runOne.setEnabled(false);
      runMultiple.setEnabled(false);

      reportRunSchedule.setEnabled(false);
      jSpinnerRunOnceStartDate.setEnabled(false);
      jSpinnerRunOnceStartTime.setEnabled(false);
      }
      else
      {
        placeHolder.setVisible(false);
        scheduleNameText.setEnabled(true);
        scheduleDescText.setEnabled(true);
        tabPane.setEnabled(true);
        deviceTree.setEnabled(true);
        tree.setEnabled(true);
        runOne.setEnabled(true);
        runMultiple.setEnabled(true);

        if (runMultiple.isSelected())
        {
          reportRunSchedule.setEnabled(true);
        }
        else
        {
          reportRunSchedule.setEnabled(false);
        }
        jSpinnerRunOnceStartDate.setEnabled(true);
        jSpinnerRunOnceStartTime.setEnabled(true);
    }

  }
  /**
   * Parses with the given pattern in the default locale. A ParseException is swallowed and null is
   * returned; the SpinnerDateModel constructors in populateData reject a null value with
   * IllegalArgumentException.
   */
  private Date getFormattedDate(String dateStr,String wpattern)
  {
      DateFormat formatter = new SimpleDateFormat(wpattern, Locale.getDefault());
      Date dt=null;
      try {
          dt = (Date)formatter.parse(dateStr);
        } 
        catch (ParseException e) {
          
        }
       return  dt;
  }
  /**
   * When the integration is on, puts a group at the front of reportList. It is built from the
   * mains whose default report name equals one of four constants, taking from each the first
   * sub-report whose ID is 1, 6, 16 or 28. The SubReports objects are shared with their original
   * mains rather than copied, so one report ID appears under two tree nodes and both map to the
   * same entry in reportActiveStatus.
   */
  private void addConnectWiseReports() {
	  if(isConnectWiseEnabled) {
	  MainReports cwReports = new MainReports();
	  cwReports.setReportName(AdminUIConst.CONNECTWISE_REPORTS);
	  cwReports.setDefaultReportName(AdminUIConst.CONNECTWISE_REPORTS);
	  ArrayList subReports = new ArrayList();
	  MainReports mr = null;
	  int count =0;
	  for(int i=0; i<reportList.size(); i++) {
		  mr = (MainReports)reportList.get(i);
		  if(mr.getDefaultReportName().equals(AdminUIConst.WEB_TRAFFIC_REPORTS) || 
				  mr.getDefaultReportName().equals(AdminUIConst.IPS_REPORTS) || 
				  mr.getDefaultReportName().equals(AdminUIConst.FIREBOX_REPORTS) || 
				  mr.getDefaultReportName().equals(AdminUIConst.WEBBLOCKER_REPORTS)) {
			  ArrayList list = mr.getSubReportList();
			  // The break keeps only the first matching sub-report of each main, so the group
			  // holds at most one entry per matching main.
			  for(int j=0; j<list.size(); j++) {
				  SubReports sr = (SubReports) list.get(j);
				  if(sr.getReportID() == 1 || sr.getReportID() == 6 || sr.getReportID() == 28 || sr.getReportID() ==16) {
					  subReports.add(sr);
					  break;
				  }
			  }
			  if(count == 4)
				  break;
		  }
	  }
	  cwReports.setSubReportList(subReports);
	  reportList.add(0, cwReports);
	  }
  }
  
  /**
   * Always puts a group ahead of everything else. It is built from mains whose getReportName, not
   * the default name used for the integration group, equals one of four constants. Every
   * sub-report with ID 6, 11, 48, 54 or 63 is taken. The sub-report objects stay shared with their
   * original mains.
   */
  private void addComplianceReports() {
	 MainReports complianceReports = new MainReports();
	 complianceReports.setReportName(AdminUIConst.COMPLIANCE_REPORTS);
	 complianceReports.setDefaultReportName(AdminUIConst.COMPLIANCE_REPORTS);
	 ArrayList subReports = new ArrayList();
	 MainReports mr = null;
	 int count =0;
	 for(int i=0; i<reportList.size(); i++) {
		  mr = (MainReports)reportList.get(i);
		  if(mr.getReportName().equals(AdminUIConst.IPS_REPORTS) || 
				  mr.getReportName().equals(AdminUIConst.GAV_REPORTS) ||
				  mr.getReportName().equals(AdminUIConst.EXCEPTIONS) || 
				  mr.getReportName().equals(AdminUIConst.FIREBOX_REPORTS)) {
			  ArrayList list = mr.getSubReportList();
			  for(int j=0; j<list.size(); j++) {
				  SubReports sr = (SubReports) list.get(j);
				  if(sr.getReportID() == 6 || sr.getReportID() == 11 || sr.getReportID() == 63 || sr.getReportID() ==54 || sr.getReportID() ==48) {
					  subReports.add(sr);
					  count++;
				  }
			  }
		  }
		  // The scan stops when the running count is exactly five after a whole main has been
		  // scanned.
		  if(count == 5)
			  break;
	 }
	 complianceReports.setSubReportList(subReports);
	 reportList.add(0, complianceReports);
   }  
 
  /**
   * Loads everything the dialog shows, and the steps depend on their order. The device list comes
   * first because it decides whether the dialog is locked. The integration flag comes next, before
   * the report groups are built. Then follow the report tree, time zone, device tree, text fields,
   * date spinners, schedule type, custom values, email, advanced options, enable states and
   * finally the company list.
   */
  public void populateData()
  {
    appList = mediator.getAdminXMLClient().getAppListWithGroups();
    // The device tree goes into its scroll pane here rather than in schedulePanel.
    applianceListPane.getViewport().add(deviceTree, null);
    updateScheduleUI();
    
    isConnectWiseEnabled = mediator.getAdminXMLClient().isConnectWiseEnabled();
    
    if (editMode)
    {
      setEditMode();
    }
    else
    {
      // For a new schedule the report types come from the server, and populateJTree marks each
      // sub-report by its server-side status.
      reportList = mediator.getAdminXMLClient().getServerConfig().getReportTypes();
      Collections.sort(reportList, new Comparator() {
    		public int compare(Object o1, Object o2) {
    			MainReports mr1 = (MainReports)o1;
    			MainReports mr2 = (MainReports)o2;
    			Collections.sort(mr1.getSubReportList(), new Comparator() {
    				public int compare(Object o3, Object o4) {
    					SubReports sr3 = (SubReports) o3;
    					SubReports sr4 = (SubReports) o4;
    					return sr3.getReportName().compareToIgnoreCase(sr4.getReportName());
    				} 
    			});
    			return mr1.getReportName().compareToIgnoreCase(mr2.getReportName());
    		}} 
        );
      addConnectWiseReports();
      addComplianceReports();
      populateJTree(); 
    }
    // Restore the saved time zone selection
    if (scheduleObj.getTimeZoneEngDesc() != null && scheduleObj.getTimeZoneOffset() != null) 
    {
    	// Looks for the combo entry whose English long standard-time name ends the stored English
    	// description, and the first match is selected. An entry whose delegate prints as "local"
    	// stands for the default zone and is matched by that zone's name. With no match the combo
    	// keeps its initial selection.
    	int index = 0, combosize = cbxTimezones.getModel().getSize();
    	for(index=0;index<combosize;index++){    		
    		ComboItem source= (ComboItem) cbxTimezones.getModel().getElementAt(index);
    		Object delegate=source.getDelegate();    		
    		if(delegate != null)
    		{ 
    			if(delegate instanceof TimeZone)
    			{
    				String strtz= ((TimeZone)delegate).getDisplayName(false, TimeZone.LONG, Locale.ENGLISH);
    				if(scheduleObj.getTimeZoneEngDesc().endsWith(strtz))
					{
    					cbxTimezones.setSelectedIndex(index);;
    					break;
					}
    			}
    			else if(delegate.toString().equals("local"))
    			{
    				//Get default Time Zone
    				String strtz= TimeZone.getDefault().getDisplayName(false, TimeZone.LONG, Locale.ENGLISH);
					if(scheduleObj.getTimeZoneEngDesc().endsWith(strtz))
					{
						// Index 0 is selected rather than the loop index, so this depends on the
						// local entry being first in the combo.
						cbxTimezones.setSelectedIndex(0);;
    					break;
					}
    			}
    				
    		}	
    	}    	
    }
    else
    {
    	// With no stored zone, the default zone's offset string, localized long name and English
    	// long name are written into scheduleObj. The false argument asks for the standard-time
    	// name.
    	TimeZone defaultTimeZone=TimeZone.getDefault();
    	scheduleObj.setTimeZoneOffset(com.oblato.util.TimeZoneUtils.getGMTString(defaultTimeZone));
    	scheduleObj.setTimeZoneDesc(defaultTimeZone.getDisplayName(false, TimeZone.LONG));
    	scheduleObj.setTimeZoneEngDesc(defaultTimeZone.getDisplayName(false, TimeZone.LONG,Locale.ENGLISH));
    }

    // currentApplianceMap is null when an edited schedule has no device list, and the device tree
    // is then left empty.
    if (currentApplianceMap != null) 
    {
      populateDeviceJTree(appList, currentApplianceMap);
    }

    applianceListPane.setPreferredSize(new Dimension(195, 100));

    if (scheduleObj.getScheduleName() != null) {
      scheduleNameText.setText(scheduleObj.getScheduleName());
    }

    if (scheduleObj.getScheduleDesc() != null) {
      scheduleDescText.setText(scheduleObj.getScheduleDesc());
    }
    // Each stored date is a GMT string in yyyy-MM-dd HH:mm:ss form. It is converted to local time,
    // parsed and fed to a date model that steps by day and a time model that steps by hour. A null
    // or empty string leaves both models at the default, which is the current time.
    SpinnerDateModel model1;
    SpinnerDateModel model2;
   
    if ((scheduleObj.getRunOnceDate() != null) && ! scheduleObj.getRunOnceDate().equals("")) 
    {
        String strdate=getFormattedDateString(scheduleObj.getRunOnceDate(),false);
        model1 = new SpinnerDateModel(getFormattedDate(strdate,"yyyy-MM-dd HH:mm:ss"), null, null, Calendar.DAY_OF_MONTH);
        model2 = new SpinnerDateModel(getFormattedDate(strdate,"yyyy-MM-dd HH:mm:ss"), null, null, Calendar.HOUR_OF_DAY);
    } 
    else
    {
        model1 = new SpinnerDateModel();
        model2 = new SpinnerDateModel();
    }

    jSpinnerRunOnceStartDate.setModel(model1);
    // The editors set the display patterns. validateValues and syncValues parse the same text back
    // with AdminUIConst.DATE_FORMAT and TIME_FORMAT1, so these patterns must match those.
    JSpinner.DateEditor editor1 = new JSpinner.DateEditor(jSpinnerRunOnceStartDate,AdminUIConst.DATE_FORMAT);
    jSpinnerRunOnceStartDate.setEditor(editor1);

    jSpinnerRunOnceStartTime.setModel(model2);
    JSpinner.DateEditor editor2 = new JSpinner.DateEditor(jSpinnerRunOnceStartTime,AdminUIConst.TIME_FORMAT1);
    jSpinnerRunOnceStartTime.setEditor(editor2);

    // The alignment only affects display. getTextField returns null only for an editor that is not
    // a DefaultEditor, and the DateEditor just installed is one.
    JFormattedTextField txt1 = getTextField(jSpinnerRunOnceStartTime);
    if (txt1 != null) {
      txt1.setHorizontalAlignment(JFormattedTextField.LEFT);
    }

    JFormattedTextField txt2 = getTextField(jSpinnerRunOnceStartDate);
    if (txt2 != null) {
      txt2.setHorizontalAlignment(JFormattedTextField.LEFT);
    }

    if ( (scheduleObj.getRunWeekStartDate() != null) && ! scheduleObj.getRunWeekStartDate().equals("")) 
    {
        String strdate=getFormattedDateString(scheduleObj.getRunWeekStartDate(),false);
        model1 = new SpinnerDateModel(getFormattedDate(strdate,"yyyy-MM-dd HH:mm:ss"), null, null, Calendar.DAY_OF_MONTH);
        model2 = new SpinnerDateModel(getFormattedDate(strdate,"yyyy-MM-dd HH:mm:ss"), null, null, Calendar.HOUR_OF_DAY);
    } 
    else 
    {
        model1 = new SpinnerDateModel();
        model2 = new SpinnerDateModel();
    }

    jSpinnerRecurStartDate.setModel(model1);
    JSpinner.DateEditor editor3 = new JSpinner.DateEditor(jSpinnerRecurStartDate,AdminUIConst.DATE_FORMAT);

    jSpinnerRecurStartDate.setEditor(editor3);
    jSpinnerRecurStartTime.setModel(model2);

    JSpinner.DateEditor editor4 = new JSpinner.DateEditor(jSpinnerRecurStartTime,AdminUIConst.TIME_FORMAT1);
    jSpinnerRecurStartTime.setEditor(editor4);

    JFormattedTextField txt3 = getTextField(jSpinnerRecurStartTime);
    if (txt3 != null) {
      txt3.setHorizontalAlignment(JFormattedTextField.LEFT);
    }

    JFormattedTextField txt4 = getTextField(jSpinnerRecurStartDate);
    if (txt4 != null) {
      txt4.setHorizontalAlignment(JFormattedTextField.LEFT);
    }

    // A stored weekly end date means an end was set, so End by is selected. An empty string, which
    // syncValues writes for no end, leaves No end date selected.
    if ( (scheduleObj.getRunWeekEndDate() != null) && !scheduleObj.getRunWeekEndDate().equals("")) 
    {
        String strdate=getFormattedDateString(scheduleObj.getRunWeekEndDate(),false);
        model1 = new SpinnerDateModel(getFormattedDate(strdate,"yyyy-MM-dd HH:mm:ss"), null, null, Calendar.DAY_OF_MONTH);
        model2 = new SpinnerDateModel(getFormattedDate(strdate,"yyyy-MM-dd HH:mm:ss"), null, null, Calendar.HOUR_OF_DAY);
       endBy.setSelected(true);
    } 
    else
    {
        model1 = new SpinnerDateModel();
        model2 = new SpinnerDateModel();
    }

    jSpinnerRecurEndDate.setModel(model1);
    JSpinner.DateEditor editor5 = new JSpinner.DateEditor(jSpinnerRecurEndDate,AdminUIConst.DATE_FORMAT);

    jSpinnerRecurEndDate.setEditor(editor5);
    jSpinnerRecurEndTime.setModel(model2);

    JSpinner.DateEditor editor6 = new JSpinner.DateEditor(jSpinnerRecurEndTime,AdminUIConst.TIME_FORMAT1);
    jSpinnerRecurEndTime.setEditor(editor6);
    JFormattedTextField txt5 = getTextField(jSpinnerRecurEndTime);
    if (txt5 != null) {
      txt5.setHorizontalAlignment(JFormattedTextField.LEFT);
    }

    JFormattedTextField txt6 = getTextField(jSpinnerRecurEndDate);
    if (txt6 != null) {
      txt6.setHorizontalAlignment(JFormattedTextField.LEFT);
    }

    if ( (scheduleObj.getRunDailyStartDate() != null) && ! scheduleObj.getRunDailyStartDate().equals("")) 
    {
        String strdate=getFormattedDateString(scheduleObj.getRunDailyStartDate(),false);

        model1 = new SpinnerDateModel(getFormattedDate(strdate,"yyyy-MM-dd HH:mm:ss"), null, null, Calendar.DAY_OF_MONTH);
        model2 = new SpinnerDateModel(getFormattedDate(strdate,"yyyy-MM-dd HH:mm:ss"), null, null, Calendar.HOUR_OF_DAY);
    } 
    else 
    {
        model1 = new SpinnerDateModel();
        model2 = new SpinnerDateModel();
    }

    jSpinnerDailyRecurStartDate.setModel(model1);
    JSpinner.DateEditor editor7 = new JSpinner.DateEditor(jSpinnerDailyRecurStartDate,AdminUIConst.DATE_FORMAT);

    jSpinnerDailyRecurStartDate.setEditor(editor7);

    jSpinnerDailyRecurStartTime.setModel(model2);
    JSpinner.DateEditor editor8 = new JSpinner.DateEditor(jSpinnerDailyRecurStartTime,AdminUIConst.TIME_FORMAT1);
    jSpinnerDailyRecurStartTime.setEditor(editor8);

    JFormattedTextField txt7 = getTextField(jSpinnerDailyRecurStartTime);
    if (txt7 != null) {
      txt7.setHorizontalAlignment(JFormattedTextField.LEFT);
    }

    JFormattedTextField txt8 = getTextField(jSpinnerDailyRecurStartDate);
    if (txt8 != null) {
      txt8.setHorizontalAlignment(JFormattedTextField.LEFT);
    }
    
    if ( (scheduleObj.getRunDailyEndDate() != null) && ! scheduleObj.getRunDailyEndDate().equals("")) 
    {
        String strdate=getFormattedDateString(scheduleObj.getRunDailyEndDate(),false);
    	
        model1 = new SpinnerDateModel(getFormattedDate(strdate,"yyyy-MM-dd HH:mm:ss"), null, null, Calendar.DAY_OF_MONTH);
        model2 = new SpinnerDateModel(getFormattedDate(strdate,"yyyy-MM-dd HH:mm:ss"), null, null, Calendar.HOUR_OF_DAY);
        // Same rule for the daily card: a non-empty stored end selects End by.
        dailyEndBy.setSelected(true);
    } 
    else
    {
        model1 = new SpinnerDateModel();
        model2 = new SpinnerDateModel();
    }

    jSpinnerDailyRecurEndDate.setModel(model1);
    JSpinner.DateEditor editor9 = new JSpinner.DateEditor(jSpinnerDailyRecurEndDate,AdminUIConst.DATE_FORMAT);
    jSpinnerDailyRecurEndDate.setEditor(editor9);

    jSpinnerDailyRecurEndTime.setModel(model2);
    JSpinner.DateEditor editor10 = new JSpinner.DateEditor(jSpinnerDailyRecurEndTime,AdminUIConst.TIME_FORMAT1);
    jSpinnerDailyRecurEndTime.setEditor(editor10);
    JFormattedTextField txt9 = getTextField(jSpinnerDailyRecurEndTime);
    if (txt9 != null) {
      txt9.setHorizontalAlignment(JFormattedTextField.LEFT);
    }

    JFormattedTextField txt10 = getTextField(jSpinnerDailyRecurEndDate);
    if (txt10 != null) {
      txt10.setHorizontalAlignment(JFormattedTextField.LEFT);
    }

    //For Custom Date and Time
    if ( (scheduleObj.getRunCustomStartDate() != null) && ! scheduleObj.getRunCustomStartDate().equals("")) 
    {
        String strdate=getFormattedDateString(scheduleObj.getRunCustomStartDate(),false);

        model1 = new SpinnerDateModel(getFormattedDate(strdate,"yyyy-MM-dd HH:mm:ss"), null, null, Calendar.DAY_OF_MONTH);
        model2 = new SpinnerDateModel(getFormattedDate(strdate,"yyyy-MM-dd HH:mm:ss"), null, null, Calendar.HOUR_OF_DAY);
    } 
    else 
    {
        model1 = new SpinnerDateModel();
        model2 = new SpinnerDateModel();
    }

    jSpinnerCustomRecurStartDate.setModel(model1);
    JSpinner.DateEditor editor11 = new JSpinner.DateEditor(jSpinnerCustomRecurStartDate,AdminUIConst.DATE_FORMAT);

    jSpinnerCustomRecurStartDate.setEditor(editor11);

    jSpinnerCustomRecurStartTime.setModel(model2);
    JSpinner.DateEditor editor12 = new JSpinner.DateEditor(jSpinnerCustomRecurStartTime,AdminUIConst.TIME_FORMAT1);
    jSpinnerCustomRecurStartTime.setEditor(editor12);

    JFormattedTextField txt11 = getTextField(jSpinnerCustomRecurStartTime);
    if (txt11 != null) {
      txt11.setHorizontalAlignment(JFormattedTextField.LEFT);
    }

    JFormattedTextField txt12 = getTextField(jSpinnerCustomRecurStartDate);
    if (txt12 != null) {
      txt12.setHorizontalAlignment(JFormattedTextField.LEFT);
    }

    if ( (scheduleObj.getRunCustomEndDate() != null) && ! scheduleObj.getRunCustomEndDate().equals("")) 
    {
        String strdate=getFormattedDateString(scheduleObj.getRunCustomEndDate(),false);
        model1 = new SpinnerDateModel(getFormattedDate(strdate,"yyyy-MM-dd HH:mm:ss"), null, null, Calendar.DAY_OF_MONTH);
        model2 = new SpinnerDateModel(getFormattedDate(strdate,"yyyy-MM-dd HH:mm:ss"), null, null, Calendar.HOUR_OF_DAY);
        customEndBy.setSelected(true);
    } 
    else
    {
        model1 = new SpinnerDateModel();
        model2 = new SpinnerDateModel();
    }

    jSpinnerCustomRecurEndDate.setModel(model1);
    JSpinner.DateEditor editor13 = new JSpinner.DateEditor(jSpinnerCustomRecurEndDate,AdminUIConst.DATE_FORMAT);
    jSpinnerCustomRecurEndDate.setEditor(editor13);

    jSpinnerCustomRecurEndTime.setModel(model2);
    JSpinner.DateEditor editor14 = new JSpinner.DateEditor(jSpinnerCustomRecurEndTime,AdminUIConst.TIME_FORMAT1);
    jSpinnerCustomRecurEndTime.setEditor(editor14);
    JFormattedTextField txt13 = getTextField(jSpinnerCustomRecurEndTime);
    if (txt13 != null) {
      txt13.setHorizontalAlignment(JFormattedTextField.LEFT);
    }

    JFormattedTextField txt14 = getTextField(jSpinnerCustomRecurEndDate);
    if (txt14 != null) {
      txt14.setHorizontalAlignment(JFormattedTextField.LEFT);
    }
    // Stored schedule type: 0 is run once, 1 daily, 2 weekly and any other value custom. Types 1
    // to 3 select combo index type minus one, and a change of selection fires the card-switching
    // listener.
    int jRadioVal = scheduleObj.getScheduleType();
    if (jRadioVal == 0) 
    {
      runOne.setSelected(true);
    } 
    else 
    {
      runMultiple.setSelected(true);
      if (jRadioVal == 1) 
      {
        // Selecting index 0 when it is already selected fires no event. The daily card still
        // shows, because it was added to the CardLayout first.
        reportRunSchedule.setSelectedIndex(0);
      } 
      else if (jRadioVal == 2) 
      {
        reportRunSchedule.setSelectedIndex(1);
        String origDtTime="";
        String todayWeekDay="";
       
        // The stored weekday is a GMT day index, and these steps turn it into the local day. The
        // local start time in the weekly spinner is first converted to GMT. Then that GMT day and
        // time are converted back to local time, keeping only the day name. Example: GMT Monday
        // 02:00, seen from a zone five hours behind, gives Sunday. The weekly spinner already
        // holds its loaded value from the block above.
        daysCombo.setSelectedIndex(scheduleObj.getRunOnweekDay());
        // Convert the start time to GMT
        String CurTimeZone = com.oblato.util.TimeZoneUtils.convTimeZone(getTextField(jSpinnerRecurStartTime).getText(), Calendar.getInstance().getTimeZone(), "hh:mm a", TimeZone.getTimeZone("GMT+0000"), "hh:mm a");

        //Convert The Day of Week in GMT time zone to current selected time zone.
        todayWeekDay = "";              
        origDtTime = (String)daysCombo.getSelectedItem()+" "+CurTimeZone;
        todayWeekDay = com.oblato.util.TimeZoneUtils.convTimeZone(origDtTime, TimeZone.getTimeZone("GMT+0000"), "EEEE hh:mm a", Calendar.getInstance().getTimeZone(), "EEEE");
        // On this non-editable combo, setSelectedItem ignores a name that is not in the list,
        // which leaves the GMT index selected.
        daysCombo.setSelectedItem(todayWeekDay);                            
      } 
      else 
      {
        reportRunSchedule.setSelectedIndex(2);
      }
    }

    // Custom values are loaded whatever the schedule type. The two combos take stored indexes into
    // recurInterval, and an index outside 0 to 3 makes setSelectedIndex throw
    // IllegalArgumentException.
    int value = scheduleObj.getCustomRecurValue();
    recurEveryText.setText(String.valueOf(value));

    int filterValue = scheduleObj.getCustomRecurFilter();
    recurCombo.setSelectedIndex(filterValue);

    int spanValue = scheduleObj.getCustomRepSpanValue();
    recurTimeText.setText(String.valueOf(spanValue));

    int spanfilterValue = scheduleObj.getCustomRepSpanFilter();
    recurTimeCombo.setSelectedIndex(spanfilterValue);

    boolean recurVal = scheduleObj.getRecurWeekDay();
    recurWeekday.setSelected(recurVal);


    emailList = scheduleObj.getEmailList();

    // The model is rebuilt from the list returned by getEmailList. emailList keeps that reference,
    // so the add and remove handlers work on the same list.
    DefaultListModel model = new DefaultListModel();

    for (int i = 0; i < emailList.size(); i++) 
    {
      model.addElement(emailList.get(i));
    }
    emailTxtList.setModel(model);
    emailTxtList.repaint();

    if (scheduleObj.getEmailSubj() != null) 
    {
      subjectTxt.setText(scheduleObj.getEmailSubj());
    }

    if (scheduleObj.getEmailBody() != null) 
    {
      textBody.setText(scheduleObj.getEmailBody());
    }

    boolean genReportForExtUse = scheduleObj.getGenRepForExtUse();
    genRepChkBox.setSelected(genReportForExtUse);

    boolean oneRepPerDev = scheduleObj.getOneRepPerDev();
    oneRepChkBox.setSelected(oneRepPerDev);

    boolean aggRep = scheduleObj.getAggreateRep();
    aggRepChkBox.setSelected(aggRep);

    // Format 0 means HTML and any other value PDF, the same mapping syncValues writes.
    int formatVal = scheduleObj.getReportFormatType();
    if (formatVal == 0) 
    {
      htmlRadio.setSelected(true);
    } 
    else 
    {
      pdfRadio.setSelected(true);
    }

    if (scheduleObj.getReportLocation() != null)
    {
      browsePath.setText(scheduleObj.getReportLocation());
    }
    
    // Repeats the generate checkbox listener's enabling rule for the loaded value.
    if (genRepChkBox.isSelected())
    {
      oneRepChkBox.setEnabled(true);
      aggRepChkBox.setEnabled(true);
      formatLabel.setEnabled(true);
      htmlRadio.setEnabled(true);
      pdfRadio.setEnabled(true);
      locLabel.setEnabled(true);
      browsePath.setEnabled(true);
      browseButton.setEnabled(true);
      lblUTCInfo.setEnabled(true);
      cbxTimezones.setEnabled(true);
    }
    else
    {
      oneRepChkBox.setEnabled(false);
      aggRepChkBox.setEnabled(false);
      formatLabel.setEnabled(false);
      htmlRadio.setEnabled(false);
      pdfRadio.setEnabled(false);
      locLabel.setEnabled(false);
      browsePath.setEnabled(false);
      browseButton.setEnabled(false);
      lblUTCInfo.setEnabled(false);
      cbxTimezones.setEnabled(false);
    }
    
    // Repeats what the runOne and runMultiple listeners do, so the loaded state matches what a
    // click would produce. The run-once spinners are enabled only if runOne itself is enabled,
    // which keeps them locked when there are no devices.
    if (runOne.isSelected())
    {
      if (runOne.isEnabled())
      {
        jSpinnerRunOnceStartDate.setEnabled(true);
        jSpinnerRunOnceStartTime.setEnabled(true);
      }
      reportRunSchedule.setEnabled(false);
      noEndDate.setEnabled(false);
      endBy.setEnabled(false);
      daysCombo.setEnabled(false);

      jSpinnerRecurStartDate.setEnabled(false);
      jSpinnerRecurStartTime.setEnabled(false);

      jSpinnerRecurEndDate.setEnabled(false);
      jSpinnerRecurEndTime.setEnabled(false);

      recurWeekday.setEnabled(false);

      dailyEndBy.setEnabled(false);
      noDailyEndDate.setEnabled(false);
      jSpinnerDailyRecurEndTime.setEnabled(false);
      jSpinnerDailyRecurEndDate.setEnabled(false);

      jSpinnerDailyRecurStartDate.setEnabled(false);
      jSpinnerDailyRecurStartTime.setEnabled(false);

      recurEveryText.setEnabled(false);
      recurCombo.setEnabled(false);

      recurTimeText.setEnabled(false);
      recurTimeCombo.setEnabled(false);
      customEndDate.setEnabled(false);
      customEndBy.setEnabled(false);
      jSpinnerCustomRecurStartDate.setEnabled(false);
      jSpinnerCustomRecurStartTime.setEnabled(false);
      jSpinnerCustomRecurEndDate.setEnabled(false);
      jSpinnerCustomRecurEndTime.setEnabled(false);
    } 
    else 
    {
      jSpinnerRunOnceStartDate.setEnabled(false);
      jSpinnerRunOnceStartTime.setEnabled(false);

      reportRunSchedule.setEnabled(true);
      daysCombo.setEnabled(true);

      noEndDate.setEnabled(true);
      endBy.setEnabled(true);

      jSpinnerRecurStartDate.setEnabled(true);
      jSpinnerRecurStartTime.setEnabled(true);

      // In the recurring branch each end-date pair follows its own radio, and its spinners are
      // usable only while End by is selected.
      if (noEndDate.isSelected()) 
      {
        jSpinnerRecurEndTime.setEnabled(false);
        jSpinnerRecurEndDate.setEnabled(false);
      } 
      else 
      {
        jSpinnerRecurEndTime.setEnabled(true);
        jSpinnerRecurEndDate.setEnabled(true);
      }
      recurWeekday.setEnabled(true);

      dailyEndBy.setEnabled(true);

      noDailyEndDate.setEnabled(true);
      if (customEndDate.isSelected()) 
      {
        jSpinnerCustomRecurEndDate.setEnabled(false);
        jSpinnerCustomRecurEndTime.setEnabled(false);
      } 
      else 
      {
        jSpinnerCustomRecurEndDate.setEnabled(true);
        jSpinnerCustomRecurEndTime.setEnabled(true);
      }
      jSpinnerDailyRecurStartDate.setEnabled(true);
      jSpinnerDailyRecurStartTime.setEnabled(true);

      recurEveryText.setEnabled(true);
      recurCombo.setEnabled(true);

      recurTimeText.setEnabled(true);
      recurTimeCombo.setEnabled(true);
      customEndDate.setEnabled(true);
      customEndBy.setEnabled(true);
      jSpinnerCustomRecurStartDate.setEnabled(true);
      jSpinnerCustomRecurStartTime.setEnabled(true);

      if (noDailyEndDate.isSelected()) 
      {
        jSpinnerDailyRecurEndTime.setEnabled(false);
        jSpinnerDailyRecurEndDate.setEnabled(false);
      } 
      else 
      {
        jSpinnerDailyRecurEndTime.setEnabled(true);
        jSpinnerDailyRecurEndDate.setEnabled(true);
      }
    }
    
    // ConnectWise company selection
    companyNameList = mediator.getAdminXMLClient().getCompanyNameList();
    // Index 0 is the prompt item, so real companies start at index 1. A stored company ticks the
    // checkbox; a name not in the list leaves the prompt selected, which validation then rejects.
    connectWiseCompanyCombo.addItem(AdminUIConst.SELECT_CONNECTWISE_ID);
    for(int i=0; i<companyNameList.size(); i++) 
    	connectWiseCompanyCombo.addItem((String)companyNameList.get(i));   
    
    String value1 = scheduleObj.getConnectWiseCompany();
    if(value1 != null && !value1.isEmpty()) {
    	connectWiseCompanyCombo.setSelectedItem(value1);
        sendToConnectWisechkBox.setSelected(true);
    } 
    else
    	sendToConnectWisechkBox.setSelected(false);
    
    // The integration flag decides whether the controls are visible, and the checkbox decides
    // whether the label and combo are enabled.
    if(isConnectWiseEnabled) {
    	sendToConnectWisechkBox.setVisible(true);
        labelConnectWiseID.setVisible(true);
        connectWiseCompanyCombo.setVisible(true);
    }
    else {
      	sendToConnectWisechkBox.setVisible(false);
        labelConnectWiseID.setVisible(false);
        connectWiseCompanyCombo.setVisible(false);
    }
    if(sendToConnectWisechkBox.isSelected()) {
    	labelConnectWiseID.setEnabled(true);
        connectWiseCompanyCombo.setEnabled(true);
    } else {
    	labelConnectWiseID.setEnabled(false);
        connectWiseCompanyCombo.setEnabled(false);
    }
    
    // Sets the Remove button's state to match the list that was just loaded.
    guiComponentsState();
  }

  /**
   * Called by the list's selection listener from notificationPanel.
   */
  void emailTxtList_valueChanged(ListSelectionEvent e) {
    if (!e.getValueIsAdjusting()) { // Only once the selection change is complete
      guiComponentsState();
    }
  }

  /**
   * Callers read this field's text rather than the model value, so they parse what is displayed,
   * including an edit that has not yet been committed to the model.
   */
  private JFormattedTextField getTextField(JSpinner spinner) {

    JComponent editor = spinner.getEditor();
    if (editor instanceof JSpinner.DefaultEditor) {
      return ( (JSpinner.DefaultEditor) editor).getTextField();
    } else {
      // Reports the unexpected editor type and returns null.
      ServerUtils.errorMessage("Unexpected editor type: " + spinner.getEditor().getClass()
                               + " isn't a descendant of DefaultEditor");
      return null;
    }
  }

  /**
   * Builds the report tree for a new schedule. Each sub-report whose server status is 1 starts
   * selected and is recorded as "true" under its report ID; the rest are recorded as "false". A
   * main is selected when at least one child is, and the root when at least one main is. Example:
   * a main with children of status 1 and 0 adds one "true" and one "false" entry and is itself
   * selected.
   */
  public void populateJTree() 
  {
    // Wraps the same root in a new model. Nodes are inserted at positions 0 to n-1, which assumes
    // the root has no children yet.
    treeModel = new DefaultTreeModel(root);
    tree.setModel(treeModel);
    // The listener receives the same status map this method fills.
    tree.addMouseListener(new MyNodeSelectionListener(tree, reportActiveStatus));

    int numActiveReports = 0;
    for (int i = 0; i < reportList.size(); i++) 
    {
      MyDefaultMutableTreeNode mainNode = new MyDefaultMutableTreeNode(
          (MainReports) reportList.get(i));
      ArrayList subReports = ( (MainReports) reportList.get(i)).getSubReportList();

      int subActive = 0;
      for (int j = 0; j < subReports.size(); j++) {
        MyDefaultMutableTreeNode childNode = new MyDefaultMutableTreeNode(
            (SubReports) subReports.get(j));

        if ( ( (SubReports) subReports.get(j)).getStatus() == 1) 
        {
          childNode.setSelected(true);
          reportActiveStatus.put(((SubReports) subReports.get(j)).getReportID(), "true");
          subActive++;
        } else 
        {
          childNode.setSelected(false);
          reportActiveStatus.put(((SubReports) subReports.get(j)).getReportID(), "false");
        }
        treeModel.insertNodeInto(childNode, mainNode, j);
      }

      if (subActive > 0) 
      {
        mainNode.setSelected(true);
        numActiveReports++;
      }

      treeModel.insertNodeInto(mainNode, root, i);
    }

    if (numActiveReports > 0) 
    {
      root.setSelected(true);
    }

    // Row 0 is the root, so this opens one level and shows the main reports.
    TreePath treePath = tree.getPathForRow(0);
    tree.expandPath(treePath);
  }

  /**
   * Builds the same tree as populateJTree, but takes the selection from the stored map. An ID
   * mapped to "true" starts selected, and any other stored string leaves the node cleared without
   * changing the map. An ID missing from the map is cleared and added as "false", so sub-reports
   * new since the schedule was saved appear unselected.
   */
  public void editJTree() 
  {
    treeModel = new DefaultTreeModel(root);
    tree.setModel(treeModel);
    tree.addMouseListener(new MyNodeSelectionListener(tree, reportActiveStatus));

    int numActiveReports = 0;
    for (int i = 0; i < reportList.size(); i++) 
    {
      MyDefaultMutableTreeNode mainNode = new MyDefaultMutableTreeNode(
          (MainReports) reportList.get(i));
      ArrayList subReports = ( (MainReports) reportList.get(i)).getSubReportList();

      int subActive = 0;
      for (int j = 0; j < subReports.size(); j++) 
      {
        MyDefaultMutableTreeNode childNode = new MyDefaultMutableTreeNode(
            (SubReports) subReports.get(j));

        // The lookup is by report ID, so both tree nodes of a shared sub-report read the same
        // entry.
        if (reportActiveStatus.containsKey(((SubReports) subReports.get(j)).getReportID())) 
        {
          String strStatus = (String) reportActiveStatus.get(((SubReports) subReports
                  .get(j)).getReportID());
          boolean selected = false;
          if (strStatus.equals("true")) 
          {
            selected = true;
          }
          childNode.setSelected(selected);

          if (childNode.isSelected()) 
          {
            reportActiveStatus.put(((SubReports) subReports.get(j)).getReportID(), "true");
            subActive++;
          }

        } else 
        {
          childNode.setSelected(false);
          reportActiveStatus.put(((SubReports) subReports.get(j)).getReportID(), "false");
        }
        treeModel.insertNodeInto(childNode, mainNode, j);
      }

      if (subActive > 0) 
      {
        mainNode.setSelected(true);
        numActiveReports++;
      }

      treeModel.insertNodeInto(mainNode, root, i);
    }

    if (numActiveReports > 0) 
    {
      root.setSelected(true);
    }

    TreePath treePath = tree.getPathForRow(0);
    tree.expandPath(treePath);
  }

  /**
   * Fills the device tree with one node per device from appList, labelled with the value followed
   * by the serial in brackets and ordered by sortHashMapByValues. A node starts selected when its
   * serial is a key of applianceMap. The chosen-device map given to the selection listener is the
   * one passed in here.
   */
  private void populateDeviceJTree(HashMap appList,HashMap applianceMap) {

    deviceTree.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 20));

    myGroupSelectionListener = new MyGroupNodeSelectionListener(deviceTree, applianceMap);
    deviceTree.addMouseListener(myGroupSelectionListener);

    deviceTree.setSelectionRow(1);
    myGroupCellRenderer = new MyGroupCellRenderer();
    deviceTree.setCellRenderer(myGroupCellRenderer);
    deviceTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    int cnt = 0;
    // The parameter is replaced by a sorted LinkedHashMap so iteration follows value order; the
    // caller's map is left as it was.
    appList = sortHashMapByValues(appList);
    Set appListKeys = appList.keySet(); 
    // cnt advances in the loop header, giving insertion positions 0, 1, 2 and so on.
    for (Iterator groupIter = appListKeys.iterator(); groupIter.hasNext(); cnt++) {
          String serialNum = (String) groupIter.next();
          String ipAddress= (String)appList.get(serialNum);
          MyDefaultGroupTreeNode childNode = new MyDefaultGroupTreeNode(ipAddress+" ["+serialNum+"]");

          childNode.setIP(ipAddress);
          childNode.setSerial(serialNum);
          if (applianceMap.containsKey(serialNum)) 
          {
            childNode.setSelected(true);
          } 
          else 
          {
            childNode.setSelected(false);
          }
          deviceTreeModel.insertNodeInto(childNode, deviceRoot, cnt);
    }

    // Only the sizes are compared, so the root shows as selected whenever the chosen map has as
    // many entries as there are devices.
    if (appList.size() == applianceMap.size()) 
    {
      deviceRoot.setSelected(true);
    }

    TreePath treePath = deviceTree.getPathForRow(0);
    deviceTree.expandPath(treePath);
  }

  /**
   * Returns a map ordered by value, with values compared as strings in natural order. It works on
   * a shallow clone. For each sorted value it takes the first remaining key, in sorted key order,
   * whose value has the same string, and removes that key so duplicate values pair with distinct
   * keys. Example: {S2=a, S1=b, S3=a} gives S2=a, S3=a, S1=b. The order is lexical, so "10" sorts
   * before "9".
   */
  public LinkedHashMap sortHashMapByValues(HashMap passedMap) {
    HashMap aMap = (HashMap) passedMap.clone();
    List mapKeys = new ArrayList(aMap.keySet());
    List mapValues = new ArrayList(aMap.values());
    LinkedHashMap sortedMap = new LinkedHashMap();
    Collections.sort(mapValues);
    Collections.sort(mapKeys);

    Iterator valueIt = mapValues.iterator();
    while (valueIt.hasNext()) {
      Object val = valueIt.next();
      Iterator keyIt = mapKeys.iterator();

      while (keyIt.hasNext()) {
        Object key = keyIt.next();
        String comp1 = aMap.get(key).toString();
        String comp2 = val.toString();

        if (comp1.equals(comp2)) {
          aMap.remove(key);
          mapKeys.remove(key);
          sortedMap.put( (String) key, (String) val);
          break;
        }

      }
    }
    return sortedMap;
  }

  /**
   * Builds the Schedule tab from top to bottom: device row, report tree row, integration checkbox
   * and company row, run-once row, run-multiple row with the schedule combo, and a CardLayout
   * holding the daily, weekly and custom panels. It also wires the listeners that switch cards and
   * enable controls. populateData sets the matching initial state later.
   */
  private JPanel schedulePanel()
  {
	  
    JPanel jPanelSchedule = new JPanel();
    jPanelSchedule.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 5));

    jPanelSchedule.setLayout(new BoxLayout(jPanelSchedule, BoxLayout.PAGE_AXIS));

    applianceLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    applianceListPane.setAlignmentX(Component.LEFT_ALIGNMENT);    

    // Both row labels get the wider of their two preferred widths plus 5 pixels, so the two boxes
    // start at the same x. Example: widths 60 and 82 give 87 for each. The company label reuses
    // the width, and all three take the device label's height.
    double maxWidth[] = { applianceListLabel.getPreferredSize().getWidth(),reportTypeLabel.getPreferredSize().getWidth()};
    Arrays.sort(maxWidth);
    int labelWidth = (int) maxWidth[maxWidth.length - 1] + 5;

    applianceListLabel.setPreferredSize(new Dimension(labelWidth, (int) applianceListLabel
    		.getPreferredSize().getHeight()));
    reportTypeLabel.setPreferredSize(new Dimension(labelWidth, (int) applianceListLabel
    		.getPreferredSize().getHeight()));
    
    labelConnectWiseID.setPreferredSize(new Dimension(labelWidth, (int) applianceListLabel
    		.getPreferredSize().getHeight()));
    
    jPanelSchedule.add(applianceLabel);
    jPanelSchedule.add(Box.createRigidArea(new Dimension(0, 5)));

    JPanel applianceRow = new JPanel();
    applianceRow.setAlignmentX(Component.LEFT_ALIGNMENT);
    applianceRow.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 45));

    applianceRow.setLayout(new BoxLayout(applianceRow, BoxLayout.LINE_AXIS));

    applianceRow.add(applianceListLabel);

    // Top alignment keeps the label level with the top of the taller scroll pane.
    applianceListLabel.setAlignmentY(Component.TOP_ALIGNMENT);
    applianceListPane.setAlignmentY(Component.TOP_ALIGNMENT);
    applianceRow.add(Box.createRigidArea(new Dimension(15, 0)));

    applianceRow.add(applianceListPane);

    jPanelSchedule.add(Box.createRigidArea(new Dimension(0, 3)));
    jPanelSchedule.add(applianceRow);

    tree.setRowHeight(20);

    tree.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    tree.setCellRenderer(new MyCellRenderer());
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    scpMembers1.getViewport().add(tree, null);
    scpMembers1.setPreferredSize(new Dimension(195, 100));

    JPanel memberRow1 = new JPanel();
    memberRow1.setAlignmentX(Component.LEFT_ALIGNMENT);
    memberRow1.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 45));
    memberRow1.setLayout(new BoxLayout(memberRow1, BoxLayout.LINE_AXIS));

    reportTypeLabel.setAlignmentY(Component.TOP_ALIGNMENT);
    scpMembers1.setAlignmentY(Component.TOP_ALIGNMENT);

    memberRow1.add(reportTypeLabel);
    memberRow1.add(Box.createRigidArea(new Dimension(15, 0)));
    memberRow1.add(scpMembers1);

    jPanelSchedule.add(Box.createRigidArea(new Dimension(0, 1)));
    jPanelSchedule.add(memberRow1);
    
    // ConnectWise options
    jPanelSchedule.add(sendToConnectWisechkBox);
    // Ticking the checkbox enables the company label and combo, and clearing it disables them; the
    // chosen company stays in the combo.
    sendToConnectWisechkBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {

        boolean selected = ( (JCheckBox) e.getSource()).isSelected();

        if (selected) {
          labelConnectWiseID.setEnabled(true);
          connectWiseCompanyCombo.setEnabled(true);
        } else {
          labelConnectWiseID.setEnabled(false);
          connectWiseCompanyCombo.setEnabled(false);
        }
      }
    });
    
    // The combo matches the report box's width, with a fixed height of 20.
    connectWiseCompanyCombo.setPreferredSize(new Dimension(scpMembers1.getPreferredSize().width, 20));
    
    JPanel connectWiseRow1 = new JPanel();
    connectWiseRow1.setAlignmentX(Component.LEFT_ALIGNMENT);
    connectWiseRow1.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 45));
    connectWiseRow1.setLayout(new BoxLayout(connectWiseRow1, BoxLayout.LINE_AXIS));

    labelConnectWiseID.setAlignmentY(Component.TOP_ALIGNMENT);
    connectWiseCompanyCombo.setAlignmentY(Component.TOP_ALIGNMENT);

    connectWiseRow1.add(labelConnectWiseID);
    connectWiseRow1.add(Box.createRigidArea(new Dimension(15, 0)));
    connectWiseRow1.add(connectWiseCompanyCombo);

    jPanelSchedule.add(Box.createRigidArea(new Dimension(0, 3)));
    jPanelSchedule.add(connectWiseRow1);
    jPanelSchedule.add(Box.createRigidArea(new Dimension(0, 10)));
    jPanelSchedule.add(reportScheduleLabel);

    ButtonGroup group = new ButtonGroup();
    group.add(runOne);
    group.add(runMultiple);
    // Maximum sizes stop BoxLayout from stretching the spinners and the combo across the row.
    jSpinnerRunOnceStartDate.setMaximumSize(new Dimension(83, 20));
    jSpinnerRunOnceStartTime.setMaximumSize(new Dimension(73, 20));
    reportRunSchedule.setMaximumSize(new Dimension(83, 20));

    JPanel runOnceRow = new JPanel();
    runOnceRow.setAlignmentX(Component.LEFT_ALIGNMENT);
    runOnceRow.setBorder(BorderFactory.createEmptyBorder(0, 90, 0, 0));
    runOnceRow.setLayout(new BoxLayout(runOnceRow, BoxLayout.LINE_AXIS));

    runOne.setAlignmentY(Component.TOP_ALIGNMENT);
    jSpinnerRunOnceStartDate.setAlignmentY(Component.TOP_ALIGNMENT);
    jSpinnerRunOnceStartTime.setAlignmentY(Component.TOP_ALIGNMENT);

    runOnceRow.add(runOne);
    runOnceRow.add(Box.createRigidArea(new Dimension(5, 0)));
    runOnceRow.add(jSpinnerRunOnceStartDate);
    runOnceRow.add(Box.createRigidArea(new Dimension(23, 0)));
    runOnceRow.add(jSpinnerRunOnceStartTime);
    jPanelSchedule.add(runOnceRow);

    JPanel runMultipleRow = new JPanel();
    runMultipleRow.setAlignmentX(Component.LEFT_ALIGNMENT);
    runMultipleRow.setBorder(BorderFactory.createEmptyBorder(5, 90, 0, 0));
    runMultipleRow.setLayout(new BoxLayout(runMultipleRow, BoxLayout.LINE_AXIS));

    runMultiple.setAlignmentY(Component.TOP_ALIGNMENT);
    reportRunSchedule.setAlignmentY(Component.TOP_ALIGNMENT);
    runMultipleRow.add(runMultiple);
    runMultipleRow.add(Box.createRigidArea(new Dimension(RADIO_PADDING, 0)));
    runMultipleRow.add(reportRunSchedule);
    reportRunSchedule.setEditable(false);
    // Shows the card whose name equals the item. JComboBox fires the deselected item first and the
    // newly selected one second, so the chosen card is the one left showing.
    reportRunSchedule.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent evt) {
        CardLayout cl = (CardLayout) (cardsPanel.getLayout());
        cl.show(cardsPanel, (String) evt.getItem());
      }
    });

    jPanelSchedule.add(runMultipleRow);

    jPanelSchedule.add(Box.createRigidArea(new Dimension(0, 5)));

    JPanel weeklyPanel = new JPanel();
    JPanel dailyPanel = new JPanel();
    JPanel customPanel = new JPanel();

    JPanel dayRow = new JPanel();
    dayRow.setLayout(new BoxLayout(dayRow, BoxLayout.LINE_AXIS));
    dayRow.add(weeklyRecurLbl);
    dayRow.add(Box.createRigidArea(new Dimension(5, 0)));
    dayRow.add(daysCombo);
    dayRow.setAlignmentX(Component.LEFT_ALIGNMENT);

    jSpinnerRecurStartDate.setMaximumSize(new Dimension(83, 20));
    jSpinnerRecurStartTime.setMaximumSize(new Dimension(73, 20));
    jSpinnerRecurEndDate.setMaximumSize(new Dimension(83, 20));
    jSpinnerRecurEndTime.setMaximumSize(new Dimension(73, 20));
    jSpinnerDailyRecurStartDate.setMaximumSize(new Dimension(83, 20));
    jSpinnerDailyRecurStartTime.setMaximumSize(new Dimension(73, 20));
    jSpinnerDailyRecurEndDate.setMaximumSize(new Dimension(83, 20));
    jSpinnerDailyRecurEndTime.setMaximumSize(new Dimension(73, 20));

    jSpinnerCustomRecurStartDate.setMaximumSize(new Dimension(83, 20));
    jSpinnerCustomRecurStartTime.setMaximumSize(new Dimension(73, 20));
    jSpinnerCustomRecurEndDate.setMaximumSize(new Dimension(83, 20));
    jSpinnerCustomRecurEndTime.setMaximumSize(new Dimension(73, 20));
    recurEveryText.setMaximumSize(new Dimension(43, 20));
    recurCombo.setMaximumSize(new Dimension(73, 20));
    daysCombo.setMaximumSize(new Dimension(85, 20));
    recurTimeText.setMaximumSize(new Dimension(43, 20));
    recurTimeCombo.setMaximumSize(new Dimension(73, 20));
    // Weekly end choice; each of the three cards has its own pair of end radios in a separate
    // group.
    ButtonGroup group1 = new ButtonGroup();
    group1.add(noEndDate);
    group1.add(endBy);

    // Weekly Recurring Panel
    weeklyPanel.setLayout(new BoxLayout(weeklyPanel, BoxLayout.PAGE_AXIS));

    // Weekly card: a note, the day row, the range label, the start row, the No end date radio and
    // the End by row with its spinners.
    weeklyPanel.add(weeklyNoteLbl);
    weeklyPanel.add(Box.createRigidArea(new Dimension(0, 7)));
    
    weeklyPanel.add(dayRow);
    weeklyPanel.add(Box.createRigidArea(new Dimension(0, 7)));
    
    weeklyPanel.add(weeklyLbl);
    
    weeklyPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    
    JPanel weeklyRow1 = new JPanel();
    weeklyRow1.setAlignmentX(Component.LEFT_ALIGNMENT);
    weeklyRow1.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    weeklyRow1.setLayout(new BoxLayout(weeklyRow1, BoxLayout.LINE_AXIS));
    weeklyRow1.add(weeklyStartDtTimeLbl);
    weeklyRow1.add(Box.createRigidArea(new Dimension(5, 0)));
    weeklyRow1.add(jSpinnerRecurStartDate);
    weeklyRow1.add(Box.createRigidArea(new Dimension(23, 0)));
    weeklyRow1.add(jSpinnerRecurStartTime);
    weeklyPanel.add(weeklyRow1);

    weeklyPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    
    noEndDate.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    weeklyPanel.add(noEndDate);

    weeklyPanel.add(Box.createRigidArea(new Dimension(0, 5)));

    JPanel weeklyRow2 = new JPanel();
    weeklyRow2.setAlignmentX(Component.LEFT_ALIGNMENT);
    weeklyRow2.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
    weeklyRow2.setLayout(new BoxLayout(weeklyRow2, BoxLayout.LINE_AXIS));
    
    weeklyRow2.add(endBy);
    
    weeklyRow2.add(Box.createRigidArea(new Dimension(END_RADIO_PADDING, 0)));
    
    weeklyRow2.add(jSpinnerRecurEndDate);
    weeklyRow2.add(Box.createRigidArea(new Dimension(23, 0)));
    weeklyRow2.add(jSpinnerRecurEndTime);
    weeklyPanel.add(weeklyRow2);

    // Daily end choice, grouped separately from the weekly and custom ones.
    ButtonGroup group2 = new ButtonGroup();
    group2.add(noDailyEndDate);
    group2.add(dailyEndBy);

    // Daily card: a note, the weekday-only checkbox, the range label, the start row and the two
    // end-date rows.
    dailyPanel.setLayout(new BoxLayout(dailyPanel, BoxLayout.PAGE_AXIS));

    dailyPanel.add(dailyNoteLabel);
    dailyPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    dailyPanel.add(recurWeekday);

    dailyPanel.add(Box.createRigidArea(new Dimension(0, 5)));

    dailyPanel.add(dailyLbl);
    dailyPanel.add(Box.createRigidArea(new Dimension(0, 5)));

    JPanel dailyRow1 = new JPanel();
    dailyRow1.setAlignmentX(Component.LEFT_ALIGNMENT);
    dailyRow1.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    dailyRow1.setLayout(new BoxLayout(dailyRow1, BoxLayout.LINE_AXIS));
    dailyRow1.add(dailyStartDtTimeLbl);
    dailyRow1.add(Box.createRigidArea(new Dimension(5, 0)));
    dailyRow1.add(jSpinnerDailyRecurStartDate);
    dailyRow1.add(Box.createRigidArea(new Dimension(23, 0)));
    dailyRow1.add(jSpinnerDailyRecurStartTime);
    dailyPanel.add(dailyRow1);

    dailyPanel.add(Box.createRigidArea(new Dimension(0, 5)));

    noDailyEndDate.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    dailyPanel.add(noDailyEndDate);

    dailyPanel.add(Box.createRigidArea(new Dimension(0, 5)));

    JPanel dailyRow2 = new JPanel();
    dailyRow2.setAlignmentX(Component.LEFT_ALIGNMENT);
    dailyRow2.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
    dailyRow2.setLayout(new BoxLayout(dailyRow2, BoxLayout.LINE_AXIS));
    dailyRow2.add(dailyEndBy);
    dailyRow2.add(Box.createRigidArea(new Dimension(END_RADIO_PADDING, 0)));
    dailyRow2.add(jSpinnerDailyRecurEndDate);
    dailyRow2.add(Box.createRigidArea(new Dimension(23, 0)));
    dailyRow2.add(jSpinnerDailyRecurEndTime);
    dailyPanel.add(dailyRow2);

    // Custom Recurring Panel
    ButtonGroup group3 = new ButtonGroup();
    group3.add(customEndBy);
    group3.add(customEndDate);

    // Custom card: the recur-every count and unit, the span count and unit, the start row, the No
    // end date radio and the End by row.
    customPanel.setLayout(new BoxLayout(customPanel, BoxLayout.PAGE_AXIS));

    JPanel customRow1 = new JPanel();
    customRow1.setAlignmentX(Component.LEFT_ALIGNMENT);
    customRow1.setLayout(new BoxLayout(customRow1, BoxLayout.LINE_AXIS));

    customRow1.add(recurEveryLbl);
    customRow1.add(Box.createRigidArea(new Dimension(5, 0)));
    customRow1.add(recurEveryText);
    customRow1.add(Box.createRigidArea(new Dimension(5, 0)));
    customRow1.add(recurCombo);

    customPanel.add(customRow1);

    customPanel.add(Box.createRigidArea(new Dimension(0, 5)));

    customPanel.add(customRangeLbl);

    customPanel.add(Box.createRigidArea(new Dimension(0, 5)));

    JPanel customRow2 = new JPanel();
    customRow2.setAlignmentX(Component.LEFT_ALIGNMENT);
    customRow2.setLayout(new BoxLayout(customRow2, BoxLayout.LINE_AXIS));

    customRow2.add(recurTimeLbl);
    customRow2.add(Box.createRigidArea(new Dimension(5, 0)));
    customRow2.add(recurTimeText);
    customRow2.add(Box.createRigidArea(new Dimension(5, 0)));
    customRow2.add(recurTimeCombo);

    customPanel.add(customRow2);

    customPanel.add(Box.createRigidArea(new Dimension(0, 10)));  

    JPanel customRow3 = new JPanel();
    customRow3.setAlignmentX(Component.LEFT_ALIGNMENT);
    customRow3.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    customRow3.setLayout(new BoxLayout(customRow3, BoxLayout.LINE_AXIS));
    customRow3.add(customDateTimeLbl);
    customRow3.add(Box.createRigidArea(new Dimension(5, 0)));
    customRow3.add(jSpinnerCustomRecurStartDate);
    customRow3.add(Box.createRigidArea(new Dimension(23, 0)));
    customRow3.add(jSpinnerCustomRecurStartTime);
    customPanel.add(customRow3);

    customPanel.add(Box.createRigidArea(new Dimension(0, 5)));

    customEndDate.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    customPanel.add(customEndDate);

    customPanel.add(Box.createRigidArea(new Dimension(0, 5)));

    JPanel customRow4 = new JPanel();
    customRow4.setAlignmentX(Component.LEFT_ALIGNMENT);
    customRow4.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
    customRow4.setLayout(new BoxLayout(customRow4, BoxLayout.LINE_AXIS));
    customRow4.add(customEndBy);
    customRow4.add(Box.createRigidArea(new Dimension(END_RADIO_PADDING, 0)));
    customRow4.add(jSpinnerCustomRecurEndDate);
    customRow4.add(Box.createRigidArea(new Dimension(23, 0)));
    customRow4.add(jSpinnerCustomRecurEndTime);
    customPanel.add(customRow4);

    // Card names are the same constants used as combo items. The daily panel is added first, so it
    // shows before any selection event.
    cardsPanel = new JPanel(new CardLayout());
    cardsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    cardsPanel.setBorder(BorderFactory.createEmptyBorder(5, 110, 10, 0));
    cardsPanel.add(dailyPanel, DAILY);
    cardsPanel.add(weeklyPanel, WEEKLY);
    cardsPanel.add(customPanel, CUSTOM);

    jPanelSchedule.add(cardsPanel);

    // Run once enables only its own two spinners and disables every recurring control on all three
    // cards.
    runOne.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {

        boolean selected = ( (JRadioButton) e.getSource()).isSelected();

        if (selected) 
        {
          jSpinnerRunOnceStartDate.setEnabled(true);
          jSpinnerRunOnceStartTime.setEnabled(true);

          reportRunSchedule.setEnabled(false);
          noEndDate.setEnabled(false);
          endBy.setEnabled(false);
          daysCombo.setEnabled(false);

          jSpinnerRecurStartDate.setEnabled(false);
          jSpinnerRecurStartTime.setEnabled(false);

          jSpinnerRecurEndDate.setEnabled(false);
          jSpinnerRecurEndTime.setEnabled(false);

          recurWeekday.setEnabled(false);
          dailyEndBy.setEnabled(false);
          noDailyEndDate.setEnabled(false);
          jSpinnerDailyRecurEndTime.setEnabled(false);
          jSpinnerDailyRecurEndDate.setEnabled(false);

          jSpinnerDailyRecurStartDate.setEnabled(false);
          jSpinnerDailyRecurStartTime.setEnabled(false);
          
          recurEveryText.setEnabled(false);
          recurCombo.setEnabled(false);
          
          recurTimeText.setEnabled(false);
          recurTimeCombo.setEnabled(false);
          
          customEndDate.setEnabled(false);
          customEndBy.setEnabled(false);
          jSpinnerCustomRecurStartDate.setEnabled(false);
          jSpinnerCustomRecurStartTime.setEnabled(false);
          jSpinnerCustomRecurEndDate.setEnabled(false);
          jSpinnerCustomRecurEndTime.setEnabled(false);
        }
      }
    });

    // Run multiple disables the run-once spinners and enables the recurring controls. Each
    // end-date spinner pair is enabled only if its End by radio is selected.
    runMultiple.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {

        boolean selected = ( (JRadioButton) e.getSource()).isSelected();

        if (selected) 
        {
          jSpinnerRunOnceStartDate.setEnabled(false);
          jSpinnerRunOnceStartTime.setEnabled(false);

          reportRunSchedule.setEnabled(true);
          daysCombo.setEnabled(true);

          noEndDate.setEnabled(true);
          endBy.setEnabled(true);

          jSpinnerRecurStartDate.setEnabled(true);
          jSpinnerRecurStartTime.setEnabled(true);

          if (noEndDate.isSelected()) 
          {
            jSpinnerRecurEndDate.setEnabled(false);
            jSpinnerRecurEndTime.setEnabled(false);
          } 
          else 
          {
            jSpinnerRecurEndDate.setEnabled(true);
            jSpinnerRecurEndTime.setEnabled(true);
          }
          recurWeekday.setEnabled(true);

          dailyEndBy.setEnabled(true);
          noDailyEndDate.setEnabled(true);

          if (noDailyEndDate.isSelected()) 
          {
            jSpinnerDailyRecurEndTime.setEnabled(false);
            jSpinnerDailyRecurEndDate.setEnabled(false);
          } 
          else 
          {
            jSpinnerDailyRecurEndTime.setEnabled(true);
            jSpinnerDailyRecurEndDate.setEnabled(true);
          }
          jSpinnerDailyRecurStartDate.setEnabled(true);
          jSpinnerDailyRecurStartTime.setEnabled(true);
          
          
          recurEveryText.setEnabled(true);
          recurCombo.setEnabled(true);
          
          recurTimeText.setEnabled(true);
          recurTimeCombo.setEnabled(true);          
          customEndDate.setEnabled(true);
          customEndBy.setEnabled(true);
          jSpinnerCustomRecurStartDate.setEnabled(true);
          jSpinnerCustomRecurStartTime.setEnabled(true);
          if (customEndDate.isSelected()) 
          {
            jSpinnerCustomRecurEndDate.setEnabled(false);
            jSpinnerCustomRecurEndTime.setEnabled(false);
          } 
          else 
          {
            jSpinnerCustomRecurEndDate.setEnabled(true);
            jSpinnerCustomRecurEndTime.setEnabled(true);
          }
        }
      }
    });

    // Clicking a radio fires only its own listener. Here No end date disables the weekly end
    // spinners, and End by below enables them again.
    noEndDate.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {

        boolean selected = ( (JRadioButton) e.getSource()).isSelected();
        if (selected) 
        {
          jSpinnerRecurEndTime.setEnabled(false);
          jSpinnerRecurEndDate.setEnabled(false);
        }
      }
    });

    endBy.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {

        boolean selected = ( (JRadioButton) e.getSource()).isSelected();
        if (selected) 
        {
          jSpinnerRecurEndTime.setEnabled(true);
          jSpinnerRecurEndDate.setEnabled(true);
        }
      }
    });

    // Same pattern for the custom card's end-date pair.
    customEndDate.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {

        boolean selected = ( (JRadioButton) e.getSource()).isSelected();
        if (selected) 
        {
          jSpinnerCustomRecurEndDate.setEnabled(false);
          jSpinnerCustomRecurEndTime.setEnabled(false);
        }
      }
    });

    customEndBy.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {

        boolean selected = ( (JRadioButton) e.getSource()).isSelected();
        if (selected) 
        {
          jSpinnerCustomRecurEndDate.setEnabled(true);
          jSpinnerCustomRecurEndTime.setEnabled(true);
        }
      }
    });

    // Same pattern for the daily card's end-date pair.
    noDailyEndDate.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {

        boolean selected = ( (JRadioButton) e.getSource()).isSelected();
        if (selected) 
        {
          jSpinnerDailyRecurEndTime.setEnabled(false);
          jSpinnerDailyRecurEndDate.setEnabled(false);
        }
      }
    });

    dailyEndBy.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {

        boolean selected = ( (JRadioButton) e.getSource()).isSelected();
        if (selected) 
        {
          jSpinnerDailyRecurEndTime.setEnabled(true);
          jSpinnerDailyRecurEndDate.setEnabled(true);
        }
      }
    });
    return jPanelSchedule;
  }

  /**
   * Builds the End-User Notification tab. On the left is a four-row, two-column SpringLayout grid
   * holding the recipient field, recipient list, subject and body. Add and Remove sit in a column
   * to the right, and a BorderLayout keeps the block at the top.
   */
  private JPanel notificationPanel()
  {
    JPanel jPanelNotification = new JPanel();
    jPanelNotification.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 5));

    JPanel jPanelBtns = new JPanel();
    spTxtList.getViewport().add(emailTxtList, null);
    spTxtList.setPreferredSize(new Dimension(250, 100));
    spTextBody.getViewport().add(textBody, null);
    spTextBody.setPreferredSize(new Dimension(200, 280));

    removeButton.setMargin(new Insets(2, 7, 2, 7));
    addButton.setMargin(new Insets(2, 15, 2, 16));

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 15));
    mainPanel.add(jPanelNotification, BorderLayout.NORTH);

    jPanelNotification.setLayout(new BoxLayout(jPanelNotification, BoxLayout.LINE_AXIS));

    JPanel jPanelEmail = new JPanel();

    jPanelNotification.add(jPanelEmail);
    jPanelEmail.setAlignmentY(Component.TOP_ALIGNMENT);
    jPanelNotification.add(jPanelBtns);

    bodyLabel.setVerticalAlignment(SwingConstants.TOP);

    jPanelBtns.setAlignmentY(Component.TOP_ALIGNMENT);
    jPanelBtns.setLayout(new BoxLayout(jPanelBtns, BoxLayout.PAGE_AXIS));
   
    jPanelBtns.add(addButton);
    jPanelBtns.add(removeButton);

    jPanelEmail.setLayout(new SpringLayout());
    jPanelEmail.add(sendEmailToLabel);
    jPanelEmail.add(sendEmailTxt);
    // The glue fills the left cell of the second row so the list lines up under the text field.
    // makeCompactGrid needs exactly eight components here.
    jPanelEmail.add(Box.createHorizontalGlue());
    jPanelEmail.add(spTxtList);

    jPanelEmail.add(subjectLabel);
    jPanelEmail.add(subjectTxt);
    jPanelEmail.add(bodyLabel);
    jPanelEmail.add(spTextBody);

    // Lay out the rows as a compact two-column grid
    SpringUtilities.makeCompactGrid(jPanelEmail, 4, 2, 0, 0, 11, 3);

    // Adds an address that is non-empty after trimming, well formed and not already listed, then
    // rebuilds the list model and clears the field. Each rejection shows an error and returns
    // focus to the field.
    addButton.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) {

        String newElement = sendEmailTxt.getText().trim();

        // Verify if the data entered is valid
        if (newElement.length() == 0) 
        {
          UtilDialog.error(null, AdminUIConst.SEND_EMAIL_VALID_MSG, AdminUIConst.ERROR);

          sendEmailTxt.requestFocusInWindow();
          return;
        }

        if (!newElement.matches("[^\\s]+@[^\\s]+([.]\\w{2,}+)+")) 
        {
          UtilDialog.error(null, AdminUIConst.VALID_EMAIL_MSG, AdminUIConst.ERROR);

          sendEmailTxt.requestFocusInWindow();
          sendEmailTxt.selectAll();
          return;
        }

        // Check for duplicates
        if (emailList.contains(newElement)) 
        {
          UtilDialog.error(null, AdminUIConst.DUPLICATE_EMAIL_MSG,AdminUIConst.ERROR);
          sendEmailTxt.requestFocusInWindow();
          sendEmailTxt.selectAll();
          return;
        }

        // Add it to the list
        emailList.add(sendEmailTxt.getText());

        // Rebuilding the model from emailList keeps the displayed order identical to the stored
        // list.
        DefaultListModel model = new DefaultListModel();

        for (int i = 0; i < emailList.size(); i++) 
        {
          model.addElement(emailList.get(i));
        }

        emailTxtList.setModel(model);
        emailTxtList.repaint();

        // Clear the input field
        sendEmailTxt.setText("");
      }
    });

    removeButton.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        removeButton_actionPerformed(e);
      }
    });

    // Single selection matches guiComponentsState, which enables Remove only for exactly one
    // selected row.
    emailTxtList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The Delete key goes through the same confirmed removal as the Remove button.
    emailTxtList.addKeyListener(new KeyAdapter() // Add Delete Key Listener
    {
      public void keyPressed(KeyEvent e) {
        emailTxtList_keyPressed(e);
      }
    });

    emailTxtList.addListSelectionListener(new ListSelectionListener() // Update button states on selection change
      {
        public void valueChanged(ListSelectionEvent e) {
          emailTxtList_valueChanged(e);
        }
      });
    return mainPanel;
  }

  /**
   * Removes the selected address after a Yes/No confirmation; No or closing the dialog keeps it.
   * The row leaves the JList through CommonUtils and the same value leaves emailList, keeping the
   * two in step. The event argument is unused, which lets the Delete key path pass null. Any
   * Throwable is printed and logged instead of propagated.
   */
  void removeButton_actionPerformed(ActionEvent e) {
    try {
      Object removeObj = emailTxtList.getSelectedValue();

      if (removeObj == null) {
        return;
      }

      int choice = JOptionPane.showConfirmDialog(null, AdminUIConst.REMOVE_CONFIRM,
                                                 AdminUIConst.REMOVE_MSG, JOptionPane.YES_NO_OPTION,
                                                 JOptionPane.WARNING_MESSAGE);

      if (choice == JOptionPane.NO_OPTION || choice == JOptionPane.CLOSED_OPTION) {
        return;
      } else {

        CommonUtils.removeSelectedFromList(emailTxtList);

        emailList.remove(removeObj);
      }
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Only the Delete key reaches the removal; every other key returns at once.
   */
  void emailTxtList_keyPressed(KeyEvent ke) {
    try {
      switch (ke.getKeyCode()) {
        case KeyEvent.VK_DELETE:

          break;
        default:
          return;
      }

      removeButton_actionPerformed(null);
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Builds the Advanced tab: a heading and the generate checkbox, then, indented under it, the
   * one-per-device and aggregate checkboxes and a three-by-three grid for format, time zone and
   * output location. The checkbox's listener enables or disables everything under it.
   */
  private JPanel advancedPanel()
  {
    JPanel jPanelAdvanced = new JPanel();
    jPanelAdvanced.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 5));

    jPanelAdvanced.setLayout(new BoxLayout(jPanelAdvanced, BoxLayout.PAGE_AXIS));

    JPanel pnlRadioButton = new JPanel();
    pnlRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
    pnlRadioButton.setLayout(new BoxLayout(pnlRadioButton, BoxLayout.PAGE_AXIS));

    JPanel formatPanel = new JPanel(new SpringLayout());
    formatGroup.add(htmlRadio);
    formatGroup.add(pdfRadio);

    formatPanel.add(htmlRadio);
    formatPanel.add(pdfRadio);

    // One row of two cells holds the HTML and PDF radios, which share formatGroup.
    SpringUtilities.makeCompactGrid(formatPanel, 1, 2, 0, 0, 11, 3);

    formatPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

    JPanel formLocationPanel = new JPanel(new SpringLayout());
    formLocationPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 40));
    formLocationPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

    pnlRadioButton.add(oneRepChkBox);
    pnlRadioButton.add(aggRepChkBox);
    pnlRadioButton.add(formLocationPanel);
    
    // Timezone panel
    JPanel timezonePanel = new JPanel(new SpringLayout());
    timezonePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 40));
    timezonePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    timezonePanel.add(lblUTCInfo);
    timezonePanel.add(cbxTimezones);
  
    browsePath.setMaximumSize(new Dimension(30, browsePath.getHeight()));
    cbxTimezones.setMaximumSize(new Dimension(30, browsePath.getHeight()));
    // Read-only, so the only way to change the folder here is the chooser behind the browse
    // button.
    browsePath.setEditable(false);

    // Grid rows are: format label, radios, glue; time zone label, combo, glue; location label,
    // path, browse button. makeCompactGrid needs exactly these nine components in this order.
    formLocationPanel.add(formatLabel);
    formLocationPanel.add(formatPanel);

    formLocationPanel.add(Box.createHorizontalGlue());

    formLocationPanel.add(lblUTCInfo);
    formLocationPanel.add(cbxTimezones);

    formLocationPanel.add(Box.createHorizontalGlue());

    formLocationPanel.add(locLabel);
    formLocationPanel.add(browsePath);
    formLocationPanel.add(browseButton);
    SpringUtilities.makeCompactGrid(formLocationPanel, 3, 3, 0, 0, 11, 5);
    jPanelAdvanced.add(advLabel);
    jPanelAdvanced.add(Box.createVerticalStrut(10));
    jPanelAdvanced.add(genRepChkBox);

    jPanelAdvanced.add(pnlRadioButton);
 
    genRepChkBox.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {

        boolean selected = ( (JCheckBox) e.getSource()).isSelected();

        if (selected) 
        {
          oneRepChkBox.setEnabled(true);
          aggRepChkBox.setEnabled(true);
          formatLabel.setEnabled(true);
          htmlRadio.setEnabled(true);
          pdfRadio.setEnabled(true);
          locLabel.setEnabled(true);
          browsePath.setEnabled(true);
          browseButton.setEnabled(true);
          lblUTCInfo.setEnabled(true);
          cbxTimezones.setEnabled(true);
        } 
        else 
        {
          oneRepChkBox.setEnabled(false);
          aggRepChkBox.setEnabled(false);
          formatLabel.setEnabled(false);
          htmlRadio.setEnabled(false);
          pdfRadio.setEnabled(false);
          locLabel.setEnabled(false);
          browsePath.setEnabled(false);
          browseButton.setEnabled(false);
          lblUTCInfo.setEnabled(false);
          cbxTimezones.setEnabled(false);
        }
      }
    });
    
    browseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        backupButton_ActionPerformed(e);
      }
    });
    
    return jPanelAdvanced;
  }

  /**
   * Opens a directories-only chooser starting at the current path. On approval it writes the
   * chosen folder into browsePath; cancelling changes nothing.
   */
  private void backupButton_ActionPerformed(ActionEvent e) 
  {
    JFileChooser fileChooser = new JFileChooser();

    fileChooser.setCurrentDirectory(new File(browsePath.getText()));

    fileChooser.setDialogTitle(AdminUIConst.DATA_PATH);
    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

    fileChooser.setAcceptAllFileFilterUsed(false);

    int returnVal = fileChooser.showOpenDialog(this);

    if (returnVal == JFileChooser.APPROVE_OPTION) 
    {

      ServerUtils.debugMessage("getCurrentDir" + fileChooser.getSelectedFile());
      File chosenFile = fileChooser.getSelectedFile();
      browsePath.setText(chosenFile.getPath());
    }
  }

  /**
   * Builds the three tabs, each in its own scroll pane, then lays out the header with
   * SpringLayout. The placeholder is at the top left, the name and description rows are below it,
   * and the tab pane stretches to 20 pixels short of the right edge.
   */
  private void jbInit() 
  {
	panel.setLayout(new BorderLayout());

    JPanel scheduleInfoPanel = new JPanel();

    JPanel jPanelSchedule = schedulePanel();
    JPanel jPanelNotification = notificationPanel();
    JPanel jPanelAdvanced = advancedPanel();

    JScrollPane scrlSchedule = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                               JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrlSchedule.getViewport().add(jPanelSchedule);

    JScrollPane scrlEmailNotification = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrlEmailNotification.getViewport().add(jPanelNotification);
    
    JScrollPane scrlAdvanced = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
    	JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrlAdvanced.getViewport().add(jPanelAdvanced);
    
    tabPane.addTab(AdminUIConst.SCHEDULE_TAB, scrlSchedule);
    tabPane.addTab(AdminUIConst.END_USER_TAB, scrlEmailNotification);
    tabPane.addTab(AdminUIConst.ADV_TAB, scrlAdvanced);

    SpringLayout layout = new SpringLayout();
    scheduleInfoPanel.setLayout(layout);

    // Same rule as the Schedule tab: both header labels take the wider preferred width plus 5
    // pixels.
    double maxWidth[] = { scheduleNameLabel.getPreferredSize().getWidth(), scheduleDescLabel.getPreferredSize().getWidth()};

    Arrays.sort(maxWidth);
    int labelWidth = (int) maxWidth[maxWidth.length - 1] + 5;

    scheduleNameLabel.setPreferredSize(new Dimension(labelWidth, (int) scheduleNameLabel
    		.getPreferredSize().getHeight()));
    scheduleDescLabel.setPreferredSize(new Dimension(labelWidth, (int) scheduleNameLabel
    		.getPreferredSize().getHeight()));

    scheduleInfoPanel.add(placeHolder);
    scheduleInfoPanel.add(scheduleNameLabel);
    scheduleInfoPanel.add(scheduleNameText);

    scheduleInfoPanel.add(scheduleDescLabel);
    scheduleInfoPanel.add(scheduleDescText);

    scheduleInfoPanel.add(tabPane);

    addComponent(layout, SpringLayout.WEST, placeHolder, 5, SpringLayout.WEST, scheduleInfoPanel);
    addComponent(layout, SpringLayout.NORTH, placeHolder, 0, SpringLayout.NORTH, scheduleInfoPanel);

    addComponent(layout, SpringLayout.WEST, scheduleNameLabel, 5, SpringLayout.WEST,
                 scheduleInfoPanel);
    // The name label sits 17 pixels and its field 15 pixels below the placeholder. The description
    // row and the tab pane each sit 13 pixels below the row above them.
    addComponent(layout, SpringLayout.NORTH, scheduleNameLabel, 17, SpringLayout.SOUTH, placeHolder);

    addComponent(layout, SpringLayout.WEST, scheduleNameText, 15, SpringLayout.EAST,
                 scheduleNameLabel);
    addComponent(layout, SpringLayout.NORTH, scheduleNameText, 15, SpringLayout.SOUTH, placeHolder);

    addComponent(layout, SpringLayout.WEST, scheduleDescLabel, 5, SpringLayout.WEST,
                 scheduleInfoPanel);
    addComponent(layout, SpringLayout.NORTH, scheduleDescLabel, 13, SpringLayout.SOUTH,
                 scheduleNameLabel);

    addComponent(layout, SpringLayout.WEST, scheduleDescText, 15, SpringLayout.EAST, scheduleDescLabel);
    addComponent(layout, SpringLayout.NORTH, scheduleDescText, 13, SpringLayout.SOUTH, scheduleNameLabel);

    addComponent(layout, SpringLayout.WEST, tabPane, 5, SpringLayout.WEST, scheduleInfoPanel);
    addComponent(layout, SpringLayout.NORTH, tabPane, 13, SpringLayout.SOUTH, scheduleDescLabel);

    addComponent(layout, SpringLayout.EAST, tabPane, -20, SpringLayout.EAST, scheduleInfoPanel);

    // The panel's bottom edge is pinned 15 pixels below the tab pane, so its preferred height
    // covers the tabs.
    SpringLayout.Constraints cons = layout.getConstraints(scheduleInfoPanel);
    cons.setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(15),
        layout.getConstraint(SpringLayout.SOUTH, tabPane)));
    panel.add(scheduleInfoPanel, BorderLayout.CENTER);
    
  }

  /**
   * Thin wrapper over putConstraint: comp1's edge is set pad pixels from comp2's edge.
   */
  private void addComponent(SpringLayout layout, String comp1Edge, Component comp1, int pad,
                            String comp2Edge, Component comp2) {
    layout.putConstraint(comp1Edge, comp1, pad, comp2Edge, comp2);
  }
    
  /**
   * OK path. When ok() returns 0 the base dialog's ok runs. When it returns 1 nothing further
   * happens, so the dialog stays open with the error already shown. A Throwable is only printed.
   */
  public void notifyOKAction(){   
	  try
		{	
			int okRetVal = ok();
			if(okRetVal == 0)
			{
				super.ok(); 
			}
			else if (okRetVal == -1)
			{	
				super.cancel();
			}				
		}	
		catch (Throwable e){				
			e.printStackTrace();
		}  
  }

  /**
   * Returns 1 at the first failed check, after an error dialog and, for most checks, a move of
   * focus or tab to the bad input; returns 0 when every check passes. The order is name, recurring
   * dates or custom counts, devices, reports, advanced output and integration rules. With no
   * devices on the server it returns 0 before the device check, skipping the checks from there on.
   */
  private int validateValues() 
  {
    SimpleDateFormat tmFmt = new SimpleDateFormat(AdminUIConst.TIME_FORMAT1);
    SimpleDateFormat dtFmt = new SimpleDateFormat(AdminUIConst.DATE_FORMAT);

    if (scheduleNameText.getText().trim().length() == 0) 
    {
      UtilDialog.error(Add_EditSchedule.this, AdminUIConst.SCHEDULE_EMPTY_MSG, AdminUIConst.ERROR);
      scheduleNameText.requestFocusInWindow();
      scheduleNameText.selectAll();
      return 1;
    } else 
    {
      // The comparison uses the lower-cased name, so it matches only list entries stored in lower
      // case. Editing skips it because the name is locked.
      if (!editMode && scheduleNameList.contains(scheduleNameText.getText().toLowerCase())) 
      {
        Object[] obj = new Object[] { scheduleNameText.getText().toLowerCase() };
        UtilDialog.error(Add_EditSchedule.this, MessageFormat.format(AdminUIConst.DUPLICATE_SCHEDULE_MSG, obj), AdminUIConst.ERROR);
        scheduleNameText.requestFocusInWindow();
        scheduleNameText.selectAll();
        return 1;
      }
    }

    int selectedIndex = 0;
    if (runMultiple.isSelected()) 
    {
      selectedIndex = reportRunSchedule.getSelectedIndex();

      if (selectedIndex == 1) 
      {
        if (endBy.isSelected()) 
        {
          try 
          {
            // Dates are compared first. Date.compareTo returns -1, 0 or 1, so 1 means the start is
            // after the end. Times are compared only when the dates are equal, both parsed from
            // the time pattern alone onto the same base day. Example: same date, start 10:00 and
            // end 09:00 gives 1 and an error, while equal times pass. A parse failure is printed
            // and the check skipped.
            Date dt1 = dtFmt.parse(getTextField(jSpinnerRecurStartDate).getText());
            Date dt2 = dtFmt.parse(getTextField(jSpinnerRecurEndDate).getText());
            int result = dt1.compareTo(dt2);
            if (result == 1) 
            {
              UtilDialog.error(Add_EditSchedule.this, AdminUIConst.START_DATE_VALIDATION, AdminUIConst.ERROR);
              getTextField(jSpinnerRecurEndDate).requestFocusInWindow();
              tabPane.setSelectedIndex(0);
              return 1;
            } else 
            {
              if (result == 0) 
              {
                Date tm1 = tmFmt.parse(getTextField(jSpinnerRecurStartTime).getText());
                Date tm2 = tmFmt.parse(getTextField(jSpinnerRecurEndTime).getText());
                result = tm1.compareTo(tm2);
                if (result == 1) 
                {
                  UtilDialog.error(Add_EditSchedule.this, AdminUIConst.START_TIME_VALIDATION, AdminUIConst.ERROR);
                  getTextField(jSpinnerRecurEndTime).requestFocusInWindow();
                  tabPane.setSelectedIndex(0);
                  return 1;
                }
              }
            }
          } catch (ParseException ex) 
          {
            ex.printStackTrace();
          }
        }
      } 
      else if (selectedIndex == 0) 
      {
        // The daily card follows the same date-then-time rule when End by is selected.
        if (dailyEndBy.isSelected()) 
        {
          try 
          {
            Date dt1 = dtFmt.parse(getTextField(jSpinnerDailyRecurStartDate).getText());
            Date dt2 = dtFmt.parse(getTextField(jSpinnerDailyRecurEndDate).getText());

            //-1- less than date2,0- date1 equal to date2,1- greater than date2
            int result = dt1.compareTo(dt2);
            if (result == 1) 
            {
              UtilDialog.error(Add_EditSchedule.this, AdminUIConst.START_DATE_VALIDATION, AdminUIConst.ERROR);
              getTextField(jSpinnerDailyRecurEndDate).requestFocusInWindow();
              tabPane.setSelectedIndex(0);
              return 1;
            } else 
            {
              if (result == 0) 
              {
                Date tm1 = tmFmt.parse(getTextField(jSpinnerDailyRecurStartTime).getText());
                Date tm2 = tmFmt.parse(getTextField(jSpinnerDailyRecurEndTime).getText());
                result = tm1.compareTo(tm2);
                if (result == 1) 
                {
                  UtilDialog.error(Add_EditSchedule.this, AdminUIConst.START_TIME_VALIDATION, AdminUIConst.ERROR);
                  getTextField(jSpinnerDailyRecurEndTime).requestFocusInWindow();
                  tabPane.setSelectedIndex(0);
                  return 1;
                }
              }
            }
          } catch (ParseException ex) 
          {
            ex.printStackTrace();
          }
        }
      } 
      else if (selectedIndex == 2) 
      {
        // The custom schedule needs both counts to be present and within the limit for their
        // units, plus a valid range when End by is set.
        String everyStr = recurEveryText.getText().trim();
        if (everyStr.length() == 0) 
        {
          UtilDialog.error(Add_EditSchedule.this, AdminUIConst.RECUR_EVERY_EMPTY_MSG, AdminUIConst.ERROR);
          recurEveryText.requestFocusInWindow();
          tabPane.setSelectedIndex(0);
          return 1;
        }

        int fixedval = recurCombo.getSelectedIndex();

        // Limit by unit index: hour 24, day 365, week 52, month 12. Example: 30 weeks passes and
        // 60 weeks fails. "0" always fails, and text such as "-1" or "2a" fails the digit regex
        // before parseInt is reached.
        int maxLimit = 24;
        if (fixedval == 1) //Day value
        {
          maxLimit = 365;
        } else if (fixedval == 2) 
        {
          maxLimit = 52;
        } else if (fixedval == 3) 
        {
          maxLimit = 12;
        }

        if (everyStr.equals("0") || !everyStr.matches("\\p{Digit}+") || Integer.parseInt( everyStr) > maxLimit) 
        {
          Object[] obj = new Object[] { maxLimit };
          UtilDialog.error(Add_EditSchedule.this, MessageFormat.format(AdminUIConst.RECUR_LIMIT_MSG, obj), AdminUIConst.ERROR);
          recurEveryText.selectAll();
          recurEveryText.requestFocusInWindow();
          tabPane.setSelectedIndex(0);
          return 1;
        }

        // The span count has the same empty, digit and limit rules, using recurTimeCombo's unit
        // and its own messages.
        String timeStr = recurTimeText.getText().trim();
        if (timeStr.length() == 0) 
        {
          UtilDialog.error(Add_EditSchedule.this, AdminUIConst.RECUR_TIME_EMPTY_MSG, AdminUIConst.ERROR);
          recurTimeText.selectAll();
          recurTimeText.requestFocusInWindow();
          tabPane.setSelectedIndex(0);
          return 1;
        }

        int selIndex = recurTimeCombo.getSelectedIndex();

        maxLimit = 24;
        if (selIndex == 1) 
        {
          maxLimit = 365;
        } else if (selIndex == 2) 
        {
          maxLimit = 52;
        } else if (selIndex == 3) 
        {
          maxLimit = 12;
        }

        if (timeStr.equals("0") || !timeStr.matches("\\p{Digit}+") || Integer.parseInt(timeStr) > maxLimit) 
        {
          Object[] obj = new Object[] { maxLimit };
          UtilDialog.error(Add_EditSchedule.this, MessageFormat.format(AdminUIConst.RECUR_TIME_MSG, obj), AdminUIConst.ERROR);
          recurTimeText.requestFocusInWindow();
          tabPane.setSelectedIndex(0);
          return 1;
        }

        if (customEndBy.isSelected()) 
        {
          try 
          {
            Date dt1 = dtFmt.parse(getTextField(jSpinnerCustomRecurStartDate).getText());
            Date dt2 = dtFmt.parse(getTextField(jSpinnerCustomRecurEndDate).getText());

            //-1- less than date2,0- date1 equal to date2,1- greater than date2
            int result = dt1.compareTo(dt2);
            if (result == 1) 
            {
              UtilDialog.error(Add_EditSchedule.this, AdminUIConst.START_DATE_VALIDATION, AdminUIConst.ERROR);
              getTextField(jSpinnerCustomRecurEndDate).requestFocusInWindow();
              tabPane.setSelectedIndex(0);
              return 1;
            } else 
            {
              if (result == 0) 
              {
                Date tm1 = tmFmt.parse(getTextField(jSpinnerCustomRecurStartTime).getText());
                Date tm2 = tmFmt.parse(getTextField(jSpinnerCustomRecurEndTime).getText());
                result = tm1.compareTo(tm2);
                if (result == 1) 
                {
                  UtilDialog.error(Add_EditSchedule.this, AdminUIConst.START_TIME_VALIDATION, AdminUIConst.ERROR);
                  getTextField(jSpinnerCustomRecurEndTime).requestFocusInWindow();
                  tabPane.setSelectedIndex(0);
                  return 1;
                }
              }
            }
          } catch (ParseException ex) 
          {
            ex.printStackTrace();
          }
        }
      }
    }

    // No devices on the server: returns success at once and leaves pressedOk false.
    if (appList.size() == 0)
    {
      pressedOk = false;  
      return 0;
    }

    // At least one device must be ticked.
    if (currentApplianceMap.size() == 0) 
    {
      UtilDialog.error(Add_EditSchedule.this, AdminUIConst.GROUP_MSG5, AdminUIConst.ERROR);
      return 1;
    }


    // The map holds an entry, "true" or "false", for each sub-report put in the tree, so it is
    // empty only when no sub-report was listed.
    if (reportActiveStatus.size() == 0) 
    {
      UtilDialog.error(Add_EditSchedule.this, AdminUIConst.REPORT_TYPE_MSG, AdminUIConst.ERROR);
      return 1;
    }

    // Generating reports needs one of the two output checkboxes and a non-blank location; errors
    // switch to the Advanced tab at index 2.
    if (genRepChkBox.isSelected()) 
    {
      if (oneRepChkBox.isSelected() || aggRepChkBox.isSelected()) 
      {
        String loc = browsePath.getText().trim();

        if (genRepChkBox.isSelected() && loc.length() == 0) 
        {
          UtilDialog.error(Add_EditSchedule.this, AdminUIConst.LOC_EMPTY_MSG, AdminUIConst.ERROR);

          tabPane.setSelectedIndex(2);
          browsePath.requestFocusInWindow();

          return 1;
        }
      } 
      else 
      {
        UtilDialog.error(Add_EditSchedule.this, AdminUIConst.CHKBOX_SELECT_MSG, AdminUIConst.ERROR);
        tabPane.setSelectedIndex(2);

        return 1;
      }
    }

    // ConnectWise validation
    if (isConnectWiseEnabled) { 	
      // Any active sub-report with an integration ID requires the recurring daily schedule, so run
      // once, weekly and custom are rejected.
      if(isConnectWiseReportSelected()) {
    	if(runOne.isSelected() || reportRunSchedule.getSelectedIndex() != 0) {
            UtilDialog.error(Add_EditSchedule.this, AdminUIConst.CONNECTWISE_VALIDATION_MSG1, AdminUIConst.ERROR);
            tabPane.setSelectedIndex(0);

            return 1;
    	}
      }
      
      // A ticked checkbox with the prompt item still selected counts as no company.
      if(sendToConnectWisechkBox.isSelected() && connectWiseCompanyCombo.getSelectedIndex() == 0) {
            UtilDialog.error(Add_EditSchedule.this, AdminUIConst.CONNECTWISE_VALIDATION_MSG2, AdminUIConst.ERROR);
            tabPane.setSelectedIndex(0);

            return 1;
      }
      
    }
    return 0;
  }

  /**
   * Decides whether syncValues overwrites the report start time, and a new schedule always does.
   * When editing, the stored old report start date, held in GMT, is converted to local time and
   * formatted with the dialog's date and time patterns. The result is true only if the selected
   * date or time text differs from it. Example: reopening a schedule and changing only recipients
   * returns false, so the existing report start time is kept.
   */
  private boolean
  saveReportStartTime(String selectedDate, String selectedTime) 
  {
    boolean isReportStartDateSame = false;
    if ( !editMode) 
    {
      isReportStartDateSame = true;
    } else 
    {
      SimpleDateFormat tmFmt = new SimpleDateFormat(AdminUIConst.TIME_FORMAT1);
      SimpleDateFormat dtFmt = new SimpleDateFormat(AdminUIConst.DATE_FORMAT);

      // Parses the stored GMT value after converting it to local time, so it compares with the
      // spinners on the same local basis.
      Date reportStartDate =getFormattedDate(getFormattedDateString(cloneObj.getOldReportStartDate(),false),"yyyy-MM-dd HH:mm:ss");
      String startTime=tmFmt.format(reportStartDate);
      String startDate =dtFmt.format(reportStartDate);

      if (!selectedDate.equals(startDate) || !selectedTime.equals(startTime)) 
      {
        isReportStartDateSame = true;
      }
    }
    return isReportStartDateSame;
  }

  /**
   * Converts a yyyy-MM-dd HH:mm:ss string between zones through TimeZoneUtils.convTimeZone,
   * keeping the same pattern. With isUTC true the source is the default zone and the target
   * GMT+0000, as used when saving; with false the direction is reversed, as used when loading.
   */
  private String getFormattedDateString(String incomingDateTime,boolean isUTC)
  {
      String GMTZoneTime="";
      if (isUTC)
      {
          GMTZoneTime = com.oblato.util.TimeZoneUtils.convTimeZone(incomingDateTime,Calendar.getInstance().getTimeZone(),"yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("GMT+0000"),"yyyy-MM-dd HH:mm:ss");	
      }
      else
      {
          GMTZoneTime = com.oblato.util.TimeZoneUtils.convTimeZone(incomingDateTime,TimeZone.getTimeZone("GMT+0000"),"yyyy-MM-dd HH:mm:ss",Calendar.getInstance().getTimeZone(),"yyyy-MM-dd HH:mm:ss");
      }
      return GMTZoneTime;
  }

  /**
   * Copies the widgets into cloneObj and turns local dates and times into GMT strings. Each start
   * is rebuilt as yyyy-MM-dd HH:mm:ss from the date spinner's day and the time spinner's time. A
   * report start time one period earlier is derived and saved only when saveReportStartTime
   * agrees. The first ParseException stops the rest of the try and is printed; the company field
   * below is written either way.
   */
  private void syncValues() 
  {

    SimpleDateFormat tmFmt = new SimpleDateFormat(AdminUIConst.TIME_FORMAT1);
    SimpleDateFormat dtFmt = new SimpleDateFormat(AdminUIConst.DATE_FORMAT);
	SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat serverTmFmt = new SimpleDateFormat("HH:mm:ss");

    String todayWeekDay = "";
    cloneObj.setScheduleName(scheduleNameText.getText());
    cloneObj.setScheduleDesc(scheduleDescText.getText());
    cloneObj.setApplianceList(currentApplianceMap);
    cloneObj.setReportStatusMap(reportActiveStatus);

    Date tm1 = null;
    Date tm2 = null;
    	
    try 
    {
      if (runOne.isSelected()) 
      {
        cloneObj.setScheduleType(0);

            // Run once: the date text is reformatted as yyyy-MM-dd and the time as HH:mm:ss. The
            // report start is midnight of the day before. Example: a start on day D at 14:30 local
            // gives beginDate D 14:30 and a report start of D-1 00:00, both then converted to GMT.
            String sdate=dateFmt.format(dtFmt.parse(getTextField(jSpinnerRunOnceStartDate).getText()));
            tm1 = tmFmt.parse(getTextField(jSpinnerRunOnceStartTime).getText());

            Calendar cc=Calendar.getInstance();
            cc.setTime(dateFmt.parse(sdate));
            cc.add(Calendar.DATE, -1);
            Date proposedDate=cc.getTime();
            
            String strprop=dateFmt.format(proposedDate)+" 00:00:00";
            String beginDate=getFormattedDateString(sdate +" "+ serverTmFmt.format(tm1),true);
            String startTlm=getFormattedDateString(strprop,true);

            if (saveReportStartTime(getTextField(jSpinnerRunOnceStartDate).getText(),getTextField(jSpinnerRunOnceStartTime).getText())) 
            {
                logger.debug("Run once selected,beginDate is="+ beginDate+" report start time is="+startTlm);
                cloneObj.setReportStartTime(startTlm);
                cloneObj.setOldReportStartDate(startTlm);
            }

            cloneObj.setRunOnceDate(beginDate);
      } 
      else 
      {
        int selScheduleType = reportRunSchedule.getSelectedIndex();
        if (selScheduleType == 0) //Run Daily
        {
          // Daily uses the same arithmetic as run once. The end is converted only when End by is
          // selected; otherwise it is stored as an empty string, which populateData reads as no
          // end date.
          cloneObj.setScheduleType(1);
          cloneObj.setRecurWeekDay(recurWeekday.isSelected());

           String sdate=dateFmt.format(dtFmt.parse(getTextField(jSpinnerDailyRecurStartDate).getText()));
           tm1 = tmFmt.parse(getTextField(jSpinnerDailyRecurStartTime).getText());

           Calendar cc=Calendar.getInstance();
           cc.setTime(dateFmt.parse(sdate));
           cc.add(Calendar.DATE, -1);
           Date proposedDate=cc.getTime();

           String strprop=dateFmt.format(proposedDate)+" 00:00:00";
           String beginDate=getFormattedDateString(sdate +" "+ serverTmFmt.format(tm1),true);
           String startTlm=getFormattedDateString(strprop,true); 

           if (saveReportStartTime(getTextField(jSpinnerDailyRecurStartDate).getText(),getTextField(jSpinnerDailyRecurStartTime).getText())) 
           {
                logger.debug("Run daily selected,beginDate is="+ beginDate+" report start time is="+startTlm);

                cloneObj.setReportStartTime(startTlm);
                cloneObj.setOldReportStartDate(startTlm);
           }

           cloneObj.setRunDailyStartDate(beginDate);
           if (dailyEndBy.isSelected()) 
           {
             sdate=dateFmt.format(dtFmt.parse(getTextField(jSpinnerDailyRecurEndDate).getText()));
             tm2 = tmFmt.parse(getTextField(jSpinnerDailyRecurEndTime).getText());
             beginDate=getFormattedDateString(sdate +" "+ serverTmFmt.format(tm2),true);

             cloneObj.setRunDailyEndDate(beginDate);
           } 
           else 
           {
             cloneObj.setRunDailyEndDate("");
           }
         } 
         else if (selScheduleType == 1) 
         {
           // Weekly: the report start goes back seven days to midnight, and beginDate is converted
           // to GMT only after the weekday has been worked out.
           cloneObj.setScheduleType(2);

           String sdate=dateFmt.format(dtFmt.parse(getTextField(jSpinnerRecurStartDate).getText()));
           tm1 = tmFmt.parse(getTextField(jSpinnerRecurStartTime).getText());

           Calendar cc=Calendar.getInstance();
           cc.setTime(dateFmt.parse(sdate));
           cc.add(Calendar.DATE,-7);
           Date proposedDate=cc.getTime();

           String strprop=dateFmt.format(proposedDate)+" 00:00:00";
           String beginDate=sdate +" "+ serverTmFmt.format(tm1);

           //Convert the selected local day of week and start time to the GMT day of week.
           todayWeekDay = com.oblato.util.TimeZoneUtils.convTimeZone(daysCombo.getSelectedItem()+" "+getTextField(jSpinnerRecurStartTime).getText(), Calendar.getInstance().getTimeZone(), "EEEE hh:mm a", TimeZone.getTimeZone("GMT+0000"), "EEEE");
           // The combo is set to the GMT day name and its index is stored, so the saved weekday is
           // a GMT index that populateData converts back on load. Example: Sunday 21:00 in a zone
           // five hours behind GMT is stored as Monday, index 1. The visible combo shows the GMT
           // day from here on.
           daysCombo.setSelectedItem(todayWeekDay);
           cloneObj.setRunOnweekDay(daysCombo.getSelectedIndex());
           // Both strings are built in local time above and converted to GMT only now.
           beginDate=getFormattedDateString(beginDate,true);
           strprop=getFormattedDateString(strprop,true);

           if (saveReportStartTime(getTextField(jSpinnerRecurStartDate).getText(),getTextField(jSpinnerRecurStartTime).getText())) 
           {
               logger.debug("Run weekly selected,beginDate is="+ beginDate+" report start time is="+strprop);

             cloneObj.setReportStartTime(strprop);
             cloneObj.setOldReportStartDate(strprop);
           }

           cloneObj.setRunWeekStartDate(beginDate);

           if (endBy.isSelected()) 
           {
              sdate=dateFmt.format(dtFmt.parse(getTextField(jSpinnerRecurEndDate).getText()));
              tm2 = tmFmt.parse(getTextField(jSpinnerRecurEndTime).getText());
              beginDate=getFormattedDateString(sdate +" "+ serverTmFmt.format(tm2),true);

              cloneObj.setRunWeekEndDate(beginDate);
           } 
           else 
           {
              cloneObj.setRunWeekEndDate("");
           }
         } 
         else 
         {
            // Custom: the counts are parsed from text that validateValues has already limited to
            // digits. The report start goes back one recurrence interval from the start day, with
            // the unit deciding how.
            cloneObj.setScheduleType(3);

            //Recurring Value
            int value = Integer.parseInt(recurEveryText.getText());
            cloneObj.setCustomRecurValue(value);

            Calendar cc=Calendar.getInstance();
            Date proposedDate=cc.getTime();
            String strprop="";

            int filterValue = recurCombo.getSelectedIndex();
            cloneObj.setCustomRecurFilter(filterValue);

            cloneObj.setCustomRepSpanValue(Integer.parseInt(recurTimeText.getText()));

            cloneObj.setCustomRepSpanFilter(recurTimeCombo.getSelectedIndex());

            String sdate=dateFmt.format(dtFmt.parse(getTextField(jSpinnerCustomRecurStartDate).getText()));
            tm1 = tmFmt.parse(getTextField(jSpinnerCustomRecurStartTime).getText());

           // Report start time goes back one recurrence interval
           if (filterValue == 1) 
           {
               // Day unit: value days back, at midnight. Example: value 3 gives D-3 00:00.
               cc=Calendar.getInstance();
               cc.setTime(dateFmt.parse(sdate));
               cc.add(Calendar.DATE,-value);
               proposedDate=cc.getTime();
               strprop=dateFmt.format(proposedDate)+" 00:00:00";
           } 
           else if (filterValue == 2) 
           {
               // Week unit: value times seven days back, at midnight. Example: value 2 gives D-14
               // 00:00.
               cc=Calendar.getInstance();
               cc.setTime(dateFmt.parse(sdate));
               cc.add(Calendar.DATE,-(value * 7));
               proposedDate=cc.getTime();
               strprop=dateFmt.format(proposedDate)+" 00:00:00";
           } else if (filterValue == 3) 
           {
               // Month unit: Calendar.MONTH subtraction, at midnight. Calendar clamps the day when
               // the target month is shorter, so one month back from a 31st lands on the 30th
               // after a 30-day month.
               cc=Calendar.getInstance();
               cc.setTime(dateFmt.parse(sdate));
               cc.add(Calendar.MONTH,-value);
               proposedDate=cc.getTime();
               strprop=dateFmt.format(proposedDate)+" 00:00:00";
           }

           String beginDate=sdate +" "+ serverTmFmt.format(tm1);

           // Hour unit keeps the time of day, subtracting value hours from the full start.
           // Example: a start at 14:30 with value 3 gives 11:30 the same day, and value 20 gives
           // 18:30 the day before. For this unit strprop is still empty until this point.
           if(filterValue == 0)
           {
        	   SimpleDateFormat dateTimeFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	   cc.setTime(dateTimeFmt.parse(beginDate));
        	   cc.add(Calendar.HOUR, -value);
        	   strprop = dateTimeFmt.format(cc.getTime());
           }
           beginDate=getFormattedDateString(beginDate,true);
           strprop=getFormattedDateString(strprop,true);

           if (saveReportStartTime(getTextField(jSpinnerCustomRecurStartDate).getText(),getTextField(jSpinnerCustomRecurStartTime).getText())) 
           {
                logger.debug("Run custom,beginDate is="+ beginDate+" report start time is="+strprop);
                cloneObj.setReportStartTime(strprop);
                cloneObj.setOldReportStartDate(strprop);
           }

           cloneObj.setRunCustomStartDate(beginDate);
           if (customEndBy.isSelected()) 
           {
              sdate=dateFmt.format(dtFmt.parse(getTextField(jSpinnerCustomRecurEndDate).getText()));
              tm2 = tmFmt.parse(getTextField(jSpinnerCustomRecurEndTime).getText());
              beginDate=getFormattedDateString(sdate +" "+ serverTmFmt.format(tm2),true);
              cloneObj.setRunCustomEndDate(beginDate);
           } 
            else 
            {
               cloneObj.setRunCustomEndDate("");
            }
         }
       }

      // Email and advanced settings are copied as they stand; format 0 is HTML and 1 is PDF,
      // matching populateData.
      cloneObj.setEmailList(emailList);
      cloneObj.setEmailBody(textBody.getText());
      cloneObj.setEmailSubj(subjectTxt.getText());

      cloneObj.setGenRepForExtUse(genRepChkBox.isSelected());

      cloneObj.setOneRepPerDev(oneRepChkBox.isSelected());

      cloneObj.setAggreateRep(aggRepChkBox.isSelected());

      cloneObj.setReportFormatType(htmlRadio.isSelected() ? 0 : 1);

      cloneObj.setReportLocation(browsePath.getText());
      
      // Save the selected time zone
      ComboItem comboi = (ComboItem) cbxTimezones.getSelectedItem();
      // A TimeZone delegate, or the "local" entry standing for the default zone, gives the
      // localized long name, the English long name and the offset string. Any other delegate
      // leaves all three empty.
      String strdesc = "";
	  String strTimeZonetDesc = ""; 
	  String strOffset = "";
      Object delegate=comboi.getDelegate();
      if(delegate instanceof TimeZone)
      {    	  
    	  TimeZone selected = ((TimeZone) delegate);
    	  strdesc=selected.getDisplayName(false, TimeZone.LONG);
    	  strTimeZonetDesc=selected.getDisplayName(false, TimeZone.LONG,Locale.ENGLISH);
    	  strOffset = com.oblato.util.TimeZoneUtils.getGMTString(selected);               
      }
      else if(delegate.toString().equals("local"))
      {
    	  TimeZone selected = TimeZone.getDefault();
    	  strdesc=selected.getDisplayName(false, TimeZone.LONG);
    	  strTimeZonetDesc=selected.getDisplayName(false, TimeZone.LONG,Locale.ENGLISH);
    	  strOffset = com.oblato.util.TimeZoneUtils.getGMTString(selected);        	  
      }
      cloneObj.setTimeZoneDesc(strdesc);
      cloneObj.setTimeZoneEngDesc(strTimeZonetDesc);
      cloneObj.setTimeZoneOffset(strOffset);
    } catch (ParseException pe) {
      pe.printStackTrace();
    }
    
    // This runs outside the try, so it happens even after a parse failure. An unticked checkbox
    // stores an empty company name.
    if(sendToConnectWisechkBox.isSelected())
    	cloneObj.setConnectWiseCompany((String)connectWiseCompanyCombo.getSelectedItem());
    else
    	cloneObj.setConnectWiseCompany("");

  }

  /**
   * Returns 1 and changes nothing when validation fails. Otherwise it syncs into cloneObj, makes
   * that the object getUserObject returns and sets pressedOk.
   */
  public int ok() 
  {
	
    if (validateValues() == 1) 
    {
       return 1;
    }

    syncValues();

    this.scheduleObj = cloneObj;

    pressedOk = true;
    return 0;
  }

  /**
   * Leaves scheduleObj untouched; only the flag records the cancel.
   */
  public int cancel() 
  {
    pressedOk = false;
    return 0;
  }
  
  /**
   * True when any of report IDs 1, 6, 16 or 28 maps to "true", the same IDs the integration group
   * draws from. The lookup goes by ID alone, so a matching sub-report counts whichever group it
   * was ticked under. The ints are boxed for the lookup, the same way the trees store their keys.
   */
  private boolean isConnectWiseReportSelected() {
	  boolean status = false;
	  if(reportActiveStatus.containsKey(1)) {
		  if(((String) reportActiveStatus.get(1)).equals("true"))
			  return true;
	  }
	  if(reportActiveStatus.containsKey(6)) {
		  if(((String) reportActiveStatus.get(6)).equals("true"))
			  return true;
	  }
	  if(reportActiveStatus.containsKey(16)) {
		  if(((String) reportActiveStatus.get(16)).equals("true"))
			  return true;
	  }
	  if(reportActiveStatus.containsKey(28)) {
		  if(((String) reportActiveStatus.get(28)).equals("true"))
			  return true;
	  }
	  return status;
  }
  
}
