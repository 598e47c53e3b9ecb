package com.oblato.serveradmin.logserver;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.Resource;
import com.oblato.serveradmin.logserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.logserver.data.ServerObj;
import com.oblato.serveradmin.util.IntSpinner;
import com.oblato.serveradmin.util.ProgressDialog;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.adminui.util.SwingWorker;
import com.oblato.uiutil.IPTextField;
import com.oblato.util.IpHelper;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * This class is used to setup Log Message Maintenance Settings
 */
public class ExpirationSettingsTabPane extends JPanel{
  private AdminUIMediator mediator = null;
  /**
   * Client for every server call; it is assigned only in populateData and enableDBSection, so
   * updateDB, populateDBSettings and TestAction need one of those to have run first.
   */
  private AdminXMLRPCClient adminXmlClient;
  private JLabel labelRetain =  new JLabel(AdminUIConst.RETAIN);
  private JLabel labelDel = new JLabel(AdminUIConst.DEL_EXP_MSGS);
  private JLabel labelBackupDays = new JLabel(AdminUIConst.BACKUP_LOG_EVERY);
  private JLabel labelBackupTime = new JLabel(AdminUIConst.BACKUP_LOG_AT);
  private JLabel labelBackupDir = new JLabel(AdminUIConst.BACKUP_LOG_PATH);
  /**
   * Read-only field (setEditable(false) in createServerBottomPanel); its text changes only through
   * the Browse chooser or from the server's backup directory in populateValues.
   */
  private JTextField backupPath = new JTextField(35);
  private JButton backupButton  = new JButton(AdminUIConst.BROWSE);
  /**
   * Server-side time form: setServerConfigData and getStrTime parse a spinner's displayed text
   * with sdf_s and re-format it with this pattern, so whatever TIME_FORMAT displays becomes a
   * 24-hour string such as 14:30.
   */
  SimpleDateFormat sdf_m1 = new SimpleDateFormat("HH:mm");
  /**
   * Uses the same TIME_FORMAT as the DateEditor installed on both time spinners in populateValues,
   * which is what lets it parse their text back.
   */
  SimpleDateFormat sdf_s = new SimpleDateFormat(AdminUIConst.TIME_FORMAT , Locale.getDefault());
  private JCheckBox logMessageDeletion = new JCheckBox(AdminUIConst.ENABLE_LOG_DEL);
  private JCheckBox enableBackup = new JCheckBox(AdminUIConst.ENABLE_LOG_BACKUP);
  private JPanel dbPanel;
  private ConsolidatedServerAdmin parent;
  private ServerObj serverObj;
  private JSpinner jSpinnerTime = new JSpinner();
  private JSpinner jSpinnerBackupTime = new JSpinner();
  private IntSpinner jSpinnerDays = new IntSpinner(14, 1, 365, 1);
  private IntSpinner jSpinnerBackupDays = new IntSpinner(14, 1, 365, 1);
  private JLabel nextScheduledRunDate = new JLabel();
  private JLabel lastBackupDeletionRun = new JLabel();
  private JLabel lastDeletionRun = new JLabel();
  private JLabel nextScheduledBackupDate = new JLabel();
  private JLabel nextScheduledBackupTime = new JLabel();
  private JLabel nextScheduledRunTime = new JLabel();
  /**
   * Both next-run formats are null until populateValues creates them, so updateView, and therefore
   * apply, depends on populateValues having run.
   */
  private java.text.SimpleDateFormat nextScheduledDateFormat;
  private java.text.SimpleDateFormat nextScheduledTimeFormat;
  /**
   * Filled from the server's last-run strings in the yyyy-MM-dd HH:mm:ss form; each keeps its old
   * value when that parse fails.
   */
  private Date lastRunDate;
  private Date lastBackupRunDate;
  private IPTextField userIP = new IPTextField();
  private JTextField userName = new JTextField(14);
  private JPasswordField userPassword = new JPasswordField();
  private IntSpinner dbPort = new IntSpinner(5432, 1, 65535, 1);
  private JLabel dbIPLabel = new JLabel(AdminUIConst.DB_IP);
  private JLabel dbUserLabel = new JLabel(AdminUIConst.DB_USER);
  private JLabel dbPasswordLabel = new JLabel(AdminUIConst.DB_PASSWORD);
  private JLabel dbPortLabel = new JLabel(AdminUIConst.DB_PORT);
  /**
   * Constructed selected, so createDBSettingsPanel starts with the built-in view until
   * populateDBSettings reports the server's actual choice.
   */
  private JRadioButton builtInDB = new JRadioButton(AdminUIConst.DB_BUILTIN,true);
  private JRadioButton externalDB = new JRadioButton(AdminUIConst.DB_EXTERNAL);
  private JLabel builtInLabel = new JLabel(AdminUIConst.DB_LOCATION);
  String path = Path.getPath(Path.SYSDATA);
  /**
   * Default built from the SYSDATA path plus a backslash-separated logs folder; populateDBSettings
   * overwrites it with the server's datadir whenever the server reports the built-in database.
   */
  private JTextField logLocation = new JTextField(path + "\\logs",30);
  private JLabel infoLabel1 = new JLabel(AdminUIConst.DB_HELP_1); 
  private JLabel dbNameLabel = new JLabel(AdminUIConst.DB_NAME);
  private JButton testButton = new JButton(AdminUIConst.DB_TEST);
  private JLabel  restartLabel = new JLabel(AdminUIConst.DB_RESTART_1);
  /**
   * These four Strings and dbPortVal are the last loaded or applied external connection values;
   * hasDBParamChanged compares the fields against them, and they are reset by populateDBSettings
   * in the external case and by a successful startStopServer.
   */
  String dbNameVal = "";
  String dbUserVal = "";
  String dbPasswordVal = "";
  String dbIPVal = "";
  int dbPortVal;
  private JTextField dbName = new JTextField();
  /**
   * Raw reply of getDatabaseInfo; populateDBSettings reads its remote, password, user, host,
   * dbname, port and datadir entries as Strings.
   */
  private HashMap dbInfoList;
  /**
   * True when the built-in database was the type last loaded or applied; comparing it with
   * externalDB.isSelected() detects a type switch (true with External now selected, or false with
   * Built-in now selected).
   */
  boolean isLocalSelected = true;
  /**
   * Written from the worker's doNonUILogic in updateDB and returned by updateDB once the progress
   * dialog has closed.
   */
  boolean status = false;
  private ProgressDialog progressBarDialog;
  private JButton restoreFileButton =  new JButton(AdminUIConst.RESTORE_TITLE);
  private JButton backupFileButton =  new JButton(AdminUIConst.BACKUPNOW_BUTTON);
  /**
   * Set from the server in populateValues; updateUI enables the schedule checkboxes and their
   * controls only when both this and its argument are true.
   */
  private boolean dbMaintenanceEnabled;

  /**
   * Constructor
   *
   * @param mediator
   * @param parent
   */
  public ExpirationSettingsTabPane(AdminUIMediator mediator, ConsolidatedServerAdmin parent) {
    this.mediator = mediator;
    this.parent = parent;

    // register for context-sensitive help
    HelpManager.registerHelpKey(this);
    // Any Exception thrown while sizing or laying out the widgets is printed and swallowed, so the
    // constructor still returns, possibly with a partly built panel.
    try {
      obtainPreferredSize();
      jbInit();

    } catch(Exception e) {
    	e.printStackTrace();
    }
  }

  /**
   * Populates the UI elements with data from the Log Server.
   */
  public void populateData(){
    // Fetched on every call so later server calls use the mediator's current client. The
    // mediator's cached ServerObj is preferred and the server is asked only when none is cached; a
    // null result leaves every widget as it was.
    adminXmlClient = mediator.getAdminXMLClient();
    if(mediator.getServerObj() == null){
    	serverObj = adminXmlClient.getServerConfig();
    }else{
    	serverObj = mediator.getServerObj();
    }
    if(serverObj !=null){
      populateValues();
    }
  }

  /**
   * Gives the five schedule labels the width of the widest one, so the controls placed a fixed
   * offset east of each label start in one column. Example: widths 80, 120 and 95 all become 120,
   * with the height taken from labelRetain. Runs before jbInit so the sizes are in place when the
   * panels are built.
   */
  private void obtainPreferredSize(){
	  double [] width  = new double[]{labelRetain.getPreferredSize().getWidth(),
			  labelDel.getPreferredSize().getWidth(),
			  labelBackupDays.getPreferredSize().getWidth(),
			  labelBackupTime.getPreferredSize().getWidth(),
			  labelBackupDir.getPreferredSize().getWidth()
	  };
	  // Ascending sort, so the last element is the largest width.
	  Arrays.sort(width);
	  int biggest = (int)width[width.length-1]; 
	  labelRetain.setPreferredSize(new Dimension(biggest,(int)(labelRetain.getPreferredSize().getHeight())));
	  labelDel.setPreferredSize(new Dimension(biggest,(int)(labelRetain.getPreferredSize().getHeight())));
	  labelBackupDays.setPreferredSize(new Dimension(biggest,(int)(labelRetain.getPreferredSize().getHeight())));
	  labelBackupTime.setPreferredSize(new Dimension(biggest,(int)(labelRetain.getPreferredSize().getHeight())));
	  labelBackupDir.setPreferredSize(new Dimension(biggest,(int)(labelRetain.getPreferredSize().getHeight())));
  } 

  /**
   * Stacks the backup panel, wrapped by createNotificationTopPanel, above the database connection
   * panel; putting the pair in the outer NORTH slot keeps them at their preferred heights instead
   * of stretching to fill the tab.
   */
  private void jbInit() {
	  setLayout(new BorderLayout());
	  setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
	  JPanel p = new JPanel(new BorderLayout());
	  p.add(createNotificationTopPanel(),BorderLayout.NORTH);
	  p.add(createDBSettingsPanel(),BorderLayout.SOUTH);
	  add(p,BorderLayout.NORTH);
  }

  /**
   * Create the upper panel which contains the database backup panel.
   * @return notificationTopPanel
   */
  private JPanel createNotificationTopPanel() {
    JPanel notificationTopPanel = new JPanel(new BorderLayout());
    notificationTopPanel.add(createServerBottomPanel(), BorderLayout.CENTER);
    return notificationTopPanel;
  }
  
  /**
   * Opens the restore dialog on the current backup directory text; the size constants are Strings,
   * so a non-numeric value throws NumberFormatException here.
   */
  private void restoreButton_actionPerformed(ActionEvent e) {
	  RestoreLogFile restoreDialog = new RestoreLogFile(mediator,AdminUIConst.RESTORE_TITLE,backupPath.getText());
	  restoreDialog.setSize(Integer.parseInt(AdminUIConst.RESTORE_DIALOG_WIDTH), Integer.parseInt(AdminUIConst.RESTORE_DIALOG_HEIGHT));
	  restoreDialog.snapToCenter(parent);
	  restoreDialog.setModal(true);
	  restoreDialog.setVisible(true);
  }
  
  /**
   * Handler for the Backup Now button; the Browse button instead calls
   * backupButton_ActionPerformed (capital A), which opens a directory chooser rather than this
   * manual-backup dialog.
   */
  private void backupButton_actionPerformed(ActionEvent e) {
	  BackupLogFile backupDialog = new BackupLogFile(mediator,AdminUIConst.MANUAL_BACKUP_TITLE); 
	  backupDialog.setSize(Integer.parseInt(AdminUIConst.BACKUP_DIALOG_WIDTH), Integer.parseInt(AdminUIConst.BACKUP_DIALOG_HEIGHT));
	  backupDialog.snapToCenter(parent);
	  backupDialog.setModal(true);
	  backupDialog.setVisible(true);
  }
  
  private JPanel createServerCenterPanel() {
    JPanel serverCenterPanel = new JPanel();

    JLabel daysPanelLabel = new JLabel(AdminUIConst.DAYS);
    JLabel lastDeletionPanelLabel = new JLabel(AdminUIConst.LAST_DELETION); 
    JLabel nextDeletionPanelLabel = new JLabel(AdminUIConst.NEXT_DELETION);
    if(logMessageDeletion.isSelected()){
    	jSpinnerDays.setEnabled(true);
    	jSpinnerTime.setEnabled(true);
    }else{
    	jSpinnerDays.setEnabled(false);
    	jSpinnerTime.setEnabled(false);
    }
    logMessageDeletion.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent event) {
    	  JCheckBox chb = (JCheckBox) event.getSource();
          if(chb.isSelected()){
        	  jSpinnerDays.setEnabled(true);
        	  jSpinnerTime.setEnabled(true);
          }else{
        	  jSpinnerDays.setEnabled(false);
        	  jSpinnerTime.setEnabled(false);
          }
        }
      });
	    if(lastDeletionPanelLabel.getPreferredSize().getWidth() > nextDeletionPanelLabel.getPreferredSize().getWidth()){
	    	nextDeletionPanelLabel.setPreferredSize(lastDeletionPanelLabel.getPreferredSize());
	    }else{
	    	lastDeletionPanelLabel.setPreferredSize(nextDeletionPanelLabel.getPreferredSize());
	    }
    SpringLayout serverCenterPanelLayout =new SpringLayout();
    serverCenterPanel.setLayout(serverCenterPanelLayout);
    jSpinnerDays.setPreferredSize(new Dimension(62,20));
    ((JSpinner.DefaultEditor)jSpinnerDays.getEditor()).getTextField().setToolTipText(AdminUIConst.TOOL_TIP_RETAIN);
    jSpinnerTime.setPreferredSize(new Dimension(93,20));
    serverCenterPanel.setBorder(BorderFactory.createTitledBorder(AdminUIConst.EXPIRATION_SETTING));
    serverCenterPanel.add(logMessageDeletion);
    serverCenterPanel.add(labelRetain);
    serverCenterPanel.add(jSpinnerDays);
    serverCenterPanel.add(daysPanelLabel);
    serverCenterPanel.add(labelDel);
    serverCenterPanel.add(jSpinnerTime);
    serverCenterPanel.add(lastDeletionPanelLabel);
    serverCenterPanel.add(lastDeletionRun);
    serverCenterPanel.add(nextDeletionPanelLabel);
    serverCenterPanel.add(nextScheduledRunDate);
    serverCenterPanel.add(nextScheduledRunTime);

    addComponent(serverCenterPanelLayout, SpringLayout.WEST, logMessageDeletion, 5, SpringLayout.WEST, serverCenterPanel);
    addComponent(serverCenterPanelLayout, SpringLayout.NORTH, logMessageDeletion, 4, SpringLayout.NORTH, serverCenterPanel);

    addComponent(serverCenterPanelLayout, SpringLayout.WEST, labelRetain, 25, SpringLayout.WEST, serverCenterPanel);
    addComponent(serverCenterPanelLayout, SpringLayout.NORTH, labelRetain, 30, SpringLayout.NORTH, logMessageDeletion);

    addComponent(serverCenterPanelLayout, SpringLayout.WEST, jSpinnerDays, 33, SpringLayout.EAST, labelRetain);
    addComponent(serverCenterPanelLayout, SpringLayout.NORTH, jSpinnerDays, 25, SpringLayout.NORTH,logMessageDeletion);

    addComponent(serverCenterPanelLayout, SpringLayout.WEST, daysPanelLabel, 70, SpringLayout.WEST, jSpinnerDays);
    addComponent(serverCenterPanelLayout, SpringLayout.NORTH, daysPanelLabel, 27, SpringLayout.NORTH,logMessageDeletion);
    addComponent(serverCenterPanelLayout, SpringLayout.WEST, lastDeletionPanelLabel, 35, SpringLayout.EAST, daysPanelLabel);
    addComponent(serverCenterPanelLayout, SpringLayout.NORTH, lastDeletionPanelLabel, 27, SpringLayout.NORTH,logMessageDeletion);
    addComponent(serverCenterPanelLayout, SpringLayout.WEST, lastDeletionRun, 10, SpringLayout.EAST, lastDeletionPanelLabel);
    addComponent(serverCenterPanelLayout, SpringLayout.NORTH, lastDeletionRun, 27, SpringLayout.NORTH,logMessageDeletion);
    
    addComponent(serverCenterPanelLayout, SpringLayout.WEST, nextDeletionPanelLabel, 35, SpringLayout.EAST, daysPanelLabel);
    addComponent(serverCenterPanelLayout, SpringLayout.NORTH, nextDeletionPanelLabel, 34, SpringLayout.NORTH,lastDeletionPanelLabel);
    addComponent(serverCenterPanelLayout, SpringLayout.WEST, nextScheduledRunDate, 10, SpringLayout.EAST, nextDeletionPanelLabel);
    addComponent(serverCenterPanelLayout, SpringLayout.NORTH, nextScheduledRunDate, 34, SpringLayout.NORTH,lastDeletionPanelLabel);
    addComponent(serverCenterPanelLayout, SpringLayout.WEST, nextScheduledRunTime, 5, SpringLayout.EAST, nextScheduledRunDate);
    addComponent(serverCenterPanelLayout, SpringLayout.NORTH, nextScheduledRunTime, 34, SpringLayout.NORTH,lastDeletionPanelLabel);

    addComponent(serverCenterPanelLayout, SpringLayout.WEST, labelDel, 25, SpringLayout.WEST, serverCenterPanel);
    addComponent(serverCenterPanelLayout, SpringLayout.NORTH, labelDel, 33, SpringLayout.NORTH,labelRetain);

    addComponent(serverCenterPanelLayout, SpringLayout.WEST, jSpinnerTime, 33, SpringLayout.EAST, labelDel);
    addComponent(serverCenterPanelLayout, SpringLayout.NORTH, jSpinnerTime, 35, SpringLayout.NORTH,jSpinnerDays);

    SpringLayout.Constraints cons = serverCenterPanelLayout.getConstraints(serverCenterPanel);
    cons.setConstraint(SpringLayout.SOUTH,Spring.sum(Spring.constant(5),serverCenterPanelLayout.getConstraint(SpringLayout.SOUTH,jSpinnerTime)));

    return serverCenterPanel;
  }

  /**
   * Builds the backup schedule panel with a SpringLayout: an enable checkbox, interval and time
   * rows, last and next backup labels, the backup directory row with Browse, and the Restore and
   * Backup Now buttons.
   */
  private JPanel createServerBottomPanel() {
	    JPanel serverBottomPanel = new JPanel();
	    JLabel  daysPanelLabel = new JLabel(AdminUIConst.DAYS);
	    JLabel lastScheduledBackupPanelLabel = new JLabel(AdminUIConst.LAST_BACKUP_DATE);
	    JLabel  nextScheduledBackupPanelLabel = new JLabel(AdminUIConst.NEXT_BACKUP_DATE);
	    // The listener below only reacts to later clicks, so the enabled state is also set once
	    // here from the checkbox's current selection; populateValues repeats this after loading
	    // server values.
	    if(enableBackup.isSelected()){
	    	  jSpinnerBackupDays.setEnabled(true);
	    	  jSpinnerBackupTime.setEnabled(true);
	    	  backupPath.setEnabled(true);
	    	  backupButton.setEnabled(true);
	    }else{
	    	  jSpinnerBackupDays.setEnabled(false);
	    	  jSpinnerBackupTime.setEnabled(false);
	    	  backupPath.setEnabled(false);
	    	  backupButton.setEnabled(false);
	    }
	    enableBackup.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent event) {
	        	JCheckBox chb = (JCheckBox) event.getSource();
	        	if(chb.isSelected()){
	        		jSpinnerBackupDays.setEnabled(true);
	        		jSpinnerBackupTime.setEnabled(true);
	        		backupPath.setEnabled(true);
	        		backupButton.setEnabled(true);
	        	}else{
	        		jSpinnerBackupDays.setEnabled(false);
	        		jSpinnerBackupTime.setEnabled(false);
	        		backupPath.setEnabled(false);
	        		backupButton.setEnabled(false);
	        	}
	        }
	      });
	   // Browse opens the directory chooser; the capital A is what separates this handler from the
	   // Backup Now handler.
	   backupButton.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent e) {
			   backupButton_ActionPerformed(e);
		   }
	   });
	   backupPath.setEditable(false); 	    
	   // Makes the last and next backup captions equally wide so the date labels placed east of
	   // them line up; the narrower caption takes the wider one's preferred size.
	   if(lastScheduledBackupPanelLabel.getPreferredSize().getWidth() > nextScheduledBackupPanelLabel.getPreferredSize().getWidth()){
		   nextScheduledBackupPanelLabel.setPreferredSize(lastScheduledBackupPanelLabel.getPreferredSize());
	   }else{
		   lastScheduledBackupPanelLabel.setPreferredSize(nextScheduledBackupPanelLabel.getPreferredSize());
	   }
	   SpringLayout serverBottomPanelLayout =new SpringLayout();
	   serverBottomPanel.setLayout(serverBottomPanelLayout);
	   jSpinnerBackupDays.setPreferredSize(new Dimension(62,20));
	   ((JSpinner.DefaultEditor)jSpinnerBackupDays.getEditor()).getTextField().setToolTipText(AdminUIConst.TOOL_TIP_BACKUP);
	   jSpinnerBackupTime.setPreferredSize(new Dimension(93,20));
	   serverBottomPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1,0,1,0),BorderFactory.createTitledBorder(AdminUIConst.DATABASE_BACKUP)));
	    
	    serverBottomPanel.add(enableBackup);
	    serverBottomPanel.add(labelBackupDays);
	    serverBottomPanel.add(jSpinnerBackupDays);
	    serverBottomPanel.add(daysPanelLabel);
	    serverBottomPanel.add(labelBackupTime);
	    serverBottomPanel.add(jSpinnerBackupTime);
	    serverBottomPanel.add(lastScheduledBackupPanelLabel);
	    serverBottomPanel.add(lastBackupDeletionRun);
	    serverBottomPanel.add(nextScheduledBackupPanelLabel);
	    serverBottomPanel.add(nextScheduledBackupDate);
	    serverBottomPanel.add(nextScheduledBackupTime);
	    serverBottomPanel.add(labelBackupDir);
	    serverBottomPanel.add(backupPath);
	    serverBottomPanel.add(backupButton);
	    serverBottomPanel.add(restoreFileButton);
	    serverBottomPanel.add(backupFileButton);
	    restoreFileButton.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	    	  restoreButton_actionPerformed(e);
	      }
	    });
	    backupFileButton.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	    	  backupButton_actionPerformed(e);
	      }
	    });
	    
	    addComponent(serverBottomPanelLayout, SpringLayout.WEST, enableBackup, 5, SpringLayout.WEST, serverBottomPanel);
	    addComponent(serverBottomPanelLayout, SpringLayout.NORTH, enableBackup, 4, SpringLayout.NORTH, serverBottomPanel);

	    addComponent(serverBottomPanelLayout, SpringLayout.WEST, labelBackupDays, 25, SpringLayout.WEST, serverBottomPanel);
	    addComponent(serverBottomPanelLayout, SpringLayout.NORTH, labelBackupDays, 30, SpringLayout.NORTH, enableBackup);

	    addComponent(serverBottomPanelLayout, SpringLayout.WEST, jSpinnerBackupDays, 33, SpringLayout.EAST, labelBackupDays);
	    addComponent(serverBottomPanelLayout, SpringLayout.NORTH, jSpinnerBackupDays, 25, SpringLayout.NORTH,enableBackup);

	    addComponent(serverBottomPanelLayout, SpringLayout.WEST, daysPanelLabel, 70, SpringLayout.WEST, jSpinnerBackupDays);
	    addComponent(serverBottomPanelLayout, SpringLayout.NORTH, daysPanelLabel, 27, SpringLayout.NORTH,enableBackup);
	    addComponent(serverBottomPanelLayout, SpringLayout.WEST, lastScheduledBackupPanelLabel, 35, SpringLayout.EAST, daysPanelLabel);
	    addComponent(serverBottomPanelLayout, SpringLayout.NORTH, lastScheduledBackupPanelLabel, 27, SpringLayout.NORTH,enableBackup);
	    addComponent(serverBottomPanelLayout, SpringLayout.WEST, lastBackupDeletionRun, 10, SpringLayout.EAST, lastScheduledBackupPanelLabel);
	    addComponent(serverBottomPanelLayout, SpringLayout.NORTH, lastBackupDeletionRun, 27, SpringLayout.NORTH,enableBackup);
	 
	    addComponent(serverBottomPanelLayout, SpringLayout.WEST, nextScheduledBackupPanelLabel, 35, SpringLayout.EAST, daysPanelLabel);
	    addComponent(serverBottomPanelLayout, SpringLayout.NORTH, nextScheduledBackupPanelLabel, 34, SpringLayout.NORTH,lastScheduledBackupPanelLabel);
	    addComponent(serverBottomPanelLayout, SpringLayout.WEST, nextScheduledBackupDate, 10, SpringLayout.EAST, nextScheduledBackupPanelLabel);
	    addComponent(serverBottomPanelLayout, SpringLayout.NORTH, nextScheduledBackupDate, 34, SpringLayout.NORTH,lastScheduledBackupPanelLabel);
	    addComponent(serverBottomPanelLayout, SpringLayout.WEST, nextScheduledBackupTime, 5, SpringLayout.EAST, nextScheduledBackupDate);
	    addComponent(serverBottomPanelLayout, SpringLayout.NORTH, nextScheduledBackupTime, 34, SpringLayout.NORTH,lastScheduledBackupPanelLabel);
	  

	    addComponent(serverBottomPanelLayout, SpringLayout.WEST, labelBackupTime, 25, SpringLayout.WEST, serverBottomPanel);
	    addComponent(serverBottomPanelLayout, SpringLayout.NORTH, labelBackupTime, 33, SpringLayout.NORTH,labelBackupDays);

	    addComponent(serverBottomPanelLayout, SpringLayout.WEST, jSpinnerBackupTime, 33, SpringLayout.EAST, labelBackupTime);
	    addComponent(serverBottomPanelLayout, SpringLayout.NORTH, jSpinnerBackupTime, 35, SpringLayout.NORTH,jSpinnerBackupDays);

	    addComponent(serverBottomPanelLayout, SpringLayout.WEST, labelBackupDir, 25, SpringLayout.WEST, serverBottomPanel);
	    addComponent(serverBottomPanelLayout, SpringLayout.NORTH, labelBackupDir, 33, SpringLayout.NORTH,labelBackupTime);

	    addComponent(serverBottomPanelLayout, SpringLayout.WEST, backupPath, 33, SpringLayout.EAST, labelBackupDir);
	    addComponent(serverBottomPanelLayout, SpringLayout.NORTH, backupPath, 35, SpringLayout.NORTH,jSpinnerBackupTime);
	    addComponent(serverBottomPanelLayout, SpringLayout.WEST, backupButton, 15, SpringLayout.EAST, backupPath);
	    addComponent(serverBottomPanelLayout, SpringLayout.NORTH, backupButton, 34, SpringLayout.NORTH,jSpinnerBackupTime);
	    
	    addComponent(serverBottomPanelLayout, SpringLayout.WEST, restoreFileButton, 15, SpringLayout.WEST, serverBottomPanel);
	    addComponent(serverBottomPanelLayout, SpringLayout.NORTH, restoreFileButton, 20, SpringLayout.SOUTH,labelBackupDir);
	    addComponent(serverBottomPanelLayout, SpringLayout.WEST, backupFileButton, 15, SpringLayout.EAST, restoreFileButton);
	    addComponent(serverBottomPanelLayout, SpringLayout.NORTH, backupFileButton, 20, SpringLayout.SOUTH,labelBackupDir);
	    
	   // The panel's own SOUTH and EAST springs give it a preferred size from its children: 14
	   // pixels below the Restore button and EXPIRATIONPANE_SPACER pixels east of Browse.
	   SpringLayout.Constraints cons = serverBottomPanelLayout.getConstraints(serverBottomPanel);
	   cons.setConstraint(SpringLayout.SOUTH,Spring.sum(Spring.constant(14),serverBottomPanelLayout.getConstraint(SpringLayout.SOUTH,restoreFileButton)));
	   // EXPIRATIONPANE_SPACER is a String constant parsed at build time; a non-numeric value
	   // throws NumberFormatException, which the constructor's catch swallows.
	   cons.setConstraint(SpringLayout.EAST,Spring.sum(Spring.constant(Integer.parseInt(AdminUIConst.EXPIRATIONPANE_SPACER)),serverBottomPanelLayout.getConstraint(SpringLayout.EAST,backupButton)));
    return serverBottomPanel;
  }

  /**
   * This functions creates the JPanel to add the components for
   * changing the database connection settings.
   * @return JPanel containing the UI components for the database connection
   */

  private JPanel createDBSettingsPanel(){
    // Builds the connection panel: a built-in/external radio pair, the built-in data location, and
    // the external name, host, port, user, password and Test controls, with only one of the two
    // groups visible at a time.
    JPanel notificationPanel= new JPanel();
    SpringLayout notificationPanelLayout =new SpringLayout();
    notificationPanel.setLayout(notificationPanelLayout);
    notificationPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0,0,0,0),BorderFactory.createTitledBorder(AdminUIConst.DBCONNECTION_TITLE)));
    double [] width  = new double[]{dbIPLabel.getPreferredSize().getWidth(),
    		  dbUserLabel.getPreferredSize().getWidth(),
    		  dbNameLabel.getPreferredSize().getWidth(),
    		  dbPasswordLabel.getPreferredSize().getWidth()
    };
    // Same widest-label step as obtainPreferredSize, here for the four connection labels, with the
    // height again taken from labelRetain.
    Arrays.sort(width);
    int biggest = (int)width[width.length-1]; 
    dbIPLabel.setPreferredSize(new Dimension(biggest,(int)(labelRetain.getPreferredSize().getHeight())));
    dbUserLabel.setPreferredSize(new Dimension(biggest,(int)(labelRetain.getPreferredSize().getHeight())));
    dbPasswordLabel.setPreferredSize(new Dimension(biggest,(int)(labelRetain.getPreferredSize().getHeight())));
    dbNameLabel.setPreferredSize(new Dimension(biggest,(int)(labelRetain.getPreferredSize().getHeight())));
    logLocation.setEditable(false);
    // The group makes the two radio buttons exclusive, so selecting one clears the other.
    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(builtInDB);
    buttonGroup.add(externalDB);
    userIP.setPreferredSize(userName.getPreferredSize());
    // Initial visibility follows builtInDB, which starts selected; the listeners below only run on
    // clicks, and populateDBSettings repeats this switch after loading the server's settings.
    if(builtInDB.isSelected()){
    	logLocation.setVisible(true);
    	infoLabel1.setVisible(false);
    	dbIPLabel.setVisible(false);
    	dbNameLabel.setVisible(false);
    	dbName.setVisible(false);
    	userIP.setVisible(false);
    	dbUserLabel.setVisible(false);
    	userName.setVisible(false);
    	dbPasswordLabel.setVisible(false);
    	userPassword.setVisible(false);
    	dbPortLabel.setVisible(false);
    	dbPort.setVisible(false);
    	testButton.setVisible(false);
    }else{
    	logLocation.setVisible(false);
    	dbNameLabel.setVisible(true);
    	dbName.setVisible(true);
    	infoLabel1.setVisible(true);
    	dbIPLabel.setVisible(true);
    	userIP.setVisible(true);
    	dbUserLabel.setVisible(true);
    	userName.setVisible(true);
    	dbPasswordLabel.setVisible(true);
    	userPassword.setVisible(true);
    	dbPortLabel.setVisible(true);
    	dbPort.setVisible(true);
    	testButton.setVisible(true);
    }
    // Clicking an already selected radio button still fires an action; the isSelected test ties
    // the visibility switch to the selected state of the button that fired.
    builtInDB.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent event) {
        	  JRadioButton rdBtn = (JRadioButton) event.getSource();
        	  if(rdBtn.isSelected()){
        		  
        			logLocation.setVisible(true);
        			infoLabel1.setVisible(false);
        			dbNameLabel.setVisible(false);
        			dbName.setVisible(false);
        			dbIPLabel.setVisible(false);
        			userIP.setVisible(false);
        			dbUserLabel.setVisible(false);
        			userName.setVisible(false);
        			dbPasswordLabel.setVisible(false);
        			userPassword.setVisible(false);
        			dbPortLabel.setVisible(false);
        			dbPort.setVisible(false);
        			testButton.setVisible(false);
        	  }
           }
      });
    externalDB.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent event) {
        	  JRadioButton rdBtn = (JRadioButton) event.getSource();
        	  if(rdBtn.isSelected()){
        		  logLocation.setVisible(false);
        		  dbIPLabel.setVisible(true);
        		  dbNameLabel.setVisible(true);
        		  dbName.setVisible(true);
        		  infoLabel1.setVisible(true);
        		  userIP.setVisible(true);
        		  dbUserLabel.setVisible(true);
        		  userName.setVisible(true);
        		  dbPasswordLabel.setVisible(true);
        		  userPassword.setVisible(true);
        		  dbPortLabel.setVisible(true);
        		  dbPort.setVisible(true);
        		  testButton.setVisible(true);
        	  }
        	  
           }
      });
  notificationPanel.add(builtInDB);
  notificationPanel.add(externalDB);
  notificationPanel.add(dbNameLabel);
  notificationPanel.add(dbName);
  
  notificationPanel.add(builtInLabel);
  notificationPanel.add(infoLabel1);
  notificationPanel.add(logLocation);
  notificationPanel.add(dbIPLabel);
  notificationPanel.add(userIP);
  
  notificationPanel.add(dbUserLabel);
  notificationPanel.add(userName);
  
  notificationPanel.add(dbPasswordLabel);
  notificationPanel.add(userPassword);

  notificationPanel.add(dbPortLabel);
  notificationPanel.add(dbPort);
  
  notificationPanel.add(testButton);

  userPassword.setPreferredSize(userName.getPreferredSize());
  dbName.setPreferredSize(userIP.getPreferredSize());
  // setAction also sets the button text from the action's name, and clicks go to TestAction.
  testButton.setAction(new TestAction());
  dbPort.setPreferredSize(new Dimension(62,22));

    
  addComponent(notificationPanelLayout, SpringLayout.WEST, builtInDB, 5, SpringLayout.WEST, notificationPanel);
  addComponent(notificationPanelLayout, SpringLayout.NORTH, builtInDB, 5, SpringLayout.NORTH,notificationPanel);

  addComponent(notificationPanelLayout, SpringLayout.WEST, externalDB, 25, SpringLayout.EAST, builtInDB);
  addComponent(notificationPanelLayout, SpringLayout.NORTH, externalDB, 5, SpringLayout.NORTH,notificationPanel);

  addComponent(notificationPanelLayout, SpringLayout.WEST, builtInLabel, 25, SpringLayout.WEST, notificationPanel);
  addComponent(notificationPanelLayout, SpringLayout.NORTH, builtInLabel, 5, SpringLayout.SOUTH,builtInDB);

  addComponent(notificationPanelLayout, SpringLayout.WEST, logLocation, 25, SpringLayout.WEST, notificationPanel);
  // The built-in location field and the external name row share the band under builtInLabel; only
  // one group is visible at a time, so they do not overlap on screen.
  addComponent(notificationPanelLayout, SpringLayout.NORTH, logLocation, 20, SpringLayout.SOUTH,builtInLabel);

  addComponent(notificationPanelLayout, SpringLayout.WEST, dbNameLabel, 25, SpringLayout.WEST, notificationPanel);
  addComponent(notificationPanelLayout, SpringLayout.NORTH, dbNameLabel, 15, SpringLayout.SOUTH,builtInLabel);
  
  addComponent(notificationPanelLayout, SpringLayout.WEST, dbName, 45, SpringLayout.EAST, dbNameLabel);
  addComponent(notificationPanelLayout, SpringLayout.NORTH, dbName, 15, SpringLayout.SOUTH,builtInLabel);

  addComponent(notificationPanelLayout, SpringLayout.WEST, dbIPLabel, 25, SpringLayout.WEST, notificationPanel);
  addComponent(notificationPanelLayout, SpringLayout.NORTH, dbIPLabel, 15, SpringLayout.SOUTH,dbNameLabel);
  addComponent(notificationPanelLayout, SpringLayout.WEST, userIP, 45, SpringLayout.EAST, dbIPLabel);
  addComponent(notificationPanelLayout, SpringLayout.NORTH, userIP, 15, SpringLayout.SOUTH,dbNameLabel);

  addComponent(notificationPanelLayout, SpringLayout.WEST, dbPortLabel, 10, SpringLayout.EAST, userIP);
  addComponent(notificationPanelLayout, SpringLayout.NORTH, dbPortLabel, 15, SpringLayout.SOUTH,dbNameLabel);
  
  addComponent(notificationPanelLayout, SpringLayout.WEST, dbPort, 27, SpringLayout.EAST, dbPortLabel);
  addComponent(notificationPanelLayout, SpringLayout.NORTH, dbPort, 13, SpringLayout.SOUTH,dbNameLabel);
  
  addComponent(notificationPanelLayout, SpringLayout.WEST, dbUserLabel, 25, SpringLayout.WEST, notificationPanel);
  addComponent(notificationPanelLayout, SpringLayout.NORTH, dbUserLabel, 15, SpringLayout.SOUTH,dbIPLabel);
  
  addComponent(notificationPanelLayout, SpringLayout.WEST, userName, 45, SpringLayout.EAST, dbUserLabel);
  addComponent(notificationPanelLayout, SpringLayout.NORTH, userName, 15, SpringLayout.SOUTH,dbIPLabel);

  addComponent(notificationPanelLayout, SpringLayout.WEST, dbPasswordLabel, 25, SpringLayout.WEST, notificationPanel);
  addComponent(notificationPanelLayout, SpringLayout.NORTH, dbPasswordLabel, 15, SpringLayout.SOUTH,dbUserLabel);
  
  addComponent(notificationPanelLayout, SpringLayout.WEST, userPassword, 45, SpringLayout.EAST, dbPasswordLabel);
  addComponent(notificationPanelLayout, SpringLayout.NORTH, userPassword, 15, SpringLayout.SOUTH,dbUserLabel);
  
  addComponent(notificationPanelLayout, SpringLayout.WEST, testButton, 10, SpringLayout.EAST, userPassword);
  addComponent(notificationPanelLayout, SpringLayout.NORTH, testButton, 15, SpringLayout.SOUTH,dbUserLabel);

  addComponent(notificationPanelLayout, SpringLayout.WEST, infoLabel1, 25, SpringLayout.WEST, notificationPanel);
  addComponent(notificationPanelLayout, SpringLayout.NORTH, infoLabel1, 20, SpringLayout.SOUTH,dbPasswordLabel);
  
// The panel's SOUTH is tied 5 pixels below infoLabel1, the lowest row, which gives the panel its
// preferred height.
SpringLayout.Constraints cons = notificationPanelLayout.getConstraints(notificationPanel);
cons.setConstraint(SpringLayout.SOUTH,Spring.sum(Spring.constant(5),notificationPanelLayout.getConstraint(SpringLayout.SOUTH,infoLabel1)));

return notificationPanel;

}

/**
 * Browse handler: the chooser starts in the current backup directory and accepts only directories;
 * on approval the chosen path replaces the field text, and a cancel leaves it unchanged.
 */
private void backupButton_ActionPerformed(ActionEvent e) {
    JFileChooser f = new JFileChooser();
    f.setCurrentDirectory(new File(backupPath.getText()));
    f.setDialogTitle( AdminUIConst.BACKUP_PATH);
    f.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    f.setAcceptAllFileFilterUsed(false);
          if (f.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
              ServerUtils.debugMessage("getCurrentDir" + f.getSelectedFile());
              File fPath  = f.getSelectedFile();
              String g = fPath.getPath();
              backupPath.setText(g);
          }
}
  
  /**
   * Places one edge of component offset pixels from fromEdge of referenceComponent, e.g. WEST 25
   * from the panel's WEST indents a label 25 pixels.
   */
  private void addComponent(SpringLayout layout, String edge, Component component, int offset, String fromEdge, Component referenceComponent){
    layout.putConstraint(edge, component, offset, fromEdge, referenceComponent);
  }

  /**
   * Returns the formatted text field inside a spinner's DefaultEditor, which holds what the user
   * typed even before it is committed to the model; any other editor type is logged and yields
   * null.
   */
  private JFormattedTextField getTextField(JSpinner spinner) {
    JComponent editor = spinner.getEditor();
    if (editor instanceof JSpinner.DefaultEditor) {
      return ((JSpinner.DefaultEditor)editor).getTextField();
    } else {
      ServerUtils.errorMessage("Unexpected editor type: "
        + spinner.getEditor().getClass()
        + " isn't a descendant of DefaultEditor");

      // populateValues checks this null before use, while setServerConfigData and
      // hasExpirationPaneChanged call getText on the result directly and so rely on the spinners
      // keeping a DefaultEditor.
      return null;
    }

  }

  /**
   * Copies the ServerObj into the schedule widgets, computes the next deletion and backup dates,
   * installs the time editors and finally loads the connection settings through
   * populateDBSettings. Requires serverObj and adminXmlClient to be set, as populateData does.
   */
  private void populateValues(){

	   
	      jSpinnerDays.setValue(serverObj.getDaysToRetain());
	      logMessageDeletion.setSelected(serverObj.isLogDeletionEnabled());
	      // The model holds only a time of day parsed from the server's HH:mm string and steps by
	      // hour; if that string does not parse, getFormattedDate returns null and the
	      // SpinnerDateModel constructor throws IllegalArgumentException.
	      SpinnerDateModel model = new SpinnerDateModel(getFormattedDate(serverObj.getRollingDelTime()),null,null,Calendar.HOUR_OF_DAY);
	      jSpinnerTime.setModel(model);
	      if(logMessageDeletion.isSelected()){
	      	jSpinnerDays.setEnabled(true);
	      	jSpinnerTime.setEnabled(true);
	      }else{
	      	jSpinnerDays.setEnabled(false);
	      	jSpinnerTime.setEnabled(false);
	      }
	      enableBackup.setSelected(serverObj.isBackupEnabled());
	      SpinnerDateModel model1 = new SpinnerDateModel(getFormattedDate(serverObj.getRunBackupTime()),null,null,Calendar.HOUR_OF_DAY);
	      jSpinnerBackupTime.setModel(model1);
	      backupPath.setText(serverObj.getBackupDir());
	      if(enableBackup.isSelected()){
		    	  jSpinnerBackupDays.setEnabled(true);
		    	  jSpinnerBackupTime.setEnabled(true);
		    	  backupPath.setEnabled(true);
		    	  backupButton.setEnabled(true);
		      }else{
		    	  jSpinnerBackupDays.setEnabled(false);
		    	  jSpinnerBackupTime.setEnabled(false);
		    	  backupPath.setEnabled(false);
		    	  backupButton.setEnabled(false);
		      }
		      Calendar ca = Calendar.getInstance();
		      Date date = ca.getTime();
		      
		      nextScheduledTimeFormat  = new SimpleDateFormat(AdminUIConst.TIME_FORMAT1);
		      nextScheduledDateFormat = new SimpleDateFormat(AdminUIConst.DATE_FORMAT);
		      
		      // Current time and date as text; format1 starts as today's date and moves to
		      // tomorrow below when today's run time has already passed.
		      String format = nextScheduledTimeFormat.format(date);
		      String format1 =  nextScheduledDateFormat.format(date);
		      String lastRun  = "";
		      Date date1 = (Date)jSpinnerTime.getModel().getValue();
		      String time = nextScheduledTimeFormat.format(date1);
		      nextScheduledRunTime.setText(time);
		      
		     
		      SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		      SimpleDateFormat sdf3 = new SimpleDateFormat(AdminUIConst.DATE_TIME_FORMAT2);
		      
		      try {
		    	   // The last-run parse comes first, so if the server's last-run string does not
		    	   // match yyyy-MM-dd HH:mm:ss the ParseException skips the day check and the next
		    	   // run date stays today.
		    	   lastRunDate = sdf1.parse(serverObj .getRollingDelLastRun());
		    	  lastRun =  sdf3.format(lastRunDate);
		    	  SimpleDateFormat sdf4 = new SimpleDateFormat(AdminUIConst.TIME_FORMAT);
		    	  // Both times are formatted with TIME_FORMAT1 and re-parsed with TIME_FORMAT,
		    	  // which drops their dates so only times of day are compared. Example, with
		    	  // formats that keep hours and minutes: at 14:00 a 02:00 run gives val below zero
		    	  // and tomorrow's date, a 15:00 run gives today, and 14:00 itself counts as
		    	  // passed.
		    	  Date d1 = sdf4.parse(format);
		    	  Date d2 = sdf4.parse(time);
		    	  int val = d2.compareTo(d1);
		    	  // deletion time already passed today: next run is tomorrow
		    	  if(val<=0){
		    		  ca.add(Calendar.DATE , 1);
		    		  format1 = nextScheduledDateFormat.format(ca.getTime());
		    	  }
		    	  
		      } catch (ParseException itex) {
		      
		      }
		      nextScheduledRunDate.setText(format1);
		      // Installing the DateEditor after the model shows the time in TIME_FORMAT;
		      // setServerConfigData and getStrTime later parse this editor's text with sdf_s,
		      // which uses the same pattern.
		      jSpinnerTime.setEditor(new JSpinner.DateEditor(jSpinnerTime, AdminUIConst.TIME_FORMAT));
		      ((JSpinner.DateEditor)jSpinnerTime.getEditor()).getTextField().setToolTipText(AdminUIConst.TOOL_TIP_DEL);
		      JFormattedTextField jftf = getTextField(jSpinnerDays);
		      if (jftf != null) {
		    	jftf.setHorizontalAlignment(JTextField.LEFT);
			  }
		      jftf = getTextField(jSpinnerTime);
		      if (jftf != null) {
			    	jftf.setHorizontalAlignment(JTextField.LEFT);
			  }
		      jftf = getTextField(dbPort);
		      if (jftf != null) {
			    	jftf.setHorizontalAlignment(JTextField.LEFT);
			  }
		      lastDeletionRun.setText(lastRun);
		      
		      Calendar ca1 = Calendar.getInstance();
		      // d comes from ca, which may already be one day ahead from the deletion check, so
		      // format3 starts as that date until the backup calculation below replaces it.
		      Date d = ca.getTime();
		     
		     
		      nextScheduledTimeFormat  = new SimpleDateFormat(AdminUIConst.TIME_FORMAT1);
		      nextScheduledDateFormat = new SimpleDateFormat(AdminUIConst.DATE_FORMAT);
		      
		      String format2 = nextScheduledTimeFormat.format(d);
		      String format3=  nextScheduledDateFormat.format(d);
		     
		    
		      String lastRun1 = "";
		      Date date3 = (Date)jSpinnerBackupTime.getModel().getValue();
		      String time1 = nextScheduledTimeFormat.format(date3);
		      nextScheduledBackupTime.setText(time1);
		      
		     
		      SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		      SimpleDateFormat sdf5 = new SimpleDateFormat(AdminUIConst.DATE_TIME_FORMAT2);
		      // Set before the try so the next-backup date below counts from this server value.
		      jSpinnerBackupDays.setValue(serverObj.getRunBackupDays());
		      try {
		    	   lastBackupRunDate = sdf4.parse(serverObj .getLastBackupTime());
		    	  lastRun1 =  sdf5.format(lastBackupRunDate);
		    	  SimpleDateFormat sdf6 = new SimpleDateFormat(AdminUIConst.TIME_FORMAT);
		    	  sdf6.parse(format);
		    	  sdf6.parse(time);
		    	  // Next backup date is today plus the interval, e.g. a 7-day interval on the 10th
		    	  // gives the 17th. If the last-backup string fails to parse, this step is skipped
		    	  // and format3 keeps its earlier value.
		    	  ca1.add(Calendar.DATE, (Integer)jSpinnerBackupDays.getModel().getValue());
		    	  format3 = nextScheduledDateFormat.format(ca1.getTime());
		    	  
		      } catch (ParseException itex) {
		      
		      }
		      nextScheduledBackupDate.setText(format3);
		      jSpinnerBackupTime.setEditor(new JSpinner.DateEditor(jSpinnerBackupTime, AdminUIConst.TIME_FORMAT));
		      ((JSpinner.DateEditor)jSpinnerBackupTime.getEditor()).getTextField().setToolTipText(AdminUIConst.TOOL_TIP_DEL);
		      jftf = getTextField(jSpinnerBackupDays);
		      if (jftf != null) {
		    	jftf.setHorizontalAlignment(JTextField.LEFT);
			  }
		      jftf = getTextField(jSpinnerBackupTime);
		      if (jftf != null) {
			    	jftf.setHorizontalAlignment(JTextField.LEFT);
			  }
		      lastBackupDeletionRun.setText(lastRun1);
		// Read before populateDBSettings runs; updateUI uses it to gate the schedule controls.
		dbMaintenanceEnabled = serverObj.getDBMaintenanceEnabled();
	  populateDBSettings();
  }
  
  /**
   * Parses an HH:mm string with the default locale into a Date on the epoch day; returns null when
   * the text does not match the pattern.
   */
  private Date getFormattedDate(String runTime){
	  SimpleDateFormat that = new SimpleDateFormat("HH:mm" ,Locale.getDefault());
	  Date that1 = null;
	try {
		that1 = that.parse(runTime);
		
	} catch (ParseException e1) {
	}
	  return that1;
		
  }

  /**
   * Validates the retention, backup and database settings specified by the user.
   *
   * @return  false if any problem found.
   */
  private boolean validateValues(){
	  // Checks run in a fixed order and stop at the first failure, which shows an error dialog and
	  // usually focuses the offending field: retention days, backup days, then, only when the
	  // database type changed or an external field differs from the baseline, the external fields
	  // and the restart confirmation. Schedule-only edits return true without touching the
	  // database.
	  String msg =null;
	  msg = jSpinnerDays.containValidValue();

	  if(msg!=null){
		  Object [] args = {msg};
		  msg = MessageFormat.format(AdminUIConst.RETAIN_MESSAGES_FIELD,args);
	      UtilDialog.error(this.getTopLevelAncestor(),msg,AdminUIConst.ERROR);
	      return false;
	  }
	  msg = jSpinnerBackupDays.containValidValue();
	  if(msg!=null){
		  Object [] args = {msg};
		  msg = MessageFormat.format(AdminUIConst.BACKUP_MESSAGES_FIELD,args);
	      UtilDialog.error(this.getTopLevelAncestor(),msg,AdminUIConst.ERROR);
	      return false;
	  }
	  // isLocalSelected equal to externalDB.isSelected() means the database type was switched
	  if(isLocalSelected == externalDB.isSelected() || hasDBParamChanged()){
		  // Switching to the built-in database skips every field check and goes straight to the
		  // restart confirmation.
		  if(externalDB.isSelected()){
			  
			  // An invalid port is reported and reset to 5432 before returning false.
			  msg = dbPort.containValidValue();
			  if(msg!=null){
				  Object [] args = {msg};
				  msg = MessageFormat.format(AdminUIConst.DB_PORT_MSG,args);
				  UtilDialog.error(this,msg,AdminUIConst.ERROR);
				  dbPort.setValue(new Integer(5432));
	    	      dbPort.requestFocusInWindow();
	    	      return false;
			  }
			  msg =  userIP.getText();
				  if(msg == null || msg.trim().equals("")){
					  UtilDialog.error(this,AdminUIConst.DB_IP_ERROR,AdminUIConst.ERROR);
	    	    	  userIP.requestFocusInWindow();
	    	    	  userIP.selectAll();
	    	    	  return false;
				  }else{
					  if(!userIP.getText().equals("127.0.0.1")){
						 msg =  IpHelper.isUsableHostIP(userIP.getText());
						  if(msg!= null){
							  UtilDialog.error(this,msg,AdminUIConst.ERROR);
							  userIP.requestFocusInWindow();
			    	    	  userIP.selectAll();
			    	    	  return false; 
						  }
					 }
				  }
				  String temp = AdminUIConst.DB_CHAR_LEN_MSG;
				  String temp1 = AdminUIConst.DB_CHARS_MSG;
				 msg =  userName.getText();
			    	  
					   // User name and database name follow the same rules: not blank, at most 64
					   // characters, and none of the characters in the pattern below nor square
					   // brackets or backslash. Example: log_user fails on the underscore, and a
					   // 65-character name fails on length first.
					   if(msg == null|| msg.trim().equals("")){
		    	    	  UtilDialog.error(this,AdminUIConst.DB_USER_ERROR_1,AdminUIConst.ERROR);
		    	    	  userName.requestFocusInWindow();
		    	    	  userName.selectAll();
		    	    	  return false;
		    	      }else{
		    	    	  if(userName.getText().length() > 64){
		    	    		   temp = MessageFormat.format(temp, AdminUIConst.DB_USER_NAME);
		    	    		  UtilDialog.error(this,temp,AdminUIConst.ERROR);
			    	    	  userName.requestFocusInWindow();
			    	    	  userName.selectAll();
			    	    	  return false;  
		    	    	  }else if(Pattern.matches(".*[@=,/_;#'\"*?`].*", userName.getText())){
		    	    		  temp1 = MessageFormat.format(temp1 , AdminUIConst.DB_USER_NAME);
		    	    		  UtilDialog.error(this,temp1,AdminUIConst.ERROR);
		    	    		  userName.requestFocusInWindow();
			    	    	  userName.selectAll();
			    	    	  return false;
		    	    	  } else if(userName.getText().indexOf('[') != -1 || userName.getText().indexOf(']') != -1 || userName.getText().indexOf('\\') != -1){
		    	    		  temp1 = MessageFormat.format(temp1 , AdminUIConst.DB_USER_NAME);
		    	    		  UtilDialog.error(this,temp1,AdminUIConst.ERROR);
		    	    		  userName.requestFocusInWindow();
			    	    	  userName.selectAll();
			    	    	  return false;
		    	    	  }
		    	      }
				   
				      msg =  dbName.getText();
					  if(msg == null || msg.trim().equals("")){
						   UtilDialog.error(this,AdminUIConst.DB_NAME_ERROR_1,AdminUIConst.ERROR);
	    	    	       dbName.requestFocusInWindow();
	    	    	       return false;
			    	  }else{
			    		   if(dbName.getText().length() > 64){
			    			   temp = MessageFormat.format(temp, AdminUIConst.DB_NAME_1);
			    			   UtilDialog.error(this,temp,AdminUIConst.ERROR);
			    			   dbName.requestFocusInWindow();
				    	       dbName.selectAll();
		    	    	       return false;
			    		   }else if(Pattern.matches(".*[@=,/_;#'\"*?`].*", dbName.getText())){
			    			   temp1 = MessageFormat.format(temp1 , AdminUIConst.DB_NAME_1);
			    			   UtilDialog.error(this,temp1,AdminUIConst.ERROR);
			    			   dbName.requestFocusInWindow();
				    	       dbName.selectAll();
		    	    	       return false;
			    		   } else if(dbName.getText().indexOf('[') != -1 || dbName.getText().indexOf(']') != -1 || dbName.getText().indexOf('\\') != -1){
			    			   temp1 = MessageFormat.format(temp1 , AdminUIConst.DB_NAME_1);
			    			   UtilDialog.error(this,temp1,AdminUIConst.ERROR);
			    			   dbName.requestFocusInWindow();
				    	       dbName.selectAll();
		    	    	       return false;
			    		   }
			    	  }
					  // The password must contain at least one non-whitespace character; nothing
					  // else about it is checked.
					  msg =  new String (userPassword.getPassword());
					  if(msg == null || msg.trim().equals("")){
						  UtilDialog.error(this,AdminUIConst.DB_PASSWORD_ERROR,AdminUIConst.ERROR);
			    	      userPassword.requestFocusInWindow();
			    	      return false;
					  }
		  }
		  // Reached for every database change; a false result makes validation fail, so ok and
		  // apply then return -1 and skip setServerConfigData.
		  if(!startStopServer()){
			  return false;
		  }
		}
	  return true;
  }
 
  /**
   * Asks the user to confirm a restart, then sends the database settings through updateDB. On
   * success it stops the parent's timer, restarts the service, records the current fields and type
   * as the new baseline, reloads the ServerObj, hands it to the mediator, raises server.get.data
   * and starts the timer again; on failure it shows DB_MSG3.
   */
  private boolean  startStopServer(){
	  JPanel  mainPanel = new JPanel();
	  mainPanel.add(restartLabel, BorderLayout.NORTH);
	  int ret = UtilDialog.confirm_ok_cancel(this,mainPanel,AdminUIConst.DB_TITLE);
	  // Only CANCEL_OPTION stops here; any other result continues to the database update.
	  if(ret==JOptionPane.CANCEL_OPTION)
		  return false;
	  if(updateDB()){
		  // The timer stays stopped across the restart and is started again only after the fresh
		  // config has been fetched and published; the cast below expects the mediator's server to
		  // be a LogServer.
		  parent.timer.cancel();
		  parent.invokeReStartService((LogServer)mediator.getServer());
		  // Recording the baseline makes hasDBParamChanged and the type check report no change
		  // until the user edits again.
		  dbNameVal = dbName.getText();
		  dbUserVal = userName.getText();
		  dbPasswordVal =  new String (userPassword.getPassword());
		  dbIPVal = userIP.getText();
		  dbPortVal = ((Integer)dbPort.getValue()).intValue();
		    
		  if(builtInDB.isSelected()){
			  isLocalSelected = true;
		  }else{
			  isLocalSelected = false;
		  }
		  // The reloaded ServerObj replaces both this pane's copy and the mediator's before
		  // listeners are notified.
		  serverObj = adminXmlClient.getServerConfig();
		  mediator.setServerObj(serverObj);
		  mediator.notifyUIEvent(this, "server.get.data");
		  parent.startTimer();
		  return false;
	  }else{
		  UtilDialog.error(this,AdminUIConst.DB_MSG3, AdminUIConst.DB_TITLE );
		  return false;
	  }
	  
  }
  
  /**
   * Creates an indeterminate progress dialog centred on this panel; updateDB calls it before
   * starting the worker so the worker's doUIUpdateLogic has a dialog to cancel.
   */
  public void initilizeProgressDialog(){
	progressBarDialog = new ProgressDialog(parent, Resource.getString("progress.dialog.connect"), true);
	progressBarDialog.getProgressBar().setIndeterminate(true);
	progressBarDialog.snapToCenter(this);
}
  
  /**
   * Sends the selected database type and, for External, its connection fields to the server on a
   * SwingWorker while the progress dialog is shown. The built-in case sends empty strings with
   * type 0; the external case sends name, user, host, password and port with type 1.
   */
  public boolean updateDB(){
	  SwingWorker worker = new SwingWorker(parent) {
		    protected void doNonUILogic() {
		    	Object obj = null;
		    	boolean status1 = externalDB.isSelected();
		    	// This local String shadows the boolean field, which is why the field is written
		    	// through ExpirationSettingsTabPane.this.status.
		    	String status= "0";
		    	if(status1){
		    	 status = "1";
		    		
		    	}
		    	if(status.equals("0")){
		    		// The built-in reply is not inspected; status is set true whatever
		    		// setDatabaseInfo returns.
		    		obj =  adminXmlClient.setDatabaseInfo("","","",new String(),"",status);
		    		ExpirationSettingsTabPane.this.status  = true;
		    	}else{
		    	ExpirationSettingsTabPane.this.status = false;
		    	// status is cleared before the call, so a reply that is neither the string OK nor
		    	// a HashMap also leaves it false.
		    	obj =  adminXmlClient.setDatabaseInfo(dbName.getText(),userName.getText(),userIP.getText(),new String(userPassword.getPassword()),String.valueOf((Integer)dbPort.getValue()),status);
		    	if(obj instanceof String){
		    		String str = (String)obj;
		    		if(str.equals("OK")){
		    		ExpirationSettingsTabPane.this.status  = true;
		    		}
		    	}else if(obj instanceof HashMap){
		    		ExpirationSettingsTabPane.this.status = false;
		    	}}
		    }
		  
		    protected void doUIUpdateLogic() {

				  progressBarDialog.cancel();
			  }
		   
		  };
		// The dialog must exist before worker.start, since the worker's doUIUpdateLogic cancels
		// it.
		initilizeProgressDialog();
	worker.start();
	progressBarDialog.setVisible(true);
	  // status is the field the worker writes, read once setVisible returns. The built-in case
	  // sets it true, an "OK" string reply sets it true and any other external reply leaves it
	  // false.
	  return status;
  }
  

  /**
   * Copies the widget values into the mediator's ServerObj and hands it back with setServerObj;
   * with no cached ServerObj nothing is written. Numbers come from the spinner editors' text, so
   * typed values count even if not yet committed, and non-numeric text throws
   * NumberFormatException from parseInt.
   */
  private void setServerConfigData(){
	    serverObj = mediator.getServerObj();
	    if(serverObj!=null){
	      String strForField  =  getTextField(jSpinnerDays).getText();
	      serverObj.setDaysToRetain(Integer.parseInt(strForField.trim()));
	      String getText = null;
	      serverObj.setLogDeletionEnabled(logMessageDeletion.isSelected());
	      try {
	    	// Displayed time to HH:mm; on a ParseException the message is logged and null is
	    	// stored as the deletion time, and the same holds for the backup time below.
	    	getText = sdf_m1.format(sdf_s.parse(getTextField(jSpinnerTime).getText()));
		  } catch (ParseException e) {
			ServerUtils.debugMessage("Date parsing exception="+e.getMessage());
		  }
		  serverObj.setRollingDelTime(getText);
		  serverObj.setBackupEnabled(enableBackup.isSelected());
	      String strForField1  =  getTextField(jSpinnerBackupDays).getText();
	      serverObj.setRunBackupDays(Integer.parseInt(strForField1.trim()));
	      String getText1 = null;
	      try {
	    	  getText1 = sdf_m1.format(sdf_s.parse(getTextField(jSpinnerBackupTime).getText()));
		  } catch (ParseException e) {
			ServerUtils.debugMessage("Date parsing exception="+e.getMessage());
		  }
		  serverObj.setRunBackupTime(getText1);
		  serverObj.setBackupDir(backupPath.getText());
	      mediator.setServerObj(serverObj);
	    }
  }
  
  /**
   * Same conversion as setServerConfigData but returns an empty string on a parse failure;
   * hasExpirationPaneChanged uses it to compare a spinner with the server's HH:mm value.
   */
  public String getStrTime(JSpinner texts){
	  String getText  = "";
	    try {
			getText = sdf_m1.format(sdf_s.parse(getTextField(texts).getText()));
		} catch (ParseException e) {
			ServerUtils.debugMessage("Date parsing exception="+e.getMessage());
		}
		return getText;
		
  }
 
  /**
   * Compares the external fields with the baseline in order name, user, password, host, port; with
   * the built-in database selected it returns false, because those fields are ignored then.
   */
  private boolean hasDBParamChanged(){
	 if(externalDB.isSelected()){ 
		 if(!dbNameVal.equals(dbName.getText()))
			  return true;
		  if(!dbUserVal.equals(userName.getText()))
			  return true;
		  if(!dbPasswordVal.equals(new String(userPassword.getPassword())))
			  return true;
		  if(!dbIPVal.equals(userIP.getText()))
			  return true;
		  if(dbPortVal!=((Integer)dbPort.getValue()).intValue())
			  return true;
	 }
	 return false;
  }
  /**
   * To determine whether the data set corresponding to the UI components has changed or not.
   *
   * @return true if the set of values corresponding to the UI components has changed; false otherwise
   *
   */
  public boolean hasExpirationPaneChanged() {
    // Checks database changes first, then a type switch, then each schedule value against
    // serverObj, stopping at the first difference. Example: with the built-in database last
    // applied (isLocalSelected true) and External now selected, the type check returns true even
    // if no schedule value changed.
    boolean isChanged = false;
    if(hasDBParamChanged()){
    	return true;
    }
    if(isLocalSelected == externalDB.isSelected()){
    	return true;
    }
    
    // With no serverObj only database changes can be reported.
    if(serverObj != null) {
      if( (Integer.parseInt(getTextField(jSpinnerDays).getText().trim())) != serverObj.getDaysToRetain()) {
	    	isChanged = true;
       } else if(!getStrTime(jSpinnerTime).equals(serverObj.getRollingDelTime())){
         isChanged = true;
       }
       else if((logMessageDeletion.isSelected()) != serverObj.isLogDeletionEnabled()){
          isChanged = true;
       }else if((enableBackup.isSelected()) != serverObj.isBackupEnabled()){
           isChanged = true;
       }else if((Integer.parseInt(getTextField(jSpinnerBackupDays).getText().trim())) != serverObj.getRunBackupDays()){
               isChanged = true;
       }else if(!getStrTime(jSpinnerBackupTime).equals(serverObj.getRunBackupTime())){
               isChanged=true;
       }else if(!backupPath.getText().equals(serverObj.getBackupDir())){
               isChanged=true;
       }
    }
    return isChanged;
  }

  /**
   * Validates and then stores the values, returning 0, or returns -1 after validation has shown
   * its error; unlike apply it leaves the next-run labels as they were.
   */
  public int ok(){
     if(validateValues()){
       setServerConfigData();
       return 0;
     }else{
       return -1;
     }
  }
  
  
  /**
   * Recomputes the next deletion and backup labels from the spinner values after apply. Requires
   * populateValues to have created the two next-run formats. The deletion date uses the same rule
   * as populateValues: a run time not later than now moves to tomorrow.
   */
  private void updateView(){
	  Calendar ca = Calendar.getInstance();
	  Calendar cal = Calendar.getInstance();
	  Date date =cal.getTime();
	  // The current time and the spinner time are re-parsed with TIME_FORMAT, as in
	  // populateValues, so only times of day are compared.
	  String format = nextScheduledTimeFormat.format(date);
      String format1 = nextScheduledDateFormat.format(date);
      Date date1 = (Date)jSpinnerTime.getModel().getValue();
      String time = nextScheduledTimeFormat.format(date1);
      try {
    	  SimpleDateFormat sdf4 = new SimpleDateFormat(AdminUIConst.TIME_FORMAT);
		  Date d1 = sdf4.parse(format);
		  Date d2 = sdf4.parse(time);
		  int val = d2.compareTo(d1);
		  if(val<=0){
			  cal.add(Calendar.DATE , 1);
			  format1 = nextScheduledDateFormat.format(cal.getTime());
		  }
        nextScheduledRunDate.setText(format1);
        nextScheduledRunTime.setText(time);
        
        String format3;
        Date date3 = (Date)jSpinnerBackupTime.getModel().getValue();
        String time1 = nextScheduledTimeFormat.format(date3);
        // val1 compares the backup time with now; Date.compareTo gives 1 when the backup time is
        // later.
        int val1 = sdf4.parse(time1).compareTo(d1);
        String dd = getTextField(jSpinnerBackupDays).getText();
        // The backup date is today plus the interval text from the editor; a non-numeric text
        // throws NumberFormatException, which this catch does not handle. Example: interval 3 on
        // the 10th gives the 13th.
        ca.add(Calendar.DATE , new Integer(dd));
        // a daily backup whose time is still ahead runs today
        if(val1 == 1 && dd.equals("1")){
        	// Example: interval 1 with a 23:00 backup checked at 14:00 gives today; a backup time
        	// of 14:00 or earlier gives tomorrow.
        	format3 = nextScheduledDateFormat.format(date);
        }else{
        	format3 = nextScheduledDateFormat.format(ca.getTime());
        }
        nextScheduledBackupDate.setText(format3);
        nextScheduledBackupTime.setText(time1);
      }catch (ParseException itex) {
    	  ServerUtils.debugMessage(itex.getMessage());
      }
  }
  
  /**
   * Same as ok but also refreshes the next-run labels from the newly applied values.
   */
  public int apply(){
      if(validateValues()){
        setServerConfigData();
        updateView();
        return 0;
      }else{
        return -1;
      }
    }
  
  /**
   * Toggles only the connection controls; unlike updateUI it leaves the schedule, Restore and
   * Backup Now controls alone.
   */
  public void enableDBSettings(boolean isEnable){
	  builtInDB.setEnabled(isEnable);
	  externalDB.setEnabled(isEnable);
	  userIP.setEnabled(isEnable);
	  dbName.setEnabled(isEnable);
	  dbPort.setEnabled(isEnable);
	  testButton.setEnabled(isEnable);
	  userPassword.setEnabled(isEnable);
	  userName.setEnabled(isEnable);
	  
  }
  
  /**
   * Loads the connection settings and shows the matching group. setSelected on a radio button does
   * not fire its ActionListener, so the visibility switch is repeated here rather than left to the
   * listeners.
   */
  public void populateDBSettings(){
	  dbInfoList = adminXmlClient.getDatabaseInfo();
	  if(dbInfoList != null){
		 // A missing remote entry makes this cast-and-compare throw NullPointerException; any
		 // value other than 1 selects the built-in database.
		 if(((String)dbInfoList.get("remote")).equals("1")){
			 externalDB.setSelected(true);
			 userPassword.setText((String)dbInfoList.get("password"));
			 userName.setText((String)dbInfoList.get("user"));
			 userIP.setText((String)dbInfoList.get("host"));
			 dbName.setText((String)dbInfoList.get("dbname"));
			 dbPort.setValue( Integer.parseInt((String)dbInfoList.get("port")));
			 // The baseline is refreshed only for an external database; in the built-in case the
			 // earlier external values stay as the baseline.
			 dbNameVal = dbName.getText();
			  dbUserVal = userName.getText();
			  dbPasswordVal =  new String (userPassword.getPassword());
			  dbPortVal = ((Integer)dbPort.getValue()).intValue();
			  dbIPVal = userIP.getText();
		 }else{
			 builtInDB.setSelected(true);
			 logLocation.setText((String)dbInfoList.get("datadir"));
		 }
		 if(builtInDB.isSelected()){
			 
				logLocation.setVisible(true);
				infoLabel1.setVisible(false);
				dbIPLabel.setVisible(false);
				dbNameLabel.setVisible(false);
				dbName.setVisible(false);
				userIP.setVisible(false);
				dbUserLabel.setVisible(false);
				userName.setVisible(false);
				dbPasswordLabel.setVisible(false);
				userPassword.setVisible(false);
				dbPortLabel.setVisible(false);
				dbPort.setVisible(false);
				testButton.setVisible(false); 
				// isLocalSelected follows the loaded type, so a fresh load counts as no type
				// change.
				this.isLocalSelected = true;
		  }else{
		    	logLocation.setVisible(false);
		    	dbNameLabel.setVisible(true);
		    	dbName.setVisible(true);
		    	infoLabel1.setVisible(true);
		    	dbIPLabel.setVisible(true);
		    	userIP.setVisible(true);
		    	dbUserLabel.setVisible(true);
		    	userName.setVisible(true);
		    	dbPasswordLabel.setVisible(true);
		    	userPassword.setVisible(true);
		    	dbPortLabel.setVisible(true);
		    	dbPort.setVisible(true);
		    	testButton.setVisible(true);
		    	this.isLocalSelected = false;
			  }
	  }
  }
  
  /**
   * Refreshes the client from the mediator before reloading the connection settings, which
   * populateDBSettings needs.
   */
  public void enableDBSection(){
	  adminXmlClient  = mediator.getAdminXMLClient();
	  populateDBSettings();
  }
  
  /**
   * Enables or disables the whole pane. The schedule checkboxes need both isEnabled and
   * dbMaintenanceEnabled; for example isEnabled true with maintenance off leaves the connection
   * fields and the Restore and Backup Now buttons usable but disables the schedule controls.
   */
  public void updateUI(boolean isEnabled){
	  builtInDB.setEnabled(isEnabled);
	  externalDB.setEnabled(isEnabled);
	  userPassword.setEnabled(isEnabled);
	  userName.setEnabled(isEnabled);
	  userIP.setEnabled(isEnabled);
      dbName.setEnabled(isEnabled);
      dbPort.setEnabled(isEnabled);
      testButton.setEnabled(isEnabled);
      restoreFileButton.setEnabled(isEnabled);
      backupFileButton.setEnabled(isEnabled);
      boolean newFlag = isEnabled && dbMaintenanceEnabled;
      logMessageDeletion.setEnabled(newFlag);
      enableBackup.setEnabled(newFlag);
      // When enabling, a schedule control is turned on only if its checkbox is selected; controls
      // of an unchecked box keep whatever state they had.
      if(newFlag){
	      if(logMessageDeletion.isSelected()){
		      	jSpinnerTime.setEnabled(newFlag);
		      	jSpinnerDays.setEnabled(newFlag);
		      } 
	      if(enableBackup.isSelected()){
		      	jSpinnerBackupTime.setEnabled(newFlag);
		      	jSpinnerBackupDays.setEnabled(newFlag);
		      	backupButton.setEnabled(newFlag);
		      	backupPath.setEnabled(newFlag);
		      }
      }else{
    	  backupPath.setEnabled(newFlag);
    	  backupButton.setEnabled(newFlag);
    	  jSpinnerTime.setEnabled(newFlag);
		  jSpinnerBackupTime.setEnabled(newFlag);
		  jSpinnerDays.setEnabled(newFlag);
		  jSpinnerBackupDays.setEnabled(newFlag);
      }
  }
  
  /**
   * Test button action: runs the same external-field checks as validateValues, in the same order,
   * then asks the server to test a connection with the entered values.
   */
  class TestAction extends AbstractAction {
	    public TestAction() {
	      super(AdminUIConst.DB_TEST);
	    }

	    /**
	     * These checks mirror validateValues, so a change to one set of rules needs the same
	     * change in the other.
	     */
	    public void actionPerformed(ActionEvent e) {
	      
	    	
	    	            String msg = dbPort.containValidValue();
					  if(msg!=null){
						  Object [] args = {msg};
						  msg = MessageFormat.format(AdminUIConst.DB_PORT_MSG,args);
						  UtilDialog.error(ExpirationSettingsTabPane.this,msg,AdminUIConst.ERROR);
						  dbPort.setValue(new Integer(5432));
			    	      dbPort.requestFocusInWindow();
			    	      return ;
					  }
	                  msg =  userIP.getText();
					  if(msg == null || msg.trim().equals("")){
						  UtilDialog.error(ExpirationSettingsTabPane.this,AdminUIConst.DB_IP_ERROR,AdminUIConst.ERROR);
			    	      userIP.requestFocusInWindow();
			    	      userIP.selectAll();
			    		  return ;
					  }else{
						  if(!userIP.getText().equals("127.0.0.1")){
							 msg =  IpHelper.isUsableHostIP(userIP.getText());
							  if(msg!= null){
								  UtilDialog.error(ExpirationSettingsTabPane.this,msg,AdminUIConst.ERROR);
								  userIP.requestFocusInWindow();
				    	    	  userIP.selectAll();
				    	    	  return ; 
							  }
						  }	 
					  }
					   
			    	  String temp = AdminUIConst.DB_CHAR_LEN_MSG;
					  String temp1 = AdminUIConst.DB_CHARS_MSG;
					  msg =  userName.getText();
			    	  
					   if(msg == null|| msg.trim().equals("")){
		    	    	  UtilDialog.error(ExpirationSettingsTabPane.this,AdminUIConst.DB_USER_ERROR_1,AdminUIConst.ERROR);
		    	    	  userName.requestFocusInWindow();
		    	    	  userName.selectAll();
		    	    	  return ;
		    	      }else{
		    	    	  if(userName.getText().length() > 64){
		    	    		   temp = MessageFormat.format(temp, AdminUIConst.DB_USER_NAME);
		    	    		  UtilDialog.error(ExpirationSettingsTabPane.this,temp,AdminUIConst.ERROR);
			    	    	  userName.requestFocusInWindow();
			    	    	  userName.selectAll();
			    	    	  return ;  
		    	    	  }else if(Pattern.matches(".*[@=,/_;#'\"*?`].*", userName.getText())){
		    	    		  temp1 = MessageFormat.format(temp1 , AdminUIConst.DB_USER_NAME);
		    	    		  UtilDialog.error(ExpirationSettingsTabPane.this,temp1,AdminUIConst.ERROR);
		    	    		  userName.requestFocusInWindow();
			    	    	  userName.selectAll();
			    	    	  return ;
		    	    	  } else if(userName.getText().indexOf('[') != -1 || userName.getText().indexOf(']') != -1 || userName.getText().indexOf('\\') != -1){
		    	    		  temp1 = MessageFormat.format(temp1 , AdminUIConst.DB_USER_NAME);
		    	    		  UtilDialog.error(ExpirationSettingsTabPane.this,temp1,AdminUIConst.ERROR);
		    	    		  userName.requestFocusInWindow();
			    	    	  userName.selectAll();
			    	    	  return ;
		    	    	  }
		    	      }
					   
					      msg =  dbName.getText();
						  if(msg == null || msg.trim().equals("")){
							   UtilDialog.error(ExpirationSettingsTabPane.this,AdminUIConst.DB_NAME_ERROR_1,AdminUIConst.ERROR);
		    	    	       dbName.requestFocusInWindow();
		    	    	       return ;
				    	  }else{
				    		   if(dbName.getText().length() > 64){
				    			   temp = MessageFormat.format(temp, AdminUIConst.DB_NAME_1);
				    			   UtilDialog.error(ExpirationSettingsTabPane.this,temp,AdminUIConst.ERROR);
				    			   dbName.requestFocusInWindow();
					    	       dbName.selectAll();
			    	    	       return ;
				    		   }else if(Pattern.matches(".*[@=,/_;#'\"*?`].*", dbName.getText())){
				    			   temp1 = MessageFormat.format(temp1 , AdminUIConst.DB_NAME_1);
				    			   UtilDialog.error(ExpirationSettingsTabPane.this,temp1,AdminUIConst.ERROR);
				    			   dbName.requestFocusInWindow();
					    	       dbName.selectAll();
			    	    	       return ;
				    		   } else if(dbName.getText().indexOf('[') != -1 || dbName.getText().indexOf(']') != -1 || dbName.getText().indexOf('\\') != -1){
				    			   temp1 = MessageFormat.format(temp1 , AdminUIConst.DB_NAME_1);
				    			   UtilDialog.error(ExpirationSettingsTabPane.this,temp1,AdminUIConst.ERROR);
				    			   dbName.requestFocusInWindow();
					    	       dbName.selectAll();
			    	    	       return ;
				    		   }
				    	  }
						  msg =  new String (userPassword .getPassword());
						  if(msg == null || msg.trim().equals("")){
							  UtilDialog.error(ExpirationSettingsTabPane.this,AdminUIConst.DB_PASSWORD_ERROR,AdminUIConst.ERROR);
				    	      userPassword.requestFocusInWindow();
				    	      return ;
						  }
	    	 
	    	HashMap hmStatus = null;
	    	// The test call runs directly on the event thread, so the panel waits for the reply;
	    	// the reply must hold Boolean connected and schema_present entries or the casts below
	    	// fail.
	    	hmStatus =  adminXmlClient.testDBConnection(dbName.getText(),userName.getText(),userIP.getText(),new String(userPassword.getPassword()),String.valueOf((Integer)dbPort.getValue()));
	    	boolean connect = ((Boolean)hmStatus.get("connected")).booleanValue();
	    	boolean exists = ((Boolean)hmStatus.get("schema_present")).booleanValue();
	    	// The three conditions are mutually exclusive, so at most one dialog appears; a
	    	// connection without the schema reports the database name through DB_MSG2.
	    	if(connect && exists){
	    		UtilDialog.info(ExpirationSettingsTabPane.this,AdminUIConst.DB_MSG1,AdminUIConst.DB_TEST_TITLE);
	    	}
	    	if(connect && !exists){
	    		Object [] args = {dbName.getText()};
				msg = MessageFormat.format(AdminUIConst.DB_MSG2,args);
	    		UtilDialog.info(ExpirationSettingsTabPane.this,msg,AdminUIConst.DB_TEST_TITLE);
	    	}
	    	if(!connect && !exists){
	    		UtilDialog.error(ExpirationSettingsTabPane.this,AdminUIConst.DB_MSG3, AdminUIConst.DB_TEST_TITLE );
	    	}
	    	
	    }
	    }
}
