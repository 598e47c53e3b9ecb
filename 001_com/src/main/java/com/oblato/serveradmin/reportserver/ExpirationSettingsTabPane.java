/*
 * Builds a Swing tab that shows the report server's database size, edits report retention,
 * size-warning and size-limit settings, and chooses between a built-in and an external database.
 * Settings live in a ServerObj taken from the mediator or fetched through the admin XML-RPC
 * client. populateData, or enableDBSection for the database part alone, must run first because it
 * sets the client that later calls use. populateValues copies the ServerObj into the controls,
 * while ok or apply run validateValues and then setServerConfigData to write them back. A changed
 * database type or connection leads, after confirmation, to updateDB and a service restart.
 */
package com.oblato.serveradmin.reportserver;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.Resource;
import com.oblato.serveradmin.reportserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.reportserver.data.ServerObj;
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.DecimalFormat;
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
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

/**
 * ExpirationSettingsTabPane.java
 * This panel consists of the database status, expiration settings and database connection panels
 */
public class ExpirationSettingsTabPane extends JPanel
{
      /**
       * Supplies the XML-RPC client and the ServerObj shared with other panes, restarts the server
       * and receives UI events from this pane.
       */
      private AdminUIMediator mediator = null;

	/**
	 * Set by populateData or enableDBSection; all server calls here go through it, so one of those
	 * must run before the re-sync button, the enforce checkbox or the test button is used.
	 */
	private AdminXMLRPCClient adminXmlClient;

		// Backup settings UI items
	private JLabel labelBackupDays = new JLabel(AdminUIConst.BACKUP_DATA_EVERY);
	private JLabel labelBackupTime = new JLabel(AdminUIConst.BACKUP_LOG_AT);
	private JLabel labelBackupDir = new JLabel(AdminUIConst.SPECIFY_BACKUP_PATH);
       	/**
       	 * Recreated by initilizeProgressDialog for each updateDB call and cancelled from the
       	 * worker's doUIUpdateLogic.
       	 */
       	private ProgressDialog progressBarDialog;
	/**
	 * Owner of the service timer and of the restart call used by startStopServer, and owner window
	 * of the progress dialog.
	 */
	private ConsolidatedServerAdmin parent;

	private JCheckBox enableBackup = new JCheckBox(AdminUIConst.ENABLE_BACKUP);

	//the server object
	private ServerObj serverObj;

	// Database status and expiration settings items
	private JLabel labelUsedDbSize = new JLabel(AdminUIConst.DISK_SIZE);
	private JLabel labelFreeDbSize = new JLabel(AdminUIConst.AVAIL);
	private JLabel labelLastUpdateTime = new JLabel(AdminUIConst.DB_SIZE_LAST_UPDATED);
	private JButton btnUpdateDbStatus = new JButton(AdminUIConst.RE_SYNC);

	private JLabel labelReportDelTitle = new JLabel(AdminUIConst.REPORT_DELETION);
	private JLabel labelReportDelDays = new JLabel(AdminUIConst.REPORT_DEL_DAYS);
	/**
	 * Its text is parsed with Integer.parseInt in setServerConfigData and
	 * hasExpirationPaneChanged, and its containValidValue result is checked in validateValues.
	 */
	private IntSpinner spinDays = new IntSpinner(14, 1, 365, 1);
	private JLabel labelDays = new JLabel(AdminUIConst.DEL_DAYS);

	private JLabel labelReportDelTime = new JLabel(AdminUIConst.DEL_REPORTS_AT);
    /**
     * Gets its date model and time editor only in populateValues; until then it holds JSpinner's
     * default number model.
     */
    private JSpinner spinTime = new JSpinner();

	private JCheckBox chkWarnThreshold = new JCheckBox(AdminUIConst.ENABLE_WARN_THRESHOLD);
	private JLabel labelPreferSize = new JLabel(AdminUIConst.PREFER_SIZE);
    /**
     * Preferred database size as a whole number, limited to five typed digits by its key listener
     * and to 1 through 10000 by validateValues.
     */
    private JTextField tfPreferDbSize = new JTextField(4);
    private JLabel labelWarnThreshold = new JLabel(AdminUIConst.WARN_THRESHOLD);
    /**
     * Holds a fraction from 0 to 1, the ServerObj's integer percent divided by 100, once
     * populateValues installs its model.
     */
    private JSpinner spinWarnThreshold = new JSpinner();
	private JLabel labelPreferGB = new JLabel(AdminUIConst.GB);

	private JCheckBox chkEnforceDbMax = new JCheckBox(AdminUIConst.ENFORCE_DB_MAX);
	/**
	 * Maximum database size, under the same five-digit typing filter and 1 to 10000 range as the
	 * preferred size.
	 */
	private JTextField tfMaxDbSize = new JTextField(4);
	private JLabel labelMaxGB = new JLabel(AdminUIConst.GB);
	private JLabel labelNote1 = new JLabel(AdminUIConst.OVERRIDE_SETTING_NOTE);
	private JLabel labelNote2 = new JLabel(AdminUIConst.ENFORCE_DBMAX_NOTE);
	private JCheckBox chkNotifyForDel = new JCheckBox(AdminUIConst.ENABLE_WARN_DEL);

	private SimpleDateFormat nextScheduledDateFormat;
    private SimpleDateFormat nextScheduledTimeFormat;

    private Date lastRunDate;

	/**
	 * HH:mm is the form in which rolling delete times are stored on the ServerObj; timeFormat
	 * below parses the spinner's displayed text so getStrTime and setServerConfigData can convert
	 * between the two.
	 */
	SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm");
 	SimpleDateFormat timeFormat = new SimpleDateFormat(AdminUIConst.TIME_FORMAT, Locale.getDefault());

 	private IPTextField userIP = new IPTextField();
 	private JTextField userName = new JTextField(14);
 	private JPasswordField userPassword = new JPasswordField();

    /**
     * External database port, reset to 5432 whenever containValidValue rejects the entered value.
     */
    private IntSpinner dbPort = new IntSpinner(5432, 1, 65535, 1);
    private JLabel dbIPLabel = new JLabel(AdminUIConst.DB_IP);
    private JLabel dbUserLabel = new JLabel(AdminUIConst.DB_USER);
    private JLabel dbPasswordLabel = new JLabel(AdminUIConst.DB_PASSWORD);
    private JLabel dbPortLabel = new JLabel(AdminUIConst.DB_PORT);

    /**
     * Selected at construction, so createDBLocationPanel first shows the built-in view;
     * populateDBSettings later selects whichever type the server reports.
     */
    private JRadioButton builtInDB = new JRadioButton(AdminUIConst.DB_BUILTIN,true);
    private JRadioButton externalDB = new JRadioButton(AdminUIConst.DB_EXTERNAL);

    private JLabel restartLabel = new JLabel(AdminUIConst.DB_RESTART_1);
    private JLabel builtInLabel = new JLabel(AdminUIConst.DB_LOCATION);

    /**
     * The default location text appends a backslash-separated logs folder to this directory;
     * populateDBSettings replaces it with the server's datadir when the built-in type is loaded.
     */
    String path = Path.getPath(Path.SYSDATA);
    private JTextField logLocation = new JTextField(path+"\\logs",30);

    private JLabel infoLabel1 = new JLabel(AdminUIConst.DB_HELP_1);
    private JLabel dbNameLabel = new JLabel(AdminUIConst.DB_NAME);
    private JButton testButton = new JButton(AdminUIConst.DB_TEST);
    private JTextField dbName = new JTextField();


    /**
     * Baseline of the external connection last loaded by populateDBSettings or saved by
     * startStopServer; hasDBParamChanged compares the live fields with these. They stay empty, and
     * the port zero, until an external database is loaded or saved.
     */
    String dbNameVal = "";
    String dbUserVal = "";
    String dbPasswordVal = "";
    String dbIPVal = "";
    int dbPortVal ;

    /**
     * True when the saved database type is built-in. It is compared with externalDB.isSelected(),
     * so when the two are equal the on-screen type differs from the saved one.
     */
    boolean isLocalSelected = true;

    /**
     * Written by the updateDB worker and read by updateDB and startStopServer after the progress
     * dialog closes.
     */
    boolean status = false;
    /**
     * Last map returned by getDatabaseInfo; the keys read are remote, password, user, host,
     * dbname, port and datadir.
     */
    private HashMap dbInfoList;


   public ExpirationSettingsTabPane(AdminUIMediator mediator, ConsolidatedServerAdmin parent)
   {
	// Only wiring and control building happen here; no server data is loaded, so callers populate
	// the pane afterwards. A failure inside jbInit is printed and construction still completes.
	this.mediator = mediator;
	this.parent = parent;
	HelpManager.registerHelpKey(this);
	try
	{
	    jbInit();
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
   }

    public void populateData() {
	// The cached ServerObj from the mediator is preferred; the server is asked only when the
	// mediator holds none. populateValues runs only for a non-null object, so a null reply leaves
	// the controls at their construction defaults.
	adminXmlClient = mediator.getAdminXMLClient();
	if(mediator.getServerObj() == null) {
	    serverObj = adminXmlClient.getServerConfig();
	}
	else {
	    serverObj = mediator.getServerObj();
	}
    if(serverObj != null) {
	    populateValues();
    }

    }

   /** * Initialization function */
   private void jbInit()
   {
      // All sections go into the NORTH of an inner BorderLayout panel, so they keep their
      // preferred heights and any spare space falls below them.
      this.setLayout(new BorderLayout());
      this.setBorder(BorderFactory.createEmptyBorder(3, 10, 5, 10));

      JPanel p = new JPanel(new BorderLayout());
      p.add(createNotificationTopPanel(), BorderLayout.NORTH);
      this.add(p, BorderLayout.CENTER);
   }


	/** Create the top panel containing the database status, size
  	*  and location panels
	*/
	private JPanel createNotificationTopPanel() {
		// Stacks the status, retention and connection sections top to bottom as NORTH, CENTER and
		// SOUTH.
		JPanel p = new JPanel(new BorderLayout());

		JPanel sp1 = createDBStatusPanel();
		p.add(sp1, BorderLayout.NORTH);

		JPanel sp2 = createDBSizePanel();
		p.add(sp2, BorderLayout.CENTER);

                JPanel dbSettingsPanel = createDBLocationPanel();
                p.add(dbSettingsPanel, BorderLayout.SOUTH);

		return p;
	}

	/** Create DB Status panel
	*/
	private JPanel createDBStatusPanel() {
		JPanel outerPanel = new JPanel();
		// Re-sync first fetches a fresh size from the server and stores it on the ServerObj and
		// the mediator, then redraws the status labels from that object.
		btnUpdateDbStatus.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateServerObjOfDbStatus();
				updateDbStatusPanel();
			}
		});

		// Offsets are pixels from the named edge; the free-size label sits 250 pixels right of the
		// panel's west edge on the same row as the used-size label.
		SpringLayout layout = new SpringLayout();
		outerPanel.setLayout(layout);
		outerPanel.add(labelUsedDbSize);
		outerPanel.add(labelFreeDbSize);
		outerPanel.add(labelLastUpdateTime);
		outerPanel.add(btnUpdateDbStatus);

		outerPanel.setBorder(BorderFactory.createTitledBorder(AdminUIConst.DB_STATUS_TITLE));

		addComponent(layout, SpringLayout.WEST, labelUsedDbSize, 10, SpringLayout.WEST, outerPanel);
		addComponent(layout, SpringLayout.NORTH, labelUsedDbSize, 5, SpringLayout.NORTH, outerPanel);
		addComponent(layout, SpringLayout.WEST, labelFreeDbSize, 250, SpringLayout.WEST, outerPanel);
		addComponent(layout, SpringLayout.NORTH, labelFreeDbSize, 0, SpringLayout.NORTH, labelUsedDbSize);
		addComponent(layout, SpringLayout.WEST, labelLastUpdateTime, 10, SpringLayout.WEST, outerPanel);
		addComponent(layout, SpringLayout.NORTH, labelLastUpdateTime, 5, SpringLayout.SOUTH, labelUsedDbSize);
		addComponent(layout, SpringLayout.WEST, btnUpdateDbStatus, 10, SpringLayout.WEST, outerPanel);
		addComponent(layout, SpringLayout.NORTH, btnUpdateDbStatus, 10, SpringLayout.SOUTH, labelLastUpdateTime);

		// Tying the panel's own SOUTH edge to five pixels below the button gives the panel a
		// preferred height that ends just under its last child.
		SpringLayout.Constraints paneCons = layout.getConstraints(outerPanel);
		paneCons.setConstraint(SpringLayout.SOUTH,
			Spring.sum(
				Spring.constant(5),
				layout.getConstraint(SpringLayout.SOUTH, btnUpdateDbStatus)));

		return outerPanel;
	}


        	/** Create DB location panel
	*/
	private JPanel createDBLocationPanel() {
                JPanel outerPanel = new JPanel();
        	SpringLayout layout = new SpringLayout();

        	outerPanel.setLayout(layout);

        	// A 20-pixel empty top margin outside the titled border separates this section from
        	// the retention section above.
        	outerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(20,0,0,0),BorderFactory.createTitledBorder(AdminUIConst.DBCONNECTION_TITLE)));

               double [] values = {dbIPLabel.getPreferredSize().getWidth(),dbUserLabel.getPreferredSize().getWidth(),dbNameLabel.getPreferredSize().getWidth(),dbPasswordLabel.getPreferredSize().getWidth()};
                Arrays.sort(values);

               // The location field only displays the built-in data directory and cannot be
               // edited.
               logLocation.setEditable(false);
               // Grouping the two radio buttons keeps exactly one database type selected at a
               // time.
               ButtonGroup group = new ButtonGroup();
               group.add(builtInDB);
               group.add(externalDB);

               // The host field takes the user-name field's width so the connection inputs form an
               // even column.
               userIP.setPreferredSize(userName.getPreferredSize());

               // Initial visibility follows builtInDB, which is selected at construction; the two
               // listeners below and populateDBSettings apply the same two visibility sets later.
               // builtInLabel belongs to neither set and stays visible.
               if(builtInDB.isSelected()) {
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
               }
               else {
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

               builtInDB.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                   // Acts only when the event's source ends up selected, hiding every connection
                   // control and showing the data directory instead.
                   final JRadioButton myself = (JRadioButton) e.getSource();
                   if (myself.isSelected()) {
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

              externalDB.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                   // Mirror of the built-in listener: hides the data directory and shows the
                   // connection fields, help text and test button.
                   final JRadioButton myself = (JRadioButton) e.getSource();
                   if (myself.isSelected()) {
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

                // An empty label placed 350 pixels right of infoLabel1; the panel's east edge is
                // tied to it below, which sets the section's preferred width.
                JLabel labTab1 = new JLabel("");
		outerPanel.add(builtInDB);
                outerPanel.add(externalDB);
                outerPanel.add(dbNameLabel);
                outerPanel.add(dbName);
                outerPanel.add(builtInLabel);
                outerPanel.add(infoLabel1);
                outerPanel.add(logLocation);
                outerPanel.add(dbIPLabel);
                outerPanel.add(userIP);
                outerPanel.add(dbUserLabel);
                outerPanel.add(userName);
                outerPanel.add(dbPasswordLabel);
                outerPanel.add(userPassword);
                outerPanel.add(dbPortLabel);
                outerPanel.add(dbPort);
                outerPanel.add(testButton);
                outerPanel.add(labTab1);

                // userIP already carries userName's width, so the database name field matches it
                // too.
                dbName.setPreferredSize(userIP.getPreferredSize());
                userPassword.setPreferredSize(userName.getPreferredSize());
                // setAction replaces the button's text with the action's name and routes clicks to
                // TestAction.actionPerformed.
                testButton.setAction(new TestAction());
                dbPort.setPreferredSize(new Dimension(62, 22));
		
                // The radio buttons form one row; below them the built-in label, then either the
                // location field or the name, host/port, user and password rows, which occupy the
                // same area since only one set is visible.
                addComponent(layout, SpringLayout.WEST, builtInDB, 5, SpringLayout.WEST, outerPanel);
                addComponent(layout, SpringLayout.NORTH, builtInDB, 5, SpringLayout.NORTH, outerPanel);
                addComponent(layout, SpringLayout.WEST, externalDB, 25, SpringLayout.EAST, builtInDB);
                addComponent(layout, SpringLayout.NORTH, externalDB, 5, SpringLayout.NORTH, outerPanel);
                addComponent(layout, SpringLayout.WEST, builtInLabel, 25, SpringLayout.WEST, outerPanel);
                addComponent(layout, SpringLayout.NORTH, builtInLabel, 5, SpringLayout.SOUTH, builtInDB);
                addComponent(layout, SpringLayout.WEST, logLocation, 25, SpringLayout.WEST, outerPanel);
                addComponent(layout, SpringLayout.NORTH, logLocation, 20, SpringLayout.SOUTH, builtInLabel);
                addComponent(layout, SpringLayout.WEST, dbNameLabel, 25, SpringLayout.WEST, outerPanel);
                addComponent(layout, SpringLayout.NORTH, dbNameLabel, 15, SpringLayout.SOUTH, builtInLabel);
                addComponent(layout, SpringLayout.WEST, dbName, 45, SpringLayout.EAST, dbNameLabel);
                addComponent(layout, SpringLayout.NORTH, dbName, 15, SpringLayout.SOUTH, builtInLabel);

                addComponent(layout, SpringLayout.WEST, dbIPLabel, 25, SpringLayout.WEST, outerPanel);
                addComponent(layout, SpringLayout.NORTH, dbIPLabel, 15, SpringLayout.SOUTH, dbNameLabel);
                // Inputs align on dbName's west edge, which sits 45 pixels right of the name
                // label, so that label fixes the input column.
                addComponent(layout, SpringLayout.WEST, userIP, 0, SpringLayout.WEST, dbName);
                addComponent(layout, SpringLayout.NORTH, userIP, 15, SpringLayout.SOUTH, dbNameLabel);
                addComponent(layout, SpringLayout.WEST, dbPortLabel, 10, SpringLayout.EAST, userIP);
                addComponent(layout, SpringLayout.NORTH, dbPortLabel, 15, SpringLayout.SOUTH, dbNameLabel);
                // The port spinner is placed two pixels higher than its label's row so its taller
                // box lines up with the text.
                addComponent(layout, SpringLayout.WEST, dbPort, 27, SpringLayout.EAST, dbPortLabel);
                addComponent(layout, SpringLayout.NORTH, dbPort, 13, SpringLayout.SOUTH, dbNameLabel);

                addComponent(layout, SpringLayout.WEST, dbUserLabel, 25, SpringLayout.WEST, outerPanel);
                addComponent(layout, SpringLayout.NORTH, dbUserLabel, 15, SpringLayout.SOUTH, dbIPLabel);
                addComponent(layout, SpringLayout.WEST, userName, 0, SpringLayout.WEST, dbName);
                addComponent(layout, SpringLayout.NORTH, userName, 15, SpringLayout.SOUTH, dbIPLabel);

                addComponent(layout, SpringLayout.WEST, dbPasswordLabel, 25, SpringLayout.WEST, outerPanel);
                addComponent(layout, SpringLayout.NORTH, dbPasswordLabel, 15, SpringLayout.SOUTH, dbUserLabel);
                addComponent(layout, SpringLayout.WEST, userPassword, 0, SpringLayout.WEST, dbName);
                addComponent(layout, SpringLayout.NORTH, userPassword, 15, SpringLayout.SOUTH, dbUserLabel);
                addComponent(layout, SpringLayout.WEST, testButton, 10, SpringLayout.EAST, userPassword);
                addComponent(layout, SpringLayout.NORTH, testButton, 15, SpringLayout.SOUTH, dbUserLabel);

                addComponent(layout, SpringLayout.WEST, infoLabel1, 25, SpringLayout.WEST, outerPanel);
                addComponent(layout, SpringLayout.NORTH, infoLabel1, 20, SpringLayout.SOUTH, dbPasswordLabel);
                addComponent(layout, SpringLayout.WEST, labTab1, 350, SpringLayout.EAST, infoLabel1);
                addComponent(layout, SpringLayout.NORTH, labTab1, 20, SpringLayout.SOUTH, dbPasswordLabel);

		// The panel's height ends five pixels below the help label at the bottom of the external
		// view.
		SpringLayout.Constraints c = layout.getConstraints(outerPanel);
        	c.setConstraint(SpringLayout.SOUTH,
            		Spring.sum(Spring.constant(5), layout.getConstraint(SpringLayout.SOUTH, infoLabel1)));

        	// EXPIRATION_PANE_SPACING is parsed as an int, so text that is not an integer throws
        	// NumberFormatException during construction, which the constructor's catch prints.
        	c.setConstraint(SpringLayout.EAST,
            		Spring.sum(Spring.constant(Integer.parseInt(AdminUIConst.EXPIRATION_PANE_SPACING)), layout.getConstraint(SpringLayout.EAST, labTab1)));

		return outerPanel;
	}

	/** Create Data Retention panel
	*/
	private JPanel createDBSizePanel() {
		JPanel outerPanel = new JPanel();
		chkWarnThreshold.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Both warning inputs follow the checkbox; the enforce listener below overrides
				// them while enforcement is selected.
				tfPreferDbSize.setEnabled(chkWarnThreshold.isSelected());
                spinWarnThreshold.setEnabled(chkWarnThreshold.isSelected());
			}
		});


		// keyPressed records whether the key's character is a digit and keyTyped discards the
		// character when it is not, or when the field already holds five characters; typing 6
		// after 12345 is dropped. Pasted text is not filtered here, and validateValues checks the
		// text again.
		tfPreferDbSize.addKeyListener(new KeyListener(){

			// Carries the result of the last keyPressed into the matching keyTyped; it starts
			// false, so a keyTyped with no preceding digit press is discarded.
			private boolean isLegal = false;
			public void keyTyped(KeyEvent e) {
				if(!isLegal){
					e.consume();
					return;
				}
				//now the user can only input 5 figures
				if(tfPreferDbSize.getText().length() >= 5) {
					//user already put in 5 figures, throw the event away
					e.consume();
				}
			}
			public void keyPressed(KeyEvent e) {
				/*
				user can only input the numbers
				*/
				char ch = e.getKeyChar();
				if(ch<'0' || ch > '9')
					isLegal = false;
				else
					isLegal = true;
			}

			public void keyReleased(KeyEvent e) {
				return;
			}
		});

		chkEnforceDbMax.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Refreshes the size from the server first so the free-space label uses the
				// current size. While enforcement is on, the max field and deletion notice are
				// editable and the whole warning group is disabled; turning it off re-enables the
				// warning group, with its inputs following chkWarnThreshold.
				boolean enabled = chkEnforceDbMax.isSelected();
				updateServerObjOfDbStatus(); // refresh the db status before updating the panel
				updateDbStatusPanel();
                tfMaxDbSize.setEnabled(enabled);
                chkNotifyForDel.setEnabled(enabled);

                chkWarnThreshold.setEnabled(!enabled);
                labelPreferSize.setEnabled(!enabled);
                labelPreferGB.setEnabled(!enabled);
                labelWarnThreshold.setEnabled(!enabled);
                tfPreferDbSize.setEnabled(!enabled && chkWarnThreshold.isSelected());
                spinWarnThreshold.setEnabled(!enabled && chkWarnThreshold.isSelected());
			}
		});

		// Same digit-only, five-character typing filter as the preferred-size field.
		tfMaxDbSize.addKeyListener(new KeyListener(){
			private boolean isLegal = false;
			public void keyTyped(KeyEvent e) {
				if(!isLegal){
					e.consume();
					return;
				}
				//now the user can only input 5 figures
				if(tfMaxDbSize.getText().length() >= 5) {
					e.consume();	// user already put in 5 figures, throw the event away
				}
			}
			public void keyPressed(KeyEvent e) {
				/*
				user can only input the numbers
				*/
				char ch = e.getKeyChar();
				if(ch<'0' || ch > '9')
					isLegal = false;
				else
					isLegal = true;
			}

			public void keyReleased(KeyEvent e) {
				return;
			}
		});

		SpringLayout layout = new SpringLayout();
		outerPanel.setLayout(layout);
		outerPanel.add(labelReportDelTitle);
		outerPanel.add(labelReportDelDays);
		outerPanel.add(spinDays);
		outerPanel.add(labelDays);
		outerPanel.add(labelReportDelTime);
		outerPanel.add(spinTime);
		outerPanel.add(chkWarnThreshold);
		outerPanel.add(labelPreferSize);
		outerPanel.add(tfPreferDbSize);
		outerPanel.add(labelPreferGB);
		outerPanel.add(labelWarnThreshold);
        outerPanel.add(spinWarnThreshold);
		outerPanel.add(chkEnforceDbMax);
		outerPanel.add(tfMaxDbSize);
		outerPanel.add(labelMaxGB);
		outerPanel.add(labelNote1);
		outerPanel.add(labelNote2);
		outerPanel.add(chkNotifyForDel);

		outerPanel.setBorder(BorderFactory.createTitledBorder(
			AdminUIConst.EXPIRATION_SETTING));

		// Fixed spinner sizes keep the days and time rows compact beside their labels.
		spinDays.setPreferredSize(new Dimension(44, 20));
		spinTime.setPreferredSize(new Dimension(93, 20));
        
		// Rows chain downward: title, days row, time row, warning checkbox with its size and
		// percent rows indented 22 pixels, then the enforce checkbox, its two notes and the
		// deletion notice.
		addComponent(layout, SpringLayout.WEST, labelReportDelTitle, 10, SpringLayout.WEST, outerPanel);
		addComponent(layout, SpringLayout.NORTH, labelReportDelTitle, 5, SpringLayout.NORTH, outerPanel);
		addComponent(layout, SpringLayout.WEST, labelReportDelDays, 15, SpringLayout.WEST, labelReportDelTitle);
		addComponent(layout, SpringLayout.NORTH, labelReportDelDays, 5, SpringLayout.SOUTH, labelReportDelTitle);
		addComponent(layout, SpringLayout.WEST, spinDays, 4, SpringLayout.EAST, labelReportDelDays);
		// Spinners and fields are anchored by their bottom edge relative to their label's bottom
		// rather than by their top.
		addComponent(layout, SpringLayout.SOUTH, spinDays, 4, SpringLayout.SOUTH, labelReportDelDays);
		addComponent(layout, SpringLayout.WEST, labelDays, 4, SpringLayout.EAST, spinDays);
		addComponent(layout, SpringLayout.SOUTH, labelDays, 0, SpringLayout.SOUTH, labelReportDelDays);
		addComponent(layout, SpringLayout.WEST, labelReportDelTime, 15, SpringLayout.WEST, labelReportDelTitle);
		addComponent(layout, SpringLayout.NORTH, labelReportDelTime, 12, SpringLayout.SOUTH, labelReportDelDays);
		addComponent(layout, SpringLayout.WEST, spinTime, 4, SpringLayout.EAST, labelReportDelTime);
		addComponent(layout, SpringLayout.SOUTH, spinTime, 4, SpringLayout.SOUTH, labelReportDelTime);
		addComponent(layout, SpringLayout.WEST, chkWarnThreshold, 12, SpringLayout.WEST, labelReportDelTitle);
		addComponent(layout, SpringLayout.NORTH, chkWarnThreshold, 10, SpringLayout.SOUTH, labelReportDelTime);
		addComponent(layout, SpringLayout.WEST, labelPreferSize, 22, SpringLayout.WEST, chkWarnThreshold);
		addComponent(layout, SpringLayout.NORTH, labelPreferSize, 5, SpringLayout.SOUTH, chkWarnThreshold);
		// Both warning inputs sit 130 pixels from the warning checkbox's west edge so they line up
		// in one column.
		addComponent(layout, SpringLayout.WEST, tfPreferDbSize, 130, SpringLayout.WEST, chkWarnThreshold);
		addComponent(layout, SpringLayout.SOUTH, tfPreferDbSize, 4, SpringLayout.SOUTH, labelPreferSize);
		addComponent(layout, SpringLayout.WEST, labelPreferGB, 4, SpringLayout.EAST, tfPreferDbSize);
		addComponent(layout, SpringLayout.SOUTH, labelPreferGB, 0, SpringLayout.SOUTH, labelPreferSize);
		addComponent(layout, SpringLayout.WEST, labelWarnThreshold, 22, SpringLayout.WEST, chkWarnThreshold);
		addComponent(layout, SpringLayout.NORTH, labelWarnThreshold, 10, SpringLayout.SOUTH, labelPreferSize);
		addComponent(layout, SpringLayout.WEST, spinWarnThreshold, 130, SpringLayout.WEST, chkWarnThreshold);
        addComponent(layout, SpringLayout.SOUTH, spinWarnThreshold, 4, SpringLayout.SOUTH, labelWarnThreshold);
		addComponent(layout, SpringLayout.WEST, chkEnforceDbMax, 8, SpringLayout.WEST, outerPanel);
		addComponent(layout, SpringLayout.NORTH, chkEnforceDbMax, 10, SpringLayout.SOUTH, labelWarnThreshold);
		addComponent(layout, SpringLayout.WEST, tfMaxDbSize, 2, SpringLayout.EAST, chkEnforceDbMax);
		// The negative offsets raise the max field and its GB label above the enforce checkbox's
		// bottom edge.
		addComponent(layout, SpringLayout.SOUTH, tfMaxDbSize, -2, SpringLayout.SOUTH, chkEnforceDbMax);
		addComponent(layout, SpringLayout.WEST, labelMaxGB, 4, SpringLayout.EAST, tfMaxDbSize);
		addComponent(layout, SpringLayout.SOUTH, labelMaxGB, -4, SpringLayout.SOUTH, chkEnforceDbMax);
		addComponent(layout, SpringLayout.WEST, labelNote1, 22, SpringLayout.WEST, chkEnforceDbMax);
		addComponent(layout, SpringLayout.NORTH, labelNote1, 5, SpringLayout.SOUTH, chkEnforceDbMax);
		addComponent(layout, SpringLayout.WEST, labelNote2, 22, SpringLayout.WEST, chkEnforceDbMax);
		addComponent(layout, SpringLayout.NORTH, labelNote2, 5, SpringLayout.SOUTH, labelNote1);
		addComponent(layout, SpringLayout.WEST, chkNotifyForDel, 20, SpringLayout.WEST, chkEnforceDbMax);
		addComponent(layout, SpringLayout.NORTH, chkNotifyForDel, 5, SpringLayout.SOUTH, labelNote2);

		// The panel's height ends five pixels below the deletion notice checkbox, its lowest
		// component.
		SpringLayout.Constraints c = layout.getConstraints(outerPanel);
		c.setConstraint(SpringLayout.SOUTH,
			Spring.sum(Spring.constant(5), layout.getConstraint(SpringLayout.SOUTH, chkNotifyForDel)));

		return outerPanel;
	}
    /**
     * add a component into the layout
     */
    private void addComponent(SpringLayout theLayout, String srcEdge, Component src, int pad, String destEdge, Component dest)
    {
        // Places src's srcEdge pad pixels from dest's destEdge; a negative pad moves it up or
        // left.
        theLayout.putConstraint(srcEdge, src, pad, destEdge, dest);
    }

    /**
     * Returns the formatted text field behind a spinner's DefaultEditor, the base of JSpinner's
     * number, date and list editors; any other editor shows an error message and yields null, so
     * callers check the result.
     */
    private JFormattedTextField getTextField(JSpinner spinner)
    {
    	JComponent editor = spinner.getEditor();
    	if (editor instanceof JSpinner.DefaultEditor)
    	{
    	    return ((JSpinner.DefaultEditor)editor).getTextField();
    	}
    	else
    	{
    	    ServerUtils.errorMessage("Unexpected editor type: "
    		+ spinner.getEditor().getClass()
    		+ " isn't a descendant of DefaultEditor");
    	    return null;
    	}
    }

	/** update the serverObj of Database size related info:
	*   1. the update time of current db size
	*   2. the current db size
	*/
	private void updateServerObjOfDbStatus() {
		/// get the db size from server
		float dbSize = adminXmlClient.getServerDbSize();
		// The timestamp is the admin console's local clock formatted with DATE_TIME_FORMAT2, not a
		// time reported by the server. Needs serverObj and adminXmlClient set, and writing the
		// object back keeps the mediator's copy in step.
		Date today = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(AdminUIConst.DATE_TIME_FORMAT2);
		String time = sdf.format(today);
		serverObj.setCurrentDBSize(dbSize);
		serverObj.setDbSizeUpdatedTime(time);
		mediator.setServerObj(serverObj);
	}

	/**
	 * Copies the ServerObj into the expiration controls, rebuilding the time and percent spinners'
	 * models and editors, then refreshes the size from the server and reloads the connection
	 * settings. Requires serverObj and adminXmlClient to be set, as populateData does.
	 */
	private void populateValues() {
		spinDays.setValue(serverObj.getDaysToRetain());
		// The stored time is an HH:mm string such as 14:30, parsed into a Date whose time of day
		// seeds the model; the model has no minimum or maximum and steps by hour of day.
		SpinnerDateModel tmpModel = new SpinnerDateModel(getFormattedDate(serverObj.getRollingDelTime()), null, null, Calendar.HOUR_OF_DAY);
		spinTime.setModel(tmpModel);
		// setEditor must follow setModel, since JSpinner.setModel can swap in a default editor for
		// the new model and the custom time editor would be lost.
		spinTime.setEditor(new JSpinner.DateEditor(spinTime, AdminUIConst.TIME_FORMAT));
		JSpinner.DateEditor editor = (JSpinner.DateEditor)spinTime.getEditor();
		editor.getTextField().setToolTipText(AdminUIConst.TOOL_TIP_DEL);
		// Alignment is set only after the editors are installed, because setEditor brings a new
		// text field.
		JFormattedTextField tempTf = getTextField(spinDays);
		if (tempTf != null)
			tempTf.setHorizontalAlignment(SwingConstants.LEFT);
		tempTf = getTextField(spinTime);
		if (tempTf != null)
			tempTf.setHorizontalAlignment(SwingConstants.LEFT);
		tempTf = getTextField(dbPort);
		if (tempTf != null)
			tempTf.setHorizontalAlignment(SwingConstants.LEFT);

		// Enforcing the maximum and the size warning exclude each other in the UI: the max field
		// and deletion notice are enabled only with enforcement, and the warning checkbox only
		// without it.
		chkEnforceDbMax.setSelected(serverObj.isEnforceDbMaxEnabled());
		tfMaxDbSize.setText(String.valueOf(serverObj.getMaxDBsize()));
		tfMaxDbSize.setEnabled(chkEnforceDbMax.isSelected());
		chkNotifyForDel.setSelected(serverObj.isDelWarningEnabled());
		chkNotifyForDel.setEnabled(chkEnforceDbMax.isSelected());

		chkWarnThreshold.setSelected(serverObj.isWarningEnabled());
		chkWarnThreshold.setEnabled(!chkEnforceDbMax.isSelected());
		tfPreferDbSize.setText(String.valueOf(serverObj.getPreferDBsize()));
		tfPreferDbSize.setEnabled(chkWarnThreshold.isEnabled() && chkWarnThreshold.isSelected());

		//set the value and model for warn threshold
        float tempWarnThresholdPercent = (serverObj.getWarningPercent() / (float)100);

        // The server stores an integer percent, for example 80; the spinner holds 0.8 and moves
        // between 0 and 1 in steps of 0.01.
        SpinnerModel sModel = new SpinnerNumberModel(new Float(tempWarnThresholdPercent), new Float(0), new Float(1.0), new Float(0.01));
        spinWarnThreshold.setModel(sModel);

        spinWarnThreshold.setPreferredSize(new Dimension(60, 20));

        // The % in the pattern makes DecimalFormat multiply by 100 for display, so 0.8 shows as 80
        // %; installed after setModel for the same reason as the time editor.
        spinWarnThreshold.setEditor(new JSpinner.NumberEditor(spinWarnThreshold, "0 %"));

		tempTf  = getTextField(spinWarnThreshold);
		if (tempTf != null) tempTf.setHorizontalAlignment(SwingConstants.LEFT);
		spinWarnThreshold.setEnabled(chkWarnThreshold.isEnabled() && chkWarnThreshold.isSelected());
		// Each populate makes server round trips: a freshly fetched size for the status labels and
		// the current database settings for the connection section.
		updateServerObjOfDbStatus(); // Update Db status data
		updateDbStatusPanel();
		populateDBSettings();
	}

	/**
	 * Parses an HH:mm string into a Date carrying only that time of day; text that does not parse
	 * yields null.
	 */
	private Date getFormattedDate(String time) {
		DateFormat shortTimeFormat = new SimpleDateFormat("HH:mm",  Locale.getDefault());
		Date aDate = null;
		try{
			aDate = shortTimeFormat.parse(time);
		}
		catch(ParseException ex){}
			return aDate;
	}

	/**
	 * Checks each enabled input in order and stops at the first failure, showing a dialog,
	 * focusing the field and returning false; disabled fields are skipped. With the type and
	 * connection unchanged it returns true without a restart, otherwise it checks the external
	 * connection when that type is chosen and hands over to startStopServer.
	 */
	private boolean validateValues() {
		// validate Preferred db size
		if (tfPreferDbSize.isEnabled() &&
			(tfPreferDbSize.getText().length() == 0 ||
			tfPreferDbSize.getText().length() > 5 || !tfPreferDbSize.getText().matches("\\p{Digit}+") ||
			Integer.parseInt(tfPreferDbSize.getText()) < 1 || Integer.parseInt(tfPreferDbSize.getText()) > 10000)) {
			// Rejected when empty, longer than five characters, not all digits, or outside 1 to
			// 10000: 0 and 10001 fail, 250 passes. The digit test runs before parseInt, so
			// parseInt never sees non-digits and five digits cannot overflow an int.
			UtilDialog.error(this, AdminUIConst.PREFER_DB_SIZE,  AdminUIConst.WARNING);
			tfPreferDbSize.requestFocusInWindow();
			tfPreferDbSize.selectAll();
			return false;
		}

		// validate max db size
		if (tfMaxDbSize.isEnabled()) {
			// Same rule as the preferred size: one to five digits with a value from 1 to 10000.
			if (tfMaxDbSize.getText().length() == 0 ||
				tfMaxDbSize.getText().length() > 5 ||
				!tfMaxDbSize.getText().matches("\\p{Digit}+") ||
				Integer.parseInt(tfMaxDbSize.getText()) < 1 ||
				Integer.parseInt(tfMaxDbSize.getText()) > 10000) {
				UtilDialog.error(this, AdminUIConst.MAX_DB_SIZE,  AdminUIConst.WARNING);
				tfMaxDbSize.requestFocusInWindow();
				tfMaxDbSize.selectAll();
				return false;
			} else {

				// Confirmation is asked only when the maximum differs from the stored one and is
				// below the current size; with a current size of 120.5 and a new max of 100 the
				// dialog shows 120.5, and declining returns false.
				float currDbSize = serverObj.getCurrentDBSize();
				float newMax = Integer.parseInt(tfMaxDbSize.getText());
				if (newMax != (float) serverObj.getMaxDBsize()) {
					if (currDbSize > newMax) {
						Object[] msgArg = { String.valueOf(currDbSize) };
						int resOpt =  UtilDialog.confirm_yes_no(this,
							MessageFormat.format(AdminUIConst.ENFORCE_WARNING, msgArg),  AdminUIConst.WARNING);
						// 1: the user declined
						if (resOpt == 1) {
							tfMaxDbSize.requestFocusInWindow();
							tfMaxDbSize.selectAll();
							return false;
						}
					}
				}
			}
		}

		// A non-null result from containValidValue is formatted into RETAIN_MSG and shown as an
		// error.
		String valStr = spinDays.containValidValue();
		if (valStr != null) {
			Object[] retainArg = { valStr };
			String str1 = MessageFormat.format(AdminUIConst.RETAIN_MSG, retainArg);
			UtilDialog.error(this.getTopLevelAncestor(), str1,  AdminUIConst.ERROR);
			return false;
		}

		// database type unchanged and no connection parameter changed: nothing to restart
		if ((isLocalSelected != externalDB.isSelected()) && !hasDBParamChanged()) {
			return true;
		}

		// The external checks below are the ones TestAction applies, so values that pass the test
		// button also pass here.
		if (externalDB.isSelected()) {
			String valStr1 = dbPort.containValidValue();
			if (valStr1 != null) {
				Object[] portArg = { valStr1 };
				UtilDialog.error(this, MessageFormat.format(AdminUIConst.DB_PORT_MSG, portArg),  AdminUIConst.ERROR);
				// An invalid port is replaced by 5432 before focus returns to the spinner.
				dbPort.setValue(new Integer(5432));
				dbPort.requestFocusInWindow();
				return false;
			}

			String ip = userIP.getText();
			if (ip==null || ip.trim().equals("")) {
				UtilDialog.error(this, AdminUIConst.DB_IP_ERROR,  AdminUIConst.ERROR);
				userIP.requestFocusInWindow();
				userIP.selectAll();
				return false;
			}

			// Allowing 127.0.0.1
			if(!(userIP.getText().equals("127.0.0.1"))) {
				String usableError = IpHelper.isUsableHostIP(userIP.getText());
				if (usableError != null) {
                                UtilDialog.error(this, usableError, AdminUIConst.ERROR);
				userIP.requestFocusInWindow();
				userIP.selectAll();
				return false;
				}
			}

			final String EMPTY_STRING = "";
			final String LEN_ERR_MSG = AdminUIConst.DB_CHAR_LEN_MSG;
			final String CHAR_ERR_MSG = AdminUIConst.DB_CHARS_MSG;

			// User and database names must be non-blank, at most 64 characters, and contain none
			// of @ = , / _ ; # ' " * ? ` [ ] or backslash; the regex and the indexOf tests
			// together cover that set.
			String user = userName.getText();
			if (user == null  || user.trim().equals(EMPTY_STRING)) {
				UtilDialog.error(this, AdminUIConst.DB_USER_ERROR_1, AdminUIConst.ERROR);
				userName.requestFocusInWindow();
				userName.selectAll();
				return false;
			}
			else if (userName.getText().length() > 64) {
				UtilDialog.error(this, java.text.MessageFormat.format(LEN_ERR_MSG,new Object[] {AdminUIConst.DB_USER_NAME}), AdminUIConst.ERROR);
				userName.requestFocusInWindow();
				userName.selectAll();
				return false;
			}
			else if (java.util.regex.Pattern.matches(".*[@=,/_;#\'\"*?`].*",userName.getText())) {
				UtilDialog.error(this, java.text.MessageFormat.format(CHAR_ERR_MSG,new Object[] {AdminUIConst.DB_USER_NAME}), AdminUIConst.ERROR);
				userName.requestFocusInWindow();
				userName.selectAll();
				return false;
			}
			else if (userName.getText().indexOf('[')!= -1 || userName.getText().indexOf(']')!= -1 || userName.getText().indexOf('\\')!= -1) {
				UtilDialog.error(this, java.text.MessageFormat.format(CHAR_ERR_MSG,new Object[] {AdminUIConst.DB_USER_NAME}), AdminUIConst.ERROR);
				userName.requestFocusInWindow();
				userName.selectAll();
				return false;
			}

			String dbname = dbName.getText();
			if (dbname == null || dbname.trim().equals(EMPTY_STRING)) {
				UtilDialog.error(this, AdminUIConst.DB_NAME_ERROR_1,  AdminUIConst.ERROR);
				dbName.requestFocusInWindow();
				return false;
			}
			else if (dbName.getText().length() >64) {
				UtilDialog.error(this, java.text.MessageFormat.format(LEN_ERR_MSG,new Object[] {AdminUIConst.DB_NAME_1}),  AdminUIConst.ERROR);
				dbName.requestFocusInWindow();
				dbName.selectAll();
				return false;
			}
			else if (java.util.regex.Pattern.matches(".*[@=,/_;#\'\"*?`].*",dbName.getText())) {
				UtilDialog.error(this, java.text.MessageFormat.format(CHAR_ERR_MSG,new Object[] {AdminUIConst.DB_NAME_1}),  AdminUIConst.ERROR);
				dbName.requestFocusInWindow();
				dbName.selectAll();
				return false;

			}
			else if (dbName.getText().indexOf('[')!= -1 || dbName.getText().indexOf(']')!= -1 || dbName.getText().indexOf('\\')!= -1  ) {
				UtilDialog.error(this, java.text.MessageFormat.format(CHAR_ERR_MSG,new Object[] {AdminUIConst.DB_NAME_1}), AdminUIConst.ERROR);
				dbName.requestFocusInWindow();
				dbName.selectAll();
				return false;
			}

			// Only a blank password is refused; its length and characters are not checked.
			String password = new String(userPassword.getPassword());
			if (password == null || password.trim().equals(EMPTY_STRING)) {
				UtilDialog.error(this, AdminUIConst.DB_PASSWORD_ERROR,  AdminUIConst.ERROR);
				userPassword.requestFocusInWindow();
				return false;
			}
		}

		// Reached only when the type or connection changed and passed validation, so the user is
		// offered a restart.
		return startStopServer();
	}

	private boolean startStopServer() {

		// restartLabel is shown inside an OK/Cancel dialog asking the user to approve the restart.
		JPanel restartPanel = new JPanel();
		restartPanel.add(restartLabel,BorderLayout.NORTH);
		int RestartOptionSelected = UtilDialog.confirm_ok_cancel(this, restartPanel, AdminUIConst.DB_TITLE);

		// 2: the user cancelled
		if ( RestartOptionSelected == 2) {
			return false;
		}

		// updateDB blocks behind its progress dialog until the worker has sent the settings and
		// recorded the outcome.
		status = updateDB();

		if(status) {
			// The parent's timer is cancelled before the restart and started again only after the
			// new configuration has been loaded.
			parent.timer.cancel();
            parent.invokeReStartService((ReportServer) this.mediator.getServer());
			//Refresh DBValues
			dbNameVal = dbName.getText();
			// The accepted values become the new baseline for hasDBParamChanged and
			// isLocalSelected, so the same settings do not prompt another restart.
			dbUserVal = userName.getText();
			dbPasswordVal = new String(userPassword.getPassword());
			dbIPVal = userIP.getText();
			dbPortVal = ((Integer)dbPort.getValue()).intValue();
			if (builtInDB.isSelected()) isLocalSelected = true;
			else isLocalSelected = false;
			// The configuration is fetched again after the restart and shared through the mediator
			// before other listeners are told to reload.
			serverObj = this.adminXmlClient.getServerConfig();
			this.mediator.setServerObj(serverObj);
			// Broadcasts server.get.data through the mediator so other panes reload server data.
			this.mediator.notifyUIEvent(this, "server.get.data");
			parent.startTimer();
		}
		else
			UtilDialog.error(this, AdminUIConst.DB_MSG3,	AdminUIConst.DB_TITLE);
		return false;
	}

        public void initilizeProgressDialog() {
            // Creates a fresh dialog owned by the parent with an indeterminate bar, centred on
            // this pane; updateDB calls it before starting each worker.
            progressBarDialog = new ProgressDialog(this.parent, Resource.getString("progress.dialog.connect"), true);
            progressBarDialog.getProgressBar().setIndeterminate(true);
            progressBarDialog.snapToCenter(this);
        }

	public boolean updateDB() {

		// Sends the chosen database settings to the server through a SwingWorker while the
		// progress dialog is shown, and returns the status the worker recorded.
		final SwingWorker worker = new SwingWorker(this.parent){
			protected void doNonUILogic() {

				Object tempobj = null;
				boolean externalSelected = externalDB.isSelected();
				status = false;
				// dbSaved is 1 for external and 0 for built-in; the built-in request sends empty
				// connection fields and counts as success whatever the reply.
				String dbSaved = "0";
				if(externalSelected) dbSaved = "1";
		        if(dbSaved.equals("0")) { //configure builtin DB
					tempobj = adminXmlClient.setDatabaseInfo("","","", new String(),"",dbSaved);
					status = true;
				}
				else{
					// The port goes as a decimal string; a String reply equal to OK means success
					// and a HashMap reply means failure.
					tempobj = adminXmlClient.setDatabaseInfo(dbName.getText(),userName.getText(),userIP.getText(),new String(userPassword.getPassword()), String.valueOf(((Integer)dbPort.getValue()).intValue()),dbSaved);
					if (tempobj instanceof String){
						if ( ((String)tempobj).equals("OK"))
							status = true;
						return;
					}
					if (tempobj instanceof HashMap ){
						status = false;
                        return;
                    }
				}
			}
			protected void doUIUpdateLogic() {
				progressBarDialog.cancel();
			}
		};

		// The dialog is created before the worker starts so that doUIUpdateLogic has a dialog to
		// cancel.
		initilizeProgressDialog();
		worker.start();
		progressBarDialog.setVisible(true);
		// The worker thread writes status, and this method reads it only after setVisible returns.
		// The dialog is cancelled from doUIUpdateLogic, so the returned value is whatever the
		// worker left in the field. In the external case, a reply that is neither "OK" nor a
		// HashMap leaves status false.
		return status;
   }



private void setServerConfigData() {
	// Writes the validated controls into the mediator's ServerObj and hands it back; with no
	// object in the mediator nothing is written. Warning values are saved only while their
	// checkbox is enabled, and the max size and deletion notice only while enforcement is
	// selected, so the object keeps its earlier values for the rest.
	serverObj = (ServerObj)mediator.getServerObj();
	if (serverObj != null) {
		JFormattedTextField tempTf = getTextField(spinDays);
		// Days are read from the spinner's text field, so a value typed but not yet committed
		// still counts; trim removes surrounding spaces before parsing.
		String time = tempTf.getText();

		serverObj.setDaysToRetain(Integer.parseInt(time.trim()));

		String strTime = null;
		try{
			// Converts the displayed time back to HH:mm, for example the spinner's text for half
			// past two in the afternoon becomes 14:30; on a parse error strTime stays null and
			// null is stored.
			strTime = shortTimeFormat.format(timeFormat.parse(getTextField(spinTime).getText()));
		}catch(ParseException ex){
			ServerUtils.debugMessage("Date parsing exception="+ex.getMessage());
		}
		serverObj.setRollingDelTime(strTime);

		if (chkWarnThreshold.isEnabled()) {
            serverObj.setWarningEnabled(chkWarnThreshold.isSelected());
            if(chkWarnThreshold.isSelected()){
    			serverObj.setPreferDBsize(Integer.parseInt(tfPreferDbSize.getText()));
    			float tempSpinWarn = ((Float)(spinWarnThreshold.getModel().getValue())).floatValue();
    			// The cast truncates toward zero, so a spinner value of 0.8 is stored as 80.
    			serverObj.setWarningPercent((int)(tempSpinWarn*100));
            }
        }

		serverObj.setEnforceDbMaxEnabled(chkEnforceDbMax.isSelected());
		if (chkEnforceDbMax.isSelected()) {
			serverObj.setMaxDBsize(Integer.parseInt(tfMaxDbSize.getText()));
			serverObj.setDelWarningEnabled(chkNotifyForDel.isSelected());
		}
		mediator.setServerObj(serverObj);
	}

}
/**
 * Converts a time spinner's displayed text into HH:mm by parsing with timeFormat and formatting
 * with shortTimeFormat; text that does not parse gives an empty string.
 */
public String getStrTime(JSpinner spin){
	String strTime = "";
	try{
		strTime = shortTimeFormat.format(timeFormat.parse(getTextField(spin).getText()));
	}catch(ParseException ex){
		ServerUtils.debugMessage("Date parsing exception="+ex.getMessage());
	}
	return strTime;
}


public boolean hasDBParamChanged() {

		// Only the external type is compared, so with the built-in type selected this returns
		// false. Any single difference from the baseline, including the password, returns true.
		if(externalDB.isSelected()){
			//If any of the values have changed, should do validation and restart
			if (!dbNameVal.equals(dbName.getText())) return true;
			if (!dbUserVal.equals(userName.getText())) return true;
			if (!dbPasswordVal.equals(new String(userPassword.getPassword()))) return true;
			if (!dbIPVal.equals(userIP.getText())) return true;
			if (dbPortVal != ((Integer)dbPort.getValue()).intValue()) return true;
		}

		return false;
}

/**
 * Reports whether the controls differ from the saved state: connection fields, database type,
 * retention days, delete time and enforcement, then warning or limit details, stopping at the
 * first difference found. Without a ServerObj only the database checks apply.
 */
public boolean hasExpirationPaneChanged() {
	  boolean retVal = false;
		if (hasDBParamChanged()) {
			return true;
		}

		// the database type selection has changed
		if(isLocalSelected == externalDB.isSelected()){
			return true;
		}

	  if (serverObj != null) {

		// The spinner text goes through Integer.parseInt, which throws NumberFormatException for
		// non-numeric text.
		if (Integer.parseInt(getTextField(spinDays).getText().trim()) != serverObj.getDaysToRetain()) {
		  retVal = true;
		} else if (!serverObj.getRollingDelTime().contains(getStrTime(spinTime))) {
		  retVal = true;
         } else if (chkEnforceDbMax.isSelected() != serverObj.isEnforceDbMaxEnabled()) {
       	  retVal = true;
        }

		// Warning details are compared only while the warning checkbox is enabled, matching
		// setServerConfigData, which saves them only then.
		if (!retVal && chkWarnThreshold.isEnabled()) {
                    if (chkWarnThreshold.isSelected() != serverObj.isWarningEnabled()) {
		  retVal = true;
                    }
                    else if(chkWarnThreshold.isSelected()){
                        float warnThreshold = ((Float) spinWarnThreshold.getModel().getValue()).floatValue();
                        // The percent is compared after the same truncation setServerConfigData
                        // applies; the preferred size is checked only when the percent matches.
                        if ((int)(warnThreshold*100) != serverObj.getWarningPercent()) {
                           retVal = true;
                        }
else{
                              try {
		          if (Integer.parseInt(tfPreferDbSize.getText()) != serverObj.getPreferDBsize()) {
		             retVal = true;
      	                  }
                               }
		 catch (NumberFormatException ex) {
		         // Preferred-size text that does not parse counts as a change.
		         retVal = true;
                              }
                          }
                     }
                }

                if (!retVal) {
                    // Limit details count only while enforcement is selected: the deletion notice
                    // first, then the max size, where unparsable text also counts as a change.
                    if (chkEnforceDbMax.isSelected()) {

                      if (chkNotifyForDel.isSelected() != serverObj.isDelWarningEnabled()) {
		            retVal = true;
                     }

                     else if (!retVal) {
                           try {
                               if (Integer.parseInt(tfMaxDbSize.getText()) != serverObj.getMaxDBsize()) {
		             retVal = true;
		         }
                   }
		 catch (NumberFormatException ex) {
		     retVal = true;
	                }
                     }
                    }
                }
	  }


	  return retVal;
  }

	public int ok() {
		// Returns 0 after validation passes and the values are written to the ServerObj, and -1
		// when validation fails; apply behaves the same way.
		if (validateValues()) {
			setServerConfigData();
			return  0;
		} else
			return -1;
	}

	private void updateDbStatusPanel() {
		// Picks the largest unit in which the size is at least 1: a size of 0.5 shows as 512.00 in
		// MB_LABEL units, and 0.0005 becomes 0.512 and then 524.29 in KB_LABEL units. Each step
		// multiplies by 1024.
		float cds = serverObj.getCurrentDBSize();
		String currDbLabel = AdminUIConst.GB;
		if (cds < 1f) {
			cds *= 1024f;
			currDbLabel = AdminUIConst.MB_LABEL;
			if (cds < 1f) {
				cds *= 1024f;
				currDbLabel = AdminUIConst.KB_LABEL;
				if (cds < 1f) {
					cds *= 1024f;
					currDbLabel = AdminUIConst.BYTES_LABEL;
				}
			}
		}
		labelUsedDbSize.setText(String.format("%s %.2f %s",
			AdminUIConst.DISK_SIZE, cds, currDbLabel));
		labelLastUpdateTime.setText(String.format("%s %s",
			AdminUIConst.DB_SIZE_LAST_UPDATED, serverObj.getDbSizeUpdatedTime()));
		// The free-space part appears only while enforcement is selected and reads the max from
		// the text field rather than the ServerObj, so it follows unsaved edits.
		if (chkEnforceDbMax.isSelected()) {
			int maxDbSize = 0;
			try {
				maxDbSize = Integer.parseInt(tfMaxDbSize.getText());
			} catch (NumberFormatException ex) {
			}
			// Free space is the max from the text field minus the current size. With max 100 and
			// current 25, the label shows 75.00 and 75%. When the current size reaches or passes
			// the max, both free space and percent are shown as 0. Text that is not an integer
			// counts as a max of 0.
			float freeDbSize = maxDbSize - serverObj.getCurrentDBSize();
			float freePercent = 0;
			if (maxDbSize > 0 && freeDbSize > 0) {
				freePercent = (freeDbSize/(float)maxDbSize) * 100f;
			} else freeDbSize = 0;
                        // The percent prints with at most one decimal, so 75.0 shows as 75 and
                        // 33.333 as 33.3.
                        DecimalFormat decimalFormat = new DecimalFormat("0.#");

			labelFreeDbSize.setText(String.format("%s %.2f %s (%s%%)",
				AdminUIConst.AVAIL, freeDbSize, AdminUIConst.MB, decimalFormat.format(freePercent)));
		} else labelFreeDbSize.setText("");
	}

	public int apply() {
		// Same contract as ok: 0 when values validate and are written, -1 otherwise.
		if (validateValues()) {
			setServerConfigData();
			return 0;
		} else
			return -1;
	}

    public void updateUI(boolean enable) {
         // When enabling, dependent controls return to the states their checkboxes imply, as
         // populateValues sets them; when disabling, every input goes off. Labels and the location
         // field are left as they are.
         builtInDB.setEnabled(enable);
         externalDB.setEnabled(enable);
         spinTime.setEnabled(enable);
		 spinDays.setEnabled(enable);
		 btnUpdateDbStatus.setEnabled(enable);
         chkEnforceDbMax.setEnabled(enable);
    	 chkWarnThreshold.setEnabled(enable && !chkEnforceDbMax.isSelected());
         if(enable) {
    		 tfPreferDbSize.setEnabled(chkWarnThreshold.isEnabled() && chkWarnThreshold.isSelected());
    		 spinWarnThreshold.setEnabled(chkWarnThreshold.isEnabled() && chkWarnThreshold.isSelected());
    		 tfMaxDbSize.setEnabled(chkEnforceDbMax.isSelected());
    		 chkNotifyForDel.setEnabled(chkEnforceDbMax.isSelected());
         }
    	 else {
    		 tfPreferDbSize.setEnabled(enable);
    		 spinWarnThreshold.setEnabled(enable);
    		 tfMaxDbSize.setEnabled(enable);
    		 chkNotifyForDel.setEnabled(enable);
         }
         userPassword.setEnabled(enable);
         userName.setEnabled(enable);
         userIP.setEnabled(enable);
         dbName.setEnabled(enable);
         dbPort.setEnabled(enable);
 		 testButton.setEnabled(enable);
    }

    public void refreshData() {
	    // Re-reads the controls from the current serverObj, including a fresh size fetch and the
	    // connection settings; populateData must have run so serverObj and the client are set.
	    populateValues();
    }

    public void enableDBSettings(boolean enable) {
		// Toggles only the database type and connection controls, leaving the expiration inputs
		// alone.
		builtInDB.setEnabled(enable);
		externalDB.setEnabled(enable);
        userIP.setEnabled(enable);
        dbName.setEnabled(enable);
        dbPort.setEnabled(enable);
 		testButton.setEnabled(enable);
        userPassword.setEnabled(enable);
        userName.setEnabled(enable);
}

    public void populateDBSettings() {

		// Loads the server's database settings into the connection section; a null reply changes
		// nothing.
		dbInfoList = adminXmlClient.getDatabaseInfo();

		if(dbInfoList != null) {
			// A remote value of 1 selects the external type and fills both the fields and their
			// baseline; any other value selects built-in and shows the server's data directory. A
			// port that is not an integer makes Integer.parseInt throw.
			if(((String)dbInfoList.get("remote")).equals("1")) {
				// If dbSaved is Externally hosted DB
				externalDB.setSelected(true);
				userPassword.setText((String)dbInfoList.get("password"));
				userName.setText((String)dbInfoList.get("user"));
				userIP.setText((String)dbInfoList.get("host"));
				dbName.setText((String)dbInfoList.get("dbname"));
				dbPort.setValue(Integer.parseInt((String)dbInfoList.get("port")));
				dbNameVal = dbName.getText();
				dbUserVal = userName.getText();
				dbPasswordVal = new String(userPassword.getPassword());
			       	dbPortVal = ((Integer)dbPort.getValue()).intValue();
				dbIPVal = userIP.getText();

			}
			else{
				// If dbSaved is built-in(Local) DB
				builtInDB.setSelected(true);
				logLocation.setText((String)dbInfoList.get("datadir"));
			}

			// Visibility and isLocalSelected are set here from the selection just made, because
			// setSelected fires no ActionEvent and the radio listeners do not run.
			if(builtInDB.isSelected()) {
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
				isLocalSelected = true;
			}
			else {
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
				isLocalSelected = false;
			}
		}
	}

	public void enableDBSection() {
	   // Fetches the client first so the database section can be loaded without populateData
	   // having run.
	   adminXmlClient = mediator.getAdminXMLClient();
	   populateDBSettings();
	}
 /**
 * Validates the external database settings and tests the connection
 */
    class TestAction extends AbstractAction{
        public TestAction(){
		// The action's name becomes the button text once setAction installs it.
		super(AdminUIConst.DB_TEST);
	}

	public void actionPerformed(ActionEvent e) {

			// Applies the port, host, user, name and password checks that validateValues uses for
			// an external database, stopping at the first failure, then asks the server to try the
			// connection; nothing is saved.
			final String EMPTY_STRING = "";
			final String LEN_ERR_MSG = AdminUIConst.DB_CHAR_LEN_MSG;
			final String CHAR_ERR_MSG = AdminUIConst.DB_CHARS_MSG;

			String valStr = dbPort.containValidValue();
			if (valStr != null) {
				Object[] portArg = { valStr };
				String portError = MessageFormat.format(AdminUIConst.DB_PORT_MSG, portArg);
				UtilDialog.error(ExpirationSettingsTabPane.this, portError, AdminUIConst.ERROR);
				dbPort.setValue(new Integer(5432));
				dbPort.requestFocusInWindow();
				return;
			}

			String ip = userIP.getText();
			if (ip==null || ip.trim().equals(EMPTY_STRING)) {
				UtilDialog.error(ExpirationSettingsTabPane.this, AdminUIConst.DB_IP_ERROR, AdminUIConst.ERROR);
				userIP.requestFocusInWindow();
				userIP.selectAll();
				return;
			}

			// Allowing 127.0.0.1
			if(!(userIP.getText().equals("127.0.0.1"))) {
				String usableError = IpHelper.isUsableHostIP(userIP.getText());
				if (usableError != null) {
				UtilDialog.error(ExpirationSettingsTabPane.this, usableError, AdminUIConst.ERROR);
				userIP.requestFocusInWindow();
				userIP.selectAll();
				return;
				}
			}

			String user = userName.getText();
			if (user == null  || user.trim().equals(EMPTY_STRING)) {
				UtilDialog.error(ExpirationSettingsTabPane.this, AdminUIConst.DB_USER_ERROR_1, AdminUIConst.ERROR);
				userName.requestFocusInWindow();
				userName.selectAll();
				return;
			}
			else if (userName.getText().length() > 64) {
				String userLenErr = java.text.MessageFormat.format(LEN_ERR_MSG,new Object[] {AdminUIConst.DB_USER_NAME});
				UtilDialog.error(ExpirationSettingsTabPane.this, userLenErr, AdminUIConst.ERROR);
				userName.requestFocusInWindow();
				userName.selectAll();
				return;
			}
			else if (java.util.regex.Pattern.matches(".*[@=,/_;#\'\"*?`].*",userName.getText())) {
				String charUserName = java.text.MessageFormat.format(CHAR_ERR_MSG,new Object[] {AdminUIConst.DB_USER_NAME});
				UtilDialog.error(ExpirationSettingsTabPane.this, charUserName, AdminUIConst.ERROR);
				userName.requestFocusInWindow();
				userName.selectAll();
				return;
			}
			else if (userName.getText().indexOf('[')!= -1 || userName.getText().indexOf(']')!= -1 || userName.getText().indexOf('\\')!= -1) {
				String charUserName = java.text.MessageFormat.format(CHAR_ERR_MSG,new Object[] {AdminUIConst.DB_USER_NAME});
				UtilDialog.error(ExpirationSettingsTabPane.this, charUserName, AdminUIConst.ERROR);
				userName.requestFocusInWindow();
				userName.selectAll();
				return;
			}

			String dbname = dbName.getText();
			if (dbname == null || dbname.trim().equals(EMPTY_STRING)) {
				UtilDialog.error(ExpirationSettingsTabPane.this, AdminUIConst.DB_NAME_ERROR_1, AdminUIConst.ERROR);
				dbName.requestFocusInWindow();
				return;
			}
			else if (dbName.getText().length() >64) {
				String dbNameLenErr = java.text.MessageFormat.format(LEN_ERR_MSG,new Object[] {AdminUIConst.DB_NAME_1});
				UtilDialog.error(ExpirationSettingsTabPane.this, dbNameLenErr, AdminUIConst.ERROR);
				dbName.requestFocusInWindow();
				dbName.selectAll();
				return;
			}
			else if (java.util.regex.Pattern.matches(".*[@=,/_;#\'\"*?`].*",dbName.getText())) {
				String charDbName = java.text.MessageFormat.format(CHAR_ERR_MSG,new Object[] {AdminUIConst.DB_NAME_1});
				UtilDialog.error(ExpirationSettingsTabPane.this, charDbName, AdminUIConst.ERROR);
				dbName.requestFocusInWindow();
				dbName.selectAll();
				return;

			}
			else if (dbName.getText().indexOf('[')!= -1 || dbName.getText().indexOf(']')!= -1 || dbName.getText().indexOf('\\')!= -1  ) {
				String charDbName = java.text.MessageFormat.format(CHAR_ERR_MSG,new Object[] {AdminUIConst.DB_NAME_1});
				UtilDialog.error(ExpirationSettingsTabPane.this, charDbName, AdminUIConst.ERROR);
				dbName.requestFocusInWindow();
				dbName.selectAll();
				return;
			}

			String password = new String(userPassword.getPassword());
			if (password == null || password.trim().equals(EMPTY_STRING)) {
				UtilDialog.error(ExpirationSettingsTabPane.this, AdminUIConst.DB_PASSWORD_ERROR, AdminUIConst.ERROR);
				userPassword.requestFocusInWindow();
				return;
			}
			else {
			    HashMap result = null;
				// testDBConnection runs directly in this handler, so the UI waits for the reply.
				result = adminXmlClient.testDBConnection(dbName.getText(),userName.getText(),userIP.getText(), new String(userPassword.getPassword()), String.valueOf(((Integer)dbPort.getValue()).intValue()));

			    // Both connected and schema_present true shows DB_MSG1, connected without a schema
			    // shows DB_MSG2 with the database name, and neither true shows DB_MSG3.
			    boolean conn = ((Boolean) result.get("connected")).booleanValue();
			    boolean schema = ((Boolean) result.get("schema_present")).booleanValue();

			    if (conn && schema){
				UtilDialog.info(ExpirationSettingsTabPane.this, AdminUIConst.DB_MSG1, AdminUIConst.DB_TEST_TITLE);
			    }
			    if (conn && !schema){
					String firstPart = AdminUIConst.DB_MSG2;
						Object[] params = {dbName.getText()};
						firstPart = java.text.MessageFormat.format(firstPart, params);
						UtilDialog.info(ExpirationSettingsTabPane.this, (firstPart), AdminUIConst.DB_TEST_TITLE);
			    }
			    if (!conn && !schema){
				UtilDialog.error(ExpirationSettingsTabPane.this, AdminUIConst.DB_MSG3, AdminUIConst.DB_TEST_TITLE);
			    }
			}
        }
    }

}
