/*
 * Runs the last setup-wizard step, which configures the locally installed servers and shows
 * progress for each of them. The constructor builds a progress bar and one status label for each
 * part that still needs setup. work() then starts Task on a background thread. Task calls the
 * steps in a fixed order: database init, credential store, unconfigure, CA address INI, then the
 * management, log, report, quarantine and web blocker servers. Most server steps launch an
 * executable through Runtime.exec, wait for it, ping the server over XML-RPC and then flag its INI
 * file as done. Failures add text to holdErrorMsgs and clear per-area success flags; later steps
 * check these flags, and together they become the wizard's overall result.
 */
package com.oblato.csmsetupwizard;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.cpm.util.mpf.mpfSocket;
import com.oblato.util.CatalogReader;
import com.oblato.util.WgauthPassword;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicySorter;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.util.JOptionPaneWithLink;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.MyXmlWriter;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * Wizard pane whose fields are shared between the Swing thread that builds it and the Task thread
 * that does the work: the success flags, holdErrorMsgs, the progress counter and the static
 * XML-RPC client all change while Task runs.
 */
public class ConfigPane extends WizardPane {

	static Logger logger = Logger.getLogger(ConfigPane.class); 
	VPMPropertyManager propManager;
	private boolean doneInit = false;
	/**
	 * Upper bound of the progress bar; Task and the Timer step current toward it one unit at a
	 * time.
	 */
	private static final int TASKS = 15;
    /**
     * Threshold compared against the config file's for-version in modifyJanusCfgFile: versions at
     * or above it get a user-defined SNAT rule in the gateway policy, and older ones get embedded
     * static NAT addresses.
     */
    private static final String NEW_SNAT_VERSION = "11.4";
	private BorderLayout borderLayout1 = new BorderLayout();
	private JSeparator jSeparator1 = new JSeparator();
	private JPanel pnlNorth = new JPanel();
	private JLabel lblTitle = new JLabel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JPanel pnlCenter = new JPanel();
	private Border border1;
	private SetupWizObj setupWizObj;
	
	/**
	 * This instance is replaced in jbInit before anything is added to a panel, so the bar on
	 * screen is the one created there.
	 */
	JProgressBar jProgressBarSetup = new JProgressBar(0, TASKS);
	
	/**
	 * Single XML-RPC client shared by the configure methods. Each of them overwrites it with a
	 * client for its own port just before the helpers that use it (updateDomainsForQSServer,
	 * setupLogServer), so those helpers must run right after their owner sets it.
	 */
	private static XmlRpcClient server;
	/**
	 * Account name used both for the credential store lookup and as the HTTP basic-auth user on
	 * every local XML-RPC endpoint.
	 */
	private static final String sAdmin = "__admin__";
	/**
	 * Random number picked once in jbInit and sent as the "lock" entry of the written management
	 * config request.
	 */
	private int instance_lock;
	SetupWizard wizard;
	/**
	 * Each flag starts true and is only ever set to false by a failing step. Task skips a server
	 * step whose flag is already false, and it reports success only if all six flags are still
	 * true.
	 */
	private boolean managementServerSuccess = true;
	private boolean reportServerSuccess = true;
	private boolean logServerSuccess = true;
	private boolean quarantineServerSuccess = true;
	private boolean wgcaSuccess = true;
	private boolean postgresSuccess = true;
	/**
	 * Error texts collected across steps. Most entries end in a newline, and the whole list is
	 * turned into the wizard's error message at the end of Task.run.
	 */
	private ArrayList<String> holdErrorMsgs = new ArrayList<String>();
	JLabel lblImage = new JLabel();
	JLabel postGresLabel = new JLabel(Resource.getString("configpane.initialize.postgres"));
	JLabel passwordLabel = new JLabel(Resource.getString("configpane.setting.adminPassphrase"));
	JLabel configureMgmtLabel = new JLabel(Resource.getString("configpane.configure.mgmtserver"));
	JLabel configureLSLabel = new JLabel(Resource.getString("configpane.configure.logserver"));
	JLabel configureRSLabel = new JLabel(Resource.getString("configpane.configure.reportserver"));
	JLabel configureQSLabel = new JLabel(Resource.getString("configpane.configure.qsserver"));
	JLabel configureWBLabel = new JLabel(Resource.getString("configpane.configure.webserver"));
	JLabel labelSouth = new JLabel(Resource.getString("configpane.configure.next"));
	/**
	 * Progress position. Both the Task thread and the Timer's event thread advance it with
	 * current++.
	 */
	int current = 0;
	/**
	 * Set by modifyJanusCfgFile. handleUploadConfig reads it later for the version dialogs, so it
	 * only holds a value after the Janus config has been modified.
	 */
	String hostIp;
    
	public ConfigPane(SetupWizObj setupWizObj, SetupWizard wizard) {
		this.setupWizObj = setupWizObj;
		this.wizard = wizard;
		try {
			// The steps run in order: jbInit builds the widgets from setupWizObj, initialize reads
			// the property manager, and initializeState resets the bar. Any Throwable in these
			// steps is shown as an error message instead of being thrown out of the constructor.
			HelpManager.registerHelpKey(this); // register for online help
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch (Throwable t) {
			WizardUtil.errorMessage(t.getMessage());
		}
	}

	public String getPaneName() {
		return "ConfigPane";
	}

	/**
	 * Builds the layout. Only the components that still need setup get a status label, so the list
	 * on screen matches the work Task will try to do.
	 */
	private void jbInit() throws Exception {
		UIManager.put("ProgressBar.selectionBackground", Color.BLACK);
		UIManager.put("ProgressBar.selectionForeground", Color.WHITE);
		// Reassigns the bar before it is placed in jPanel below, so the field initializer's
		// instance is never shown.
		jProgressBarSetup = new JProgressBar(0, TASKS);
		lblImage.setIcon(new ImageIcon(getClass().getResource("/com/oblato/csmsetupwizard/images/logoGrey.png")));
		// Math.random() is in [0,1), so the lock falls in 0..99999; for example 0.123456 gives
		// 12345.
		instance_lock = (int) (Math.random() * 100000);
		// Stays hidden until Task.run finishes and shows it.
		labelSouth.setVisible(false);
		border1 = BorderFactory.createEmptyBorder(10, 20, 0, 0);
		pnlNorth.setLayout(borderLayout2);
		setLayout(borderLayout1);
		// The font and text set here are overridden a few lines down, so the title ends up in size
		// 12 with the configuring-server text.
		lblTitle.setFont(new java.awt.Font(Resource
				.getString("adminpwdpane.label.font"), 1, 14));
		lblTitle.setText(Resource.getString("adminpwdpane.policy.name"));
		borderLayout2.setVgap(3);
		lblTitle.setFont(new java.awt.Font(Resource
				.getString("adminpwdpane.label.font"), 1, 12));
		lblTitle.setForeground(Color.black);
		lblTitle.setRequestFocusEnabled(false);
		lblTitle
				.setText(Resource.getString("configpane.wizard.configuring.server"));
		borderLayout1.setVgap(5);
		borderLayout2.setVgap(3);
		pnlCenter.setLayout(new BorderLayout());
		pnlCenter.setBorder(border1);
		pnlNorth.setBackground(java.awt.Color.white);
		pnlNorth.add(lblTitle, BorderLayout.CENTER);
		pnlNorth.add(jSeparator1, BorderLayout.SOUTH);
		pnlNorth.add(lblImage, BorderLayout.EAST);
		lblTitle.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		jProgressBarSetup.setPreferredSize(new Dimension(470, 25));
		jProgressBarSetup.setBorder(BorderFactory.createEmptyBorder(5,0,10,0));
		
		JPanel jPanel = new JPanel();
		jPanel.setLayout(new GridLayout(0,1,0,1));
		jPanel.add(jProgressBarSetup);
		
		// The database label appears when the log server or the report server is installed and its
		// INI file has not recorded wizard success; these are the same two servers that make Task
		// run setPostGres.
		if ((setupWizObj.isLogServerInstalled()
				&& !WizardUtil
						.isWizardSuccess(ConfigConst.WLOGSERVER_INI_FILE))
				|| (setupWizObj.isReportServerInstalled() && !WizardUtil
						.isWizardSuccess(ConfigConst.WRSERVER_INI_FILE))) {

			jPanel.add(postGresLabel);
		}
		
		// The no-argument check decides whether the admin passphrase step is listed.
		if(!WizardUtil.isWizardSuccess()) {
			jPanel.add(passwordLabel);
		}
		
		if (setupWizObj.isManagementServerInstalled()
				&& !WizardUtil.isWizardSuccess(ConfigConst.WMSERVER_INI_FILE)) {

			jPanel.add(configureMgmtLabel);
		}
		
		if (setupWizObj.isLogServerInstalled()
				&& !WizardUtil
						.isWizardSuccess(ConfigConst.WLOGSERVER_INI_FILE)) {

			jPanel.add(configureLSLabel);
		}
		if (setupWizObj.isReportServerInstalled()
				&& !WizardUtil.isWizardSuccess(ConfigConst.WRSERVER_INI_FILE)) {
			jPanel.add(configureRSLabel);
		}

		if (setupWizObj.isQuarantineServerInstalled()
				&& !WizardUtil.isWizardSuccess(ConfigConst.WQSERVER_INI_FILE)) {
			jPanel.add(configureQSLabel);
		}

		// The web blocker is listed based on whether its database was downloaded, not on a
		// wizard-success flag as the other servers are.
		if (setupWizObj.isWebBlockerServerInstalled()
				&& !WizardUtil
						.isWBDbaseDownloaded(ConfigConst.WEBBLOCKERSERVER_INI_FILE)) {
			jPanel.add(configureWBLabel);
		}
		
		jPanel.setBorder(BorderFactory.createEmptyBorder(5,0,10,0));
		pnlCenter.add(jPanel, BorderLayout.NORTH);
		add(pnlCenter, BorderLayout.WEST);
		add(pnlNorth, BorderLayout.NORTH);
		labelSouth.setBorder(BorderFactory.createEmptyBorder(5,20,5,0));
		add(labelSouth, BorderLayout.SOUTH);
		
	}

	private void initialize() {
		propManager = setupWizObj.getPropManager();
		setPreferredSize(new Dimension(ConfigConst.WIDTH, ConfigConst.HEIGHT));
		// changedUpdate ignores attribute changes. The insert and remove handlers do nothing until
		// doneInit is true, and after that they re-fire the content state.
		DocumentListener docListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				if (!doneInit) {
					return;
				}
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				if (!doneInit) {
					return;
				}
				fireContentStatus(getContentState());
			}
		};
	}

	/**
	 * Sets the bar to 0 with percentage text and reports a complete content state, which
	 * getContentState always gives as true.
	 */
	public void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	public void populateValues() {
	}

	/**
	 * Runs the whole configuration off the calling thread, so the pane stays responsive while the
	 * external executables are waited on.
	 */
	public void work() {
		new Thread(new Task()).start();
	}

	// for the progress bar
	class Task implements Runnable, ActionListener {
		/**
		 * Ticks every 4000 ms while it runs. It is only started around setPostGres, so the bar
		 * keeps moving during the longest blocking call.
		 */
		Timer timer = new Timer(4000, this);

		public void run() {
			
			jProgressBarSetup.setValue(current);
			wizard.setNextBtn(false);
			logger.info("Running progress bar to initialize the servers...");
			
			// && binds tighter than ||, so this reads: the log server is installed and not
			// configured, or the report server is installed and not configured.
			if(setupWizObj.isLogServerInstalled() && !setupWizObj.isLogServerConfigured() ||
					setupWizObj.isReportServerInstalled() && !setupWizObj.isReportServerConfigured()) {
				
				// The timer bumps current on the event thread while setPostGres blocks here, and
				// stopping it right after the call ends those extra increments.
				timer.start();
				wizard.setNextBtn(false);
				jProgressBarSetup.setValue(current++);
				setPostGres();
				timer.stop();
				
				logger.debug("After calling  setPostGres");
			}
			
			jProgressBarSetup.setValue(current++);
			int i = 0;
			String adminPwd = "";
			// Must come before any server step: in reconfigure mode it loads the admin password
			// into setupWizObj, and every XML-RPC client below uses that password for basic auth.
			// A failed key stash here clears five success flags, so the later server steps are
			// skipped.
			setupWgAuth();
			wizard.setNextBtn(false);
			unConfigureServers();
			logger.debug("After server unconfig");
			
			// The CA address INI is written on a first-time setup, or on a reconfigure when the
			// management server is installed but not yet configured.
			if (!setupWizObj.isModeReConfigureServer() || (setupWizObj.isManagementServerInstalled()
					&& !setupWizObj.isManagementServerConfigured())) {
				configureWGCA();
			}
			
			logger.debug("After configureWGCA method");
			
			// A server step runs only when the server is installed, its flag was not cleared by an
			// earlier step such as unConfigureServers or setupWgAuth, and setupWizObj does not
			// already mark it configured.
			if (setupWizObj.isManagementServerInstalled()
					&& managementServerSuccess) {
				if(!setupWizObj.isManagementServerConfigured()) {
					if (configureMgmtServer()) {
						logger.debug("After calling  configureMgmtServer");
						configureMgmtLabel.setIcon(new ImageIcon (getClass().getResource("/com/oblato/csmsetupwizard/images/check_button.png")));
						configureMgmtLabel.setText( Resource.getString("configpane.mgmt.ready"));
						logger.debug("After setting up management server");
						
					} 
					else {
						configureMgmtLabel.setText(Resource
								.getString("configpane.mgmt.failed"));
						logger.debug("After calling  configureMgmtServer failure-"+Resource
								.getString("configpane.mgmt.failed"));
						configureMgmtLabel.setIcon(new ImageIcon (getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
						
					}
				}
			}
			jProgressBarSetup.setValue(current++);
		
			// Same gating as the management server. configureLgServer sets both the log server and
			// the collector INI flags.
			if (setupWizObj.isLogServerInstalled() && logServerSuccess) {
				if(!setupWizObj.isLogServerConfigured()) {
					if (configureLgServer()) {
						logger.debug("After calling configureLgServer()");
						configureLSLabel.setText(Resource
								.getString("configpane.ls.ready"));
						logger.debug("After setting up log server");
						configureLSLabel.setIcon(new ImageIcon (getClass().getResource("/com/oblato/csmsetupwizard/images/check_button.png")));
						
					} 
					else {
						configureLSLabel.setText(Resource
								.getString("configpane.ls.failed"));
						logger.debug("After calling configureLgServer() failed="+Resource
								.getString("configpane.ls.failed"));
						configureLSLabel.setIcon(new ImageIcon (getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
						
					}
				}
			}
			jProgressBarSetup.setValue(current++);
		
			// configureRptServer also pushes the log server address and password to the report
			// server, so a failure there marks the report step failed.
			if (setupWizObj.isReportServerInstalled()
					&& reportServerSuccess) {
				if(!setupWizObj.isReportServerConfigured()) {
					if (configureRptServer()) {
						logger.debug("After calling configureRptServer()");
						configureRSLabel.setIcon(new ImageIcon (getClass().getResource("/com/oblato/csmsetupwizard/images/check_button.png")));
						configureRSLabel.setText(Resource
								.getString("configpane.rs.ready"));
						logger.debug("After setting up report server");
						
					} else {
						configureRSLabel.setText(Resource
								.getString("configpane.rs.failed"));
						logger.debug("After calling configureRptServer() faliure"+Resource
								.getString("configpane.rs.failed"));
						configureRSLabel.setIcon(new ImageIcon (getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
						
					}
					logger.debug("After calling configureRptServer -  report server");
				}
			}
			jProgressBarSetup.setValue(current++);

			// configureQSServer starts the server, waits for its ping and then merges the domain
			// list into it.
			if (setupWizObj.isQuarantineServerInstalled()
					&& quarantineServerSuccess) {
				if(!setupWizObj.isQuarantineServerConfigured()) {
					if (configureQSServer()) {
						logger.debug("After calling configureQSServer()");
						configureQSLabel.setText(Resource
								.getString("configpane.qs.ready"));
						configureQSLabel.setIcon(new ImageIcon (getClass().getResource("/com/oblato/csmsetupwizard/images/check_button.png")));
						
					} else {
						configureQSLabel.setText(Resource
								.getString("configpane.qs.failed"));
						logger.debug("After calling configureQSServer() failure="+Resource
								.getString("configpane.qs.failed"));
						configureQSLabel.setIcon(new ImageIcon (getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
						
					}
				}
				
			}
			
			// Web blocker problems only change its label or add to holdErrorMsgs; no success flag
			// is touched, so they never make the overall result false.
			if (setupWizObj.isWebBlockerServerInstalled()) {
				// if the web blocker database is downloaded, start the server.
				if (setupWizObj.isWebBlockerDatabaseDownloaded()) {
					startWebBlockerServer();
					logger.debug("After startWebBlockerServer()");
				} else {
					try {
						logger.debug("Before wbserver.exe -config");
						// When the database is not downloaded, the server is only given -config
						// and not started; its exit code is not checked.
						Process p = Runtime.getRuntime().exec(
								"cmd.exe /C cd /D \"" + ConfigConst.COMMON_TOP
										+ "\\bin\" && \""
										+ ConfigConst.INSTALL_TOP
										+ "\\wbserver\\bin\\wbserver.exe\""
										+ " -config");
						p.waitFor();
					} catch (Exception e1) {
						logger.debug("Before wbserver.exe -config falure="+e1.getMessage());
						logger.error("Inside webblocker setup="+e1.getMessage());  
					}
					logger.debug("Before wbserver.exe -config success");
					configureWBLabel.setText(Resource
							.getString("configpane.wb.not.dl"));
				}
			}
			// Remaining progress steps are advanced in a row so the bar moves toward the end
			// before the result is computed.
			jProgressBarSetup.setValue(current++);
			jProgressBarSetup.setValue(current++);
			jProgressBarSetup.setValue(current++);
			jProgressBarSetup.setValue(current);
			
			// Success is recorded as true only when every flag is still true. Failures record false
			// and attach holdErrorMsgs as the error message, in ArrayList.toString form, e.g.
			// "[msg1\n, msg2\n]".
			if (quarantineServerSuccess && logServerSuccess
					&& managementServerSuccess && reportServerSuccess
					&& wgcaSuccess && postgresSuccess) {
				setupWizObj.setSuccess(true);
			} else {
				setupWizObj.setSuccess(false);
				setupWizObj.setErrorMsg(holdErrorMsgs.toString());
			}
			// The bar's range model clamps 30 to its maximum of 15, so the bar shows full.
			jProgressBarSetup.setValue(30);
			wizard.setNextBtn(true);
			labelSouth.setVisible(true);

		}

		/**
		 * Timer callback on the event thread, so it shares current with the Task thread.
		 */
		public void actionPerformed(ActionEvent e) {
			WizardUtil.debugMessage("Setting postgre="+current);
			jProgressBarSetup.setValue(current++);
		}
	}

	// Postgres db initialization
	public void setPostGres() {

		// Runs the database install script through the bundled Python interpreter and records the
		// result in postgresSuccess, the label and setupWizObj's installed flag.
		logger.info("Inside setPostGres() method");
		String COMMON_TOP = ConfigConst.COMMON_TOP;
		String program = COMMON_TOP + "\\bin\\pg_install.pyc";
		String startCmd = "";
		String dataDir = setupWizObj.getDataDirPath();

		/* Get Common top from Path */
		String COM = com.oblato.wgpr.builtins.Path
				.getPath(com.oblato.wgpr.builtins.Path.COMMON, "..");
		/* The location of Python will be COMMON_TOP\..\python\python24\python.exe */
		String python = COM + File.separator + "python" + File.separator
				+ "python24" + File.separator + "python.exe";

		// Opening the store with null reads it without setting a master password. The stored admin
		// password is used, and the wizard's own value is the fallback only when the store has
		// none.
		WgauthPassword.InitWgauth(null);
		String adminPwd = WgauthPassword.GetPassword(sAdmin);

		if (adminPwd == null) {
			adminPwd = setupWizObj.getAdminPwd();
		}

		if (dataDir.endsWith("\\")) {
			dataDir += "\\";
		}
		 
		String path = "";
		String sysDir =  Path.getPath(Path.SYSDATA);
		String installDir =  ConfigConst.INSTALL_TOP ;
		// Sets the JVM's user.dir to the common bin directory before launching the script.
		System.setProperty("user.dir",COMMON_TOP+"\\bin\\" ); 
		// The command is a single string, so Runtime.exec splits it on whitespace. Arguments: the
		// script, -install, the install dir, the system data dir and the data dir, each wrapped in
		// quotes.
		path =  startCmd + "\"" +python +"\"" + " \"" +program + "\" "
		 + "-install" +" \"" +installDir +"\" " + " \"" + sysDir 
		 + "\" " + " \"" + dataDir  ;
		 
		try {
			logger.info("Before running the following command=" + path);
			Process vProcess = Runtime.getRuntime().exec(path);

			wizard.setNextBtn(false);
			// Blocks the Task thread until the script exits, and a non-zero exit code counts as
			// failure.
			vProcess.waitFor();
			int returnCode = vProcess.exitValue();
			logger.info("After running the command, returnCode=" + returnCode);
			// A failing script sets the wizard error message right away and also queues the same
			// text, so it is still in the combined message built at the end of Task.run.
			if (returnCode != 0) {
				setupWizObj.setSuccess(false);
				setupWizObj.setErrorMsg(Resource.getString("encryp_info_3"));
				holdErrorMsgs.add(Resource.getString("encryp_info_3") + "\n");
				postgresSuccess = false;
				setupWizObj.setPostgresIsInstalled(false);
				logger.debug("Postgres database not configured");
			} else {
				postGresLabel.setText(Resource.getString("configpane.postgres.configured"));
				postGresLabel.setIcon(new ImageIcon (getClass().getResource("/com/oblato/csmsetupwizard/images/check_button.png")));
				setupWizObj.setPostgresIsInstalled(true);
				logger.debug("Postgres database is configured");
			}
		} catch (Exception e) {
			WizardUtil.errorMessage("JavaClient: " + e.toString());
			String errMsg = Resource
					.getString("databaseinstallationpane.postgres.error")
					+ e.toString();
			logger.debug("Postgres database exception=" + errMsg);
			holdErrorMsgs.add(errMsg + "\n");
			postgresSuccess = false;
			setupWizObj.setPostgresIsInstalled(false);
			postGresLabel.setText(Resource.getString("configpane.postgres.init.failed"));
			postGresLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));

		}

	}

	/**
	 * Prepares the credential store. In reconfigure mode the existing admin password is copied
	 * into setupWizObj (password and confirmation). Otherwise the master password and admin user
	 * are written and the master key may be stashed. Last, the internal agent account is made sure
	 * to exist, and the store is closed.
	 */
	private void setupWgAuth() {
		WgauthPassword.InitWgauth(null);
		
		if(setupWizObj.isModeReConfigureServer()) {
			String adminPwd = WgauthPassword.GetPassword(sAdmin);
			setupWizObj.setAdminPwd(adminPwd);
			setupWizObj.setAdminPwdConfirm(adminPwd);
			logger.debug("Updated admin password");
		} else {
			// On failure this returns at once, after the error label is set; the agent-account
			// step and the TerminateWgauth call at the end are then not reached.
			boolean valueToReturn = updateWGAuthMasterPassword();
			logger.debug("After calling updateWGAuthMasterPassword() method");
			if (!valueToReturn) {
				passwordLabel.setText(Resource.getString("configpane.pwd.encrypt.error"));
				passwordLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
				logger.debug("After calling updateWGAuthMasterPassword() method="+Resource
						.getString("configpane.pwd.encrypt.error"));
				return;
			}
			if (setupWizObj.stashMasterKey()) {
				logger.debug("Before calling WgauthPassword.StashKey()");
				// A non-zero result clears the CA, management, log, report and quarantine flags,
				// so Task skips all those server steps; postgresSuccess keeps its own value.
				int res = WgauthPassword.StashKey();
				// If WgauthPassword.StashKey() fails, stop wizard
				if (res != 0) {
						
					passwordLabel.setText(Resource.getString("configpane.pwd.encrypt.error"));
					passwordLabel.setIcon(new ImageIcon(getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
					logger.debug("After calling WgauthPassword.StashKey() Error="+Resource
						.getString("configpane.pwd.encrypt.error"));
					holdErrorMsgs.add(Resource.getString("configpane.pwd.encrypt.error") + "\n");
					wgcaSuccess = false;
					managementServerSuccess = false;
					logServerSuccess = false;
					reportServerSuccess = false;
					quarantineServerSuccess = false;
					return;
				} else {
					logger.debug("Updated admin password/master key");
				}
			}
		}
		// check if we have wgagent in the WGAuth database, if not, create it.
		String wgagent = "__wgagent__";
		// A null password means the account is missing. It is then created with a freshly
		// generated 16-character password, and the value is not kept anywhere else in this class.
		String password = WgauthPassword.GetPassword(wgagent);
		if (password == null) {
			logger.debug("Inside setupWgAuth user "+wgagent+" does not exists");
			password = WgauthPassword.GeneratePassword(16);
			WgauthPassword.AddUserEx(wgagent, password, 8);
			logger.debug("Inside setupWgAuth created user "+wgagent);
		}

		WgauthPassword.TerminateWgauth();

	}

	// start web blocker server

	private void startWebBlockerServer() {
		
			logger.debug("Inside startWebBlockerServer()");
			try {
				String cmdLine = "cmd.exe /C cd /D \""
					+ ConfigConst.COMMON_TOP + "\\bin\" && \""
					+ ConfigConst.INSTALL_TOP
					+ "\\wbserver\\bin\\wbserver.exe\""
					+ " -configstart";
				
				logger.debug("Inside startWebBlockerServer() before wbserver.exe -configstart");
				Process p = Runtime.getRuntime().exec(
						cmdLine);
				p.waitFor();
			} catch (Exception e1) {
				logger.debug("Inside startWebBlockerServer() after wbserver.exe -configstart faliure");
			}
			try {
				RandomAccessFile raf = new RandomAccessFile(
						ConfigConst.WEBBLOCKERSERVER_INI_FILE, "rw");
				String str = "";
				// Scans line by line for the first line containing WizardSuccess and rewrites one
				// byte of it in place.
				while ((str = raf.readLine()) != null) {
					WizardUtil.debugMessage(str);
					if (str.contains("WizardSuccess")) {
						// After readLine the pointer sits just past the line terminator. Stepping
						// back 4 bytes and writing "1" overwrites a single byte near the end of
						// the matched line, so this depends on that line's fixed tail layout and
						// leaves the file length unchanged.
						raf.seek(raf.getFilePointer() - 4);
						raf.writeBytes("1");
						break;
					}
				}
				raf.close();
				configureWBLabel.setText(Resource.getString("configpane.wb.ready"));
				configureWBLabel.setIcon(new ImageIcon (getClass().getResource("/com/oblato/csmsetupwizard/images/check_button.png")));
				
			} catch (FileNotFoundException e) {
				holdErrorMsgs.add(Resource.getString("configpane.wb.not.dl"));
				logger.debug("Inside startWebBlockerServer() after wbserver.exe FileNotFoundException" );
			} catch (IOException e) {
				holdErrorMsgs.add(Resource.getString("configpane.wb.not.dl"));
				logger.debug("Inside startWebBlockerServer() after wbserver.exe IOException" );
			}
		
		
		 
	}

	// Quarantine server, configure
	private boolean configureQSServer() {
		
		logger.debug("Inside configureQSServer()");
		
			try {
				logger.debug("Inside configureQSServer()- before wqserver -configstart");
				Process p = Runtime.getRuntime().exec(
						"cmd.exe /C cd /D \"" + ConfigConst.COMMON_TOP
								+ "\\bin\" && \"" + ConfigConst.INSTALL_TOP
								+ "\\wqserver\\bin\\wqserver.exe\""
								+ " -configstart");
				p.waitFor();
				// Only an exit code of 0 counts as a successful start.
				int returnCode = p.exitValue();
				if (returnCode != 0) {
					WizardUtil
							.errorMessage("configureQuarantineServer method wqserver install: can't install wqserver");
					String errMsg = Resource
							.getString("configpane.qs.confstart.error");
					logger.debug("Inside configureQSServer()- after wqserver -configstart error="+Resource
							.getString("configpane.qs.confstart.error"));
					holdErrorMsgs.add(errMsg);
					quarantineServerSuccess = false;
					return false;
				}
			} catch (Exception e) {
				WizardUtil.errorMessage("wqserver install: " + e.toString());
				String errMsg = Resource
						.getString("configpane.qs.confstart.error")
						+ e.toString();
				logger.debug("Inside configureQSServer()- after wqserver -configstart exception="+e.toString());
				holdErrorMsgs.add(errMsg);
				quarantineServerSuccess = false;
				return false;
			}
			logger.debug("Inside configureQSServer()- after wqserver -configstart success");

			logger.debug("Inside configureQSServer()- before making xmlrpc call");
			// The same config object is reused by queryServerStatus below, which builds its own
			// client from it.
			XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
			URL url;
			String urlString = "https://localhost:4119/wgrpc1-auth";

			try {
				url = new URL(urlString);
				config.setServerURL(url);
				config.setBasicUserName(sAdmin);
				config.setBasicPassword(new String(setupWizObj.getAdminPwd()));

				config.setBasicEncoding("UTF-8");
				config.setEncoding("UTF-8");
				// Replaces the shared static client; updateDomainsForQSServer relies on it
				// pointing at the quarantine server.
				server = new XmlRpcClient();
				server.setConfig(config);
			} catch (Exception e) {
				WizardUtil.errorMessage("JavaClient: " + e.toString());
				String errMsg = Resource
						.getString("configpane.qs.xmlrpc.error")
						+ e.toString();
				logger.debug("Inside configureQSServer()- after making xmlrpc call exception="+ errMsg);
				holdErrorMsgs.add(errMsg + "\n");
				quarantineServerSuccess = false;
				return false;
			}
			logger.debug("Inside configureQSServer()- after making xmlrpc call-success");

			// Unlike the other servers, an INI problem here fails the quarantine step.
			try {
				RandomAccessFile raf = new RandomAccessFile(
						ConfigConst.WQSERVER_INI_FILE, "rw");
				String str = "";
				while ((str = raf.readLine()) != null) {
					WizardUtil.debugMessage(str);
					if (str.contains("WizardSuccess")) {
						raf.seek(raf.getFilePointer() - 4);
						raf.writeBytes("1");
						break;
					}
				}
				raf.close();
			} catch (FileNotFoundException e) {
					holdErrorMsgs.add(Resource.getString("configpane.qsini.error"));
					logger.debug("Inside configureQSServer()- FileNotFoundException="+e.getMessage());
					quarantineServerSuccess = false;
					return false;
					
			} catch (IOException e) {
					holdErrorMsgs.add(Resource
							.getString("configpane.qsini.wrerror"));
					logger.debug("Inside configureQSServer()- IOException="+e.getMessage());
					quarantineServerSuccess = false;
					return false;
			}

			logger.debug("Inside configureQSServer()- before queryServerStatus");
			// Up to 30 ping attempts about a second apart before giving up.
			int status = queryServerStatus("Quarantine Server", config, 30);
			if (status != 0) {
				quarantineServerSuccess = false;
				WizardUtil
					.errorMessage("Timeout waiting for Quarantine Server to start");
				logger.debug("Inside configureQSServer()- after queryServerStatus failure-timeout server start");
				return false;
			}

			logger.debug("Inside configureQSServer()- after queryServerStatus success");

			logger.debug("Inside configureQSServer()- before updateDomainsForQSServer");
			// Runs only after the ping succeeds, because it calls the server through the shared
			// client.
			status = updateDomainsForQSServer();
			if (status != 0) {
				holdErrorMsgs.add(Resource.getString("configpane.qs.domain.error"));
				logger.debug("Inside configureQSServer() - Quarantine Server domain updates failed.");
				quarantineServerSuccess = false;
				return false;
			}
		

		return true;
	}
	
	//method to check if the service is up
	public int checkServiceStatus(String serverExe) {
		int status = -1;
		try {
			WizardUtil.debugMessage("Checking service status="+serverExe);
			// Paths come from the COMMON_TOP and INSTALL_TOP system properties, not from
			// ConfigConst. The cd here has no /D switch, unlike the other commands in this class.
			Process p = Runtime.getRuntime().exec("cmd.exe /C cd \""
					+ System.getProperty("COMMON_TOP")
					+ "\\bin\" && \""
					+ System.getProperty("INSTALL_TOP")
					+ "\\"+serverExe+"\\bin\\"+serverExe+".exe" + "\""
					+ " -status");
			
			p.waitFor();
			if(p.exitValue() == 0) {
				WizardUtil.debugMessage("service status=online");
				status = 0;
			} else {
				WizardUtil.debugMessage("service status=offline");
				status = 1;
			}
		} catch (Exception e) {
			WizardUtil.errorMessage("JavaClient: " + e.toString());
		}
		return status;
	}

	// quaratine server update domains
	private int updateDomainsForQSServer() {
		
		logger.debug("Inside updateDomainsForQSServer");
		
		int result = 0;
		ArrayList domain_list = new ArrayList();
		;
		Vector param = null;
		String domain = null;
		Vector list = new Vector();
		;
		HashMap res = null;

      
		try {
			WizardUtil.debugMessage("Before calling get_domain");
			logger.debug("Inside updateDomainsForQSServe-Before calling get_domain");
			Vector get_params = new Vector();
			// Uses the shared client, which configureQSServer has just pointed at the quarantine
			// server.
			res = (HashMap) server.execute("quarantine.get_domains",
					get_params);
			WizardUtil.debugMessage("After calling get_domain");
			logger.debug("Inside updateDomainsForQSServe-After calling get_domain");

			// A null reply leaves the list empty, so only the wizard's domains are written back.
			if (res != null) {
				Object[] domains = (Object[]) res.get("domains");
				for (int i = 0; i < domains.length; i++) {
					domain_list.add(domains[i]);
				}
			}
		} catch (XmlRpcException e) {
			WizardUtil.debugMessage("Exception within XML-RPC: (Api Method getDomains())"
					+ e.getMessage());
			holdErrorMsgs.add(Resource.getString("configpane.qs.domain.xmlrpcerror"));
			logger.debug("Inside updateDomainsForQSServe-Quarantine Server domain updates failed.");
			quarantineServerSuccess = false;
			result = 1;
			return result;
		}

		
		// Server entries come first, in their original order, and wizard entries are added after
		// them. For example, server [a.com, b.com] plus wizard [b.com, c.com] gives [a.com, b.com,
		// c.com].
		ArrayList new_domainList = setupWizObj.getQSDomains();
		
		if (new_domainList != null) {
			for (int i = 0; i < new_domainList.size(); i++) {
				domain = (String) new_domainList.get(i);
				if (!domain_list.contains(domain)) {
					domain_list.add(domain);
				}
			}
		}
		if (domain_list != null) {
			
			list = new Vector();
			HashMap set_params = new HashMap();
			Vector domain_vector = new Vector();

			for (int i = 0; i < domain_list.size(); i++) {
				domain_vector.addElement(domain_list.get(i));
			}
			// The call takes one parameter, a map whose "domains" entry is a Vector of strings.
			set_params.put("domains", domain_vector);
			list.addElement(set_params);

			try {
				logger.debug("Inside updateDomainsForQSServe-before quarantine.set_domains.");
				server.execute("quarantine.set_domains",
						list);
			} catch (XmlRpcException e) {
				holdErrorMsgs.add(Resource.getString("configpane.qs.setdomain.xmlrpcerror"));
				logger.debug("Inside updateDomainsForQSServe-after quarantine.set_domains failed"+Resource.getString("configpane.qs.setdomain.xmlrpcerror"));
				quarantineServerSuccess = false;
				return 1;
			}
		}
		return result;

	}


	/**
	 * Brings up the report server: run -configstart, build the XML-RPC client on port 4122, wait
	 * for the ping, push the log server settings, then set the INI success flag. Problems with the
	 * INI are only logged, and the method still returns true.
	 */
	private boolean configureRptServer() {
		logger.debug("Inside configureRptServer");
		
		Process p;
		try {
			logger.debug("Inside configureRptServer-Before calling -configstart  command -  report server");
			p = Runtime.getRuntime().exec(
					"cmd.exe /C cd /D \"" + ConfigConst.COMMON_TOP
							+ "\\bin\" && \"" + ConfigConst.INSTALL_TOP
							+ "\\wrserver\\bin\\wrserver.exe\""
							+ " -configstart");

			p.waitFor();
			int returnCode = p.exitValue();
			if (returnCode != 0) {
				logger.debug("Inside configureRptServer-Failed after calling -configstart  command -  report server returncode="+returnCode);
				WizardUtil
						.errorMessage("wrserver install: can't install wrserver");

				String errMsg = Resource.getString("configpane.rs.conf.error");
				holdErrorMsgs.add(errMsg + "\n");
				reportServerSuccess = false;
				return false;
			}
		} catch (Exception e) {
			WizardUtil.errorMessage("wrserver install: " + e.toString());
			String errMsg = Resource.getString("configpane.rs.conf.error")
					+ e.toString();
			logger.debug("Failed after calling -configstart  command -  report server exception="+errMsg);
			
			holdErrorMsgs.add(errMsg + "\n");
			reportServerSuccess = false;
			return false;
		}

		logger.debug("After calling -configstart  command -  report server");

		logger.debug("Before setup xml-rpc client for report server");

		// Replaces the shared client, which setupLogServer uses next to talk to the report server.
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		URL url;
		String urlString = "https://localhost:4122/wgrpc1-auth";
		try {
			url = new URL(urlString);
			config.setServerURL(url);
			config.setBasicUserName(sAdmin);
			config.setBasicPassword(new String(setupWizObj
					.getAdminPwd()));

			config.setBasicEncoding("UTF-8");
			config.setEncoding("UTF-8");

			server = new XmlRpcClient();
			server.setConfig(config);
		} catch (Exception e) {
			WizardUtil.errorMessage("JavaClient: " + e.toString());
			String errMsg = Resource.getString("configpane.rs.xmlrpc.error")
					+ e.toString();
			logger.debug("After setup xml-rpc client for report server exception="+errMsg);
			holdErrorMsgs.add(errMsg + "\n");
			reportServerSuccess = false;
			return false;
		}

		logger.debug("After setup xml-rpc client for report server");

		logger.debug("Before calling queryServerStatus for report server - ping to see if server is up");
		// The report server must answer the ping before its configuration can be read and written.
		int status = queryServerStatus("Report Server", config, 30);
		if (status != 0) {
			holdErrorMsgs.add(Resource.getString("configpane.rs.timeout"));
			logger.debug("After calling queryServerStatus for report server -failure="+Resource.getString("configpane.rs.timeout"));
			reportServerSuccess = false;
			return false;
		}

		logger.debug("After calling queryServerStatus for report server - ping to see if server is up");

		logger.debug("Before calling setupLogServer -update log server ip and password info to report server");
		// Sends the log server's IP address and password to the report server; a non-zero result
		// fails the report step.
		status = setupLogServer();
		if (status != 0) {
			holdErrorMsgs.add(Resource.getString("configpane.rs.ip.error"));
			logger.debug("After calling setupLogServer -failure="+Resource.getString("configpane.rs.ip.error"));
			reportServerSuccess = false;
			return false;
		}
		logger.debug("After calling setupLogServer -update log server ip and password info to report server");

		try {
			RandomAccessFile raf = new RandomAccessFile(
					ConfigConst.WRSERVER_INI_FILE, "rw");
			String str = "";
			while ((str = raf.readLine()) != null) {
				if (str.contains("WizardSuccess")) {
					raf.seek(raf.getFilePointer() - 4);
					raf.writeBytes("1");
					break;
				}
			}
			raf.close();
		} catch (FileNotFoundException e) {
			logger.debug("After calling setupLogServer -FileNotFoundException="+e.getMessage());
		} catch (IOException e) {
			logger.debug("After calling setupLogServer -IOException="+e.getMessage());
		}
		return true;

	}

	// configure WGCA
	private void configureWGCA() {
		logger.debug("Inside configureWGCA() method");
		Vector nets = getInterfaces();
		if (nets == null) {
			String errMsg = Resource.getString("configpane.localip.identification.error");
			wgcaSuccess = false;
			logger.debug("Inside configureWGCA() method,after getInterfaces()-"+errMsg);
			holdErrorMsgs.add(errMsg + "\n");
			return;
		}

		// Array size is the local addresses, plus the firewall external addresses, plus the CRL
		// addresses only when they differ from the external list. For example, 2 local, 1 external
		// and 2 different CRL addresses give 5 slots.
		int ipLength = nets.size();
		boolean sameIPorigs = true;
		boolean oneIPorig = setupWizObj.getFirewallExtIPList().isEmpty();
		if (!oneIPorig) {
			ipLength += setupWizObj.getFirewallExtIPList().size();
			// List equality depends on order, so the same addresses in a different order are
			// written twice.
			sameIPorigs = setupWizObj.getFirewallExtIPList().equals(
					setupWizObj.getCRLDistrIPList());
			if (!sameIPorigs) {
				ipLength += setupWizObj.getCRLDistrIPList().size();
			}
		}

		// x carries on across the three loops below, so each source fills the slots right after
		// the previous one.
		String[] ipList = new String[ipLength];

		int x = 0;
		for (; x < nets.size(); x++) {
			ipList[x] = (String) nets.get(x);
		}

		if (!oneIPorig) {
			for (int i = 0; i < setupWizObj.getFirewallExtIPList().size(); i++) {
				ipList[x] = (String) setupWizObj.getFirewallExtIPList()
						.get(i);
				x++;
			}

			if (!sameIPorigs) {
				for (int i = 0; i < setupWizObj.getCRLDistrIPList().size(); i++) {
					ipList[x] = (String) setupWizObj
							.getCRLDistrIPList().get(i);
					x++;
				}
			}
		}

		try {
			// An existing file is deleted and rewritten from scratch, not merged.
			File f = new File(ConfigConst.WGCA_INI_FILE);
			if (f.exists()) {
				f.delete();
			}
			BufferedWriter bof = new BufferedWriter(new FileWriter(
					ConfigConst.WGCA_INI_FILE));
			bof.write("[default]");
			bof.newLine();
			bof.write("Organization = ");
			bof.write("\"" + setupWizObj.getCAOrg() + "\"");
			bof.newLine();
			// Keys run ExternalAddresses#1 to #n, and each value is quoted.
			for (int i = 0; i < ipList.length; i++) {
				bof.write("ExternalAddresses#" + (i + 1) + " = ");
				bof.write("\"" + ipList[i] + "\"");
				bof.newLine();
			}
			// Write errors are only logged and do not clear wgcaSuccess.
			bof.close();
		} catch (FileNotFoundException e) {
			logger.debug("Inside configureWGCA() method="+ e.getMessage());
		} catch (IOException e) {
			logger.debug("Inside configureWGCA() method="+ e.getMessage());
		}
	}

	/**
	 * Brings up the log collector and then the log server, builds the XML-RPC client on port 4121,
	 * waits for the ping, and sets the success flag in both INI files. Each failure before the INI
	 * writes clears logServerSuccess and returns false.
	 */
	private boolean configureLgServer() {
		logger.debug("Inside configureLgServer()");
		
		String oldUserDir = System.getProperty("user.dir");
		String wLogCollectorEbin = ConfigConst.INSTALL_TOP + File.separator + "wlcollector" + File.separator + "bin" ;
		// Changes the JVM-wide user.dir to the collector's bin directory; it is not restored in
		// this method.
		System.setProperty("user.dir",wLogCollectorEbin);
		
		try {
			logger.debug("Inside configureLgServer()- before calling wlcollector.exe -configstart -ekey");
			String password = setupWizObj.getEncryptionPassword();
			// The array form of exec passes the encryption password as one argument, so spaces or
			// quotes in it are not split by a shell. The process runs in the common bin directory.
			String[] cmdArray = new String[] {
					ConfigConst.INSTALL_TOP + "\\wlcollector\\bin\\wlcollector.exe",
					"-configstart", "-ekey", password };
			Process p = Runtime.getRuntime().exec(
					cmdArray, null, new File(ConfigConst.COMMON_TOP + "\\bin"));
			p.waitFor();
			int returnCode = p.exitValue();
			if (returnCode != 0) {
				WizardUtil
						.errorMessage("wlogserver install: can't install wlogserver");
				String errMsg = Resource.getString("configpane.ls.conf.error");
				logger.debug("Inside configureLgServer()- after calling wlcollector.exe -configstart -ekey error returnCode="+returnCode+" "+errMsg);
				holdErrorMsgs.add(Resource.getString("configpane.ls.failed")
						+ "\n");
				logServerSuccess = false;
				return false;
			}
		} catch (Exception e) {
			WizardUtil.errorMessage("wlogserver install: " + e.toString());
			String errMsg = Resource.getString("configpane.ls.unconfig.error")
					+ e.toString();
			logger.debug("Inside configureLgServer()- after calling wlcollector.exe -configstart -ekey Exception="+errMsg);
			holdErrorMsgs.add(Resource.getString("configpane.ls.failed")
					+ "\n");
			logServerSuccess = false;
			return false;
		}
		logger.debug("Inside configureLgServer()- after calling wlcollector.exe -configstart -ekey");
		
		try {
			logger.debug("Inside configureLgServer()- before calling wlogserver.exe -configstart");
			// Runs only after the collector has started successfully.
			Process p = Runtime.getRuntime().exec(
					"cmd.exe /C cd /D \"" + ConfigConst.COMMON_TOP
							+ "\\bin\" && \"" + ConfigConst.INSTALL_TOP
							+ "\\wlogserver\\bin\\wlogserver.exe\""
							+ " -configstart ");
			p.waitFor();
			int returnCode = p.exitValue();
			if (returnCode != 0) {
				WizardUtil
						.errorMessage("wlogserver install: can't install wlogserver");
				String errMsg = Resource.getString("configpane.ls.conf.error");
				holdErrorMsgs.add(Resource.getString("configpane.ls.failed")
						+ "\n");
				logger.debug("Inside configureLgServer()- after calling wlogserver.exe -configstart returnCode="+returnCode+" "+errMsg);
				logServerSuccess = false;
				return false;
			}
		} catch (Exception e) {
			WizardUtil.errorMessage("wlogserver install: " + e.toString());
			String errMsg = Resource.getString("configpane.ls.conf.error")
					+ e.toString();
			logger.debug("Inside configureLgServer()- after calling wlogserver.exe -configstart returnCode="+errMsg);
			holdErrorMsgs.add(Resource.getString("configpane.ls.failed")
					+ "\n");
			logServerSuccess = false;
			return false;
		}
		logger.debug("Inside configureLgServer()- after calling wlogserver.exe -configstart");

		logger.debug("Inside configureLgServer()- before  calling server.setConfig(config)");
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		URL url;
		String urlString = "https://localhost:4121/wgrpc1-auth";
		try {
			url = new URL(urlString);
			config.setServerURL(url);
			config.setBasicUserName(sAdmin);
			config.setBasicPassword(new String(setupWizObj
					.getAdminPwd()));

			config.setBasicEncoding("UTF-8");
			config.setEncoding("UTF-8");
			
			// Replaces the shared client so that it points at the log server.
			server = new XmlRpcClient();
			server.setConfig(config);
		} catch (Exception e) {
			WizardUtil.errorMessage("JavaClient: " + e.toString());
			String errMsg = Resource.getString("configpane.ls.xmlrpc.error")
					+ e.toString();
			logger.debug("Inside configureLgServer()- after  calling server.setConfig(config)="+errMsg);
			holdErrorMsgs.add(Resource.getString("configpane.ls.failed")
					+ "\n");
			logServerSuccess = false;
			return false;
		}

		logger.debug("Inside configureLgServer()- after  calling server.setConfig(config)");

		logger.debug("Inside configureLgServer()- before  calling queryServerStatus()");
		// Timeout uses the same 30 one-second attempts as the other servers.
		int status = queryServerStatus("Log Server", config, 30);
		if (status != 0) {
			WizardUtil
				.errorMessage("Timeout waiting for Log Server to start");
			holdErrorMsgs.add(Resource.getString("configpane.ls.failed")
					+ "\n");
			logger.debug("Inside configureLgServer()- after  calling queryServerStatus()="+Resource.getString("configpane.ls.timeout"));
			logServerSuccess = false;
			return false;
		}

		// Both the log server INI and the collector INI get their flag set. Failures are only
		// logged, so the method returns true once the ping has succeeded.
		try {
			RandomAccessFile raf = new RandomAccessFile(
					ConfigConst.WLOGSERVER_INI_FILE, "rw");
			String str = "";
			while ((str = raf.readLine()) != null) {
				if (str.contains("WizardSuccess")) {
					raf.seek(raf.getFilePointer() - 4);
					raf.writeBytes("1");
					break;
				}
			}
			raf.close();
		} catch (FileNotFoundException e) {
			logger.debug("Inside configureLgServer()- after  calling queryServerStatus() FileNotFoundException="+e.getMessage());
		} catch (IOException e) {
			logger.debug("Inside configureLgServer()- after  calling queryServerStatus() IOException="+e.getMessage());
		}

		try {
			RandomAccessFile raf = new RandomAccessFile(
					ConfigConst.WLCOLLECTOR_INI_FILE, "rw");
			String str = "";
			while ((str = raf.readLine()) != null) {
				if (str.contains("WizardSuccess")) {
					raf.seek(raf.getFilePointer() - 4);
					raf.writeBytes("1");
					break;
				}
			}
			raf.close();
		} catch (FileNotFoundException e) {
			logger.debug("Inside configureLgServer()- WLCOLLECTOR_INI_FILE after  calling queryServerStatus() FileNotFoundException="+e.getMessage());
		} catch (IOException e) {
			logger.debug("Inside configureLgServer()- WLCOLLECTOR_INI_FILE after  calling queryServerStatus() IOException="+e.getMessage());
		}
		return true;
	}

	// unconfigure servers
	private void unConfigureServers() {
		
		wizard.setNextBtn(false);
		logger.debug("Inside unConfigureServers() method");
		if (setupWizObj.isManagementServerInstalled()
				&& !setupWizObj.isManagementServerConfigured()) {
			try {
				logger.debug("Inside unConfigureServers() method-Before calling wmserver.exe -unconfig");

				Process p = Runtime
						.getRuntime()
						.exec(
								"cmd.exe /C cd /D \""
										+ ConfigConst.COMMON_TOP
										+ "\\bin\" && \""
										+ ConfigConst.INSTALL_TOP
										+ "\\wmserver\\bin\\wmserver.exe\""
										+ " -unconfig");
				p.waitFor();
			} catch (Exception e) {
				WizardUtil.errorMessage("JavaClient: unConfigureServers, mgmgt server="
						+ e.toString());
				String errMsg = Resource
						.getString("configpane.mgmt.unconfig.error")
						+ e.toString();
				logger.debug("Inside unConfigureServers() method-After calling wmserver.exe -unconfig failure="+errMsg);
				holdErrorMsgs.add(errMsg + "\n");
				managementServerSuccess = false;
			}
			logger.debug("Inside unConfigureServers() method-After calling wmserver.exe -unconfig");
		}
               
		wizard.setNextBtn(false);
		// Progress moves once per server slot, whether or not that server was unconfigured.
		jProgressBarSetup.setValue(current++);

		if ((setupWizObj.isReportServerInstalled())
				&& !setupWizObj.isReportServerConfigured()) {
			try {
				logger.debug("Inside unConfigureServers() method-Before calling wrserver.exe -unconfig");

				Process p = Runtime
						.getRuntime()
						.exec(
								"cmd.exe /C cd /D \""
										+ ConfigConst.COMMON_TOP
										+ "\\bin\" && \""
										+ ConfigConst.INSTALL_TOP
										+ "\\wrserver\\bin\\wrserver.exe\""
										+ " -unconfig");
				p.waitFor();
			} catch (Exception e) {
				WizardUtil.errorMessage("JavaClient: unConfigureServers, report server="
						+ e.toString());
				String errMsg = Resource
						.getString("configpane.rs.unconfig.error")
						+ e.toString();
				logger.debug("Inside unConfigureServers() method-After calling wrserver.exe -unconfig failure="+errMsg);
				holdErrorMsgs.add(errMsg + "\n");
				reportServerSuccess = false;
			}
			logger.debug("Inside unConfigureServers() method-After calling wrserver.exe -unconfig");
		}
                
		wizard.setNextBtn(false);
		jProgressBarSetup.setValue(current++);

		if ((setupWizObj.isLogServerInstalled())
				&& !setupWizObj.isLogServerConfigured()) {
			try {
				logger.debug("Inside unConfigureServers() method-Before calling wlogserver.exe -unconfig");
				// The log server slot unconfigures the collector first and then the log server. An
				// exception in either one clears logServerSuccess.
				Process p = Runtime
						.getRuntime()
						.exec(
								"cmd.exe /C cd /D \""
										+ ConfigConst.COMMON_TOP
										+ "\\bin\" && \""
										+ ConfigConst.INSTALL_TOP
										+ "\\wlcollector\\bin\\wlcollector.exe\""
										+ " -unconfig");
				p.waitFor();

				p = Runtime
						.getRuntime()
						.exec(
								"cmd.exe /C cd /D \""
										+ ConfigConst.COMMON_TOP
										+ "\\bin\" && \""
										+ ConfigConst.INSTALL_TOP
										+ "\\wlogserver\\bin\\wlogserver.exe\""
										+ " -unconfig");
				p.waitFor();
			} catch (Exception e) {
				WizardUtil.errorMessage("JavaClient: unConfigureServers, log server="
						+ e.toString());
				String errMsg = Resource
						.getString("configpane.ls.unconfig.error")
						+ e.toString();
				logger.debug("Inside unConfigureServers() method-After calling wlogserver.exe -unconfig failure="+errMsg);
				holdErrorMsgs.add(errMsg + "\n");
				logServerSuccess = false;
			}
			logger.debug("Inside unConfigureServers() method-After calling wlogserver.exe -unconfig");
		}
		jProgressBarSetup.setValue(current++);
               
		if ((setupWizObj.isQuarantineServerInstalled())
				&& !setupWizObj.isQuarantineServerConfigured()) {
			try {
				logger.debug("Inside unConfigureServers() method-Before calling wqserver.exe -unconfig");

				Process p = Runtime
						.getRuntime()
						.exec(
								"cmd.exe /C cd /D \""
										+ ConfigConst.COMMON_TOP
										+ "\\bin\" && \""
										+ ConfigConst.INSTALL_TOP
										+ "\\wqserver\\bin\\wqserver.exe\""
										+ " -unconfig");
				p.waitFor();
			} catch (Exception e) {
				WizardUtil.errorMessage("JavaClient: unConfigureServers, quarantine server="
						+ e.toString());
				String errMsg = Resource
						.getString("configpane.qs.unconfig.error")
						+ e.toString();
				logger.debug("Inside unConfigureServers() method-After calling wqserver.exe -unconfig failure="+errMsg);
				holdErrorMsgs.add(errMsg + "\n");
				quarantineServerSuccess = false;
			}
			logger.debug("Inside unConfigureServers() method-After calling wqserver.exe -unconfig");
		}

	}

	// send log server ip and password to the report server
	private int setupLogServer() {
		try {
			logger.debug("Inside setupLogServer() method before calling server.execute reporting.get_report_server_config");
			HashMap res = (HashMap) server.execute("reporting.get_report_server_config", new Vector());
			logger.debug("After calling reporting.get_report_server_config");
			// The reply must contain these four keys and a log_servers array; the values are sent
			// back as strings.
			String maxDbSize = res.get("max_db_size").toString();
			String reportDirPath = res.get("report_dir_path").toString();
			String summaryReportTime = res.get("summary_report_time").toString();
			String deletionTime = res.get("deletion_time").toString();
			Object[] logServers = (Object[]) res.get("log_servers");

			Vector params = new Vector();
			HashMap set_params = new HashMap();
			new HashMap();
			Vector log_server_vector = new Vector();
			params.removeAllElements();
			set_params.clear();

			boolean notFound = true;
			int i = 0;
			// Copies entries into the new vector until the one whose ip matches the wizard's log
			// server IP. That entry gets the password and the loop stops.
			while (i < logServers.length) {
				HashMap logServer = (HashMap) logServers[i];
				log_server_vector.add(logServer);
				if (!logServer.get("ip").equals(setupWizObj.getLogServerIP())) {
					i++;
					continue;
				}
				// An empty log server password is replaced by the admin password and stored back
				// into setupWizObj, so later reads see the same value.
				if ("".equals(setupWizObj.getLogServerPassword())) {
					setupWizObj.setLogServerPassword(setupWizObj.getAdminPwd());
				}
				logServer.put("password", setupWizObj.getLogServerPassword());
				notFound = false;
				break;
			}
			// When no entry matches, a new one is added with the fixed name "test", the wizard's
			// IP and the chosen password.
			if (notFound) {
				HashMap logServer = new HashMap();
				logServer.put("name", "test");
				logServer.put("ip", setupWizObj.getLogServerIP());
				if ("".equals(setupWizObj.getLogServerPassword())) {
					setupWizObj.setLogServerPassword(setupWizObj.getAdminPwd());
				}
				logServer.put("password", setupWizObj.getLogServerPassword());
				log_server_vector.add(logServer);
			}

			set_params.put("max_db_size", maxDbSize);
			set_params.put("report_dir_path", reportDirPath);
			set_params.put("deletion_time", deletionTime);
			set_params.put("summary_report_time", summaryReportTime);
			set_params.put("log_servers", log_server_vector);
			params.addElement(set_params);

			logger.debug("Before calling reporting.set_report_server_config");
			server.execute("reporting.set_report_server_config", params);
			logger.debug("After calling reporting.set_report_server_config");
			return 0;
		} catch (XmlRpcException e) {
			WizardUtil.debugMessage("Exception within XML-RPC:  (Api Method setServerConfig())" + e.getMessage());
			logger.debug("Exception within XML-RPC:  report server (Api Method setServerConfig())" + e.getMessage());
			return -1;
		}
	}

	// server status ping.
	private int queryServerStatus(String server_name,
			XmlRpcClientConfigImpl config, int timeout) {

		// Pings the server with agent.status_ping until it answers or the tries run out. Returns 0
		// only for the exact reply "OK".
		XmlRpcClient query_server;
		Vector empty_params = new Vector();

		query_server = new XmlRpcClient();
		query_server.setConfig(config);

		// Each attempt that fails with XmlRpcException (server not listening yet) sleeps one
		// second, so a timeout of 30 allows about 30 tries.
		while (timeout-- > 0) {
			try {
				String pingResult = ((String) query_server.execute(
						"agent.status_ping", empty_params)).toString();
				// Any other reply fails at once, without further retries.
				if (pingResult.equals("OK"))
					return 0;
				logger.error(server_name + ": agent.status_ping returned "
						+ pingResult);
				return -1;
			} catch (XmlRpcException e) {
				// server not up yet, wait and retry
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
				}
			} catch (Exception e) {
				// Errors other than XML-RPC ones, such as a reply that is not a string, also end
				// the wait with -1.
				logger.error(server_name + ": error in status ping" + ", URL="
						+ config.getServerURL().toString() + " Agent.status="
						+ e.getMessage());
				return -1;
			}

		}

		logger.error(server_name + ": unable to query server status"
				+ ", URL=" + config.getServerURL().toString());
		return -1;
	}

	// configure management server
	private boolean configureMgmtServer() {
		// Writes the CA and management request files, starts the management server, waits for its
		// ping, optionally pushes the firewall config, then sets the INI success flag.
		logger.debug("Inside configureMgmtServer() method");
		
		// configCAServerProp reports failure through wgcaSuccess only. configDVCPServerProp sets
		// managementServerSuccess, which the check below tests.
		configCAServerProp();
		configDVCPServerProp();
		
		logger.debug("Inside configDVCPServerProp() after configCAServerProp() and configDVCPServerProp()");
		if (managementServerSuccess) {
			try {
				logger.debug("Inside configDVCPServerProp() before calling wmserver.exe -configstart");
				// Paths come from system properties here, not from ConfigConst as in the other
				// server commands.
				Process p = Runtime.getRuntime().exec(
						"cmd.exe /C cd /D \""
								+ System.getProperty("COMMON_TOP")
								+ "\\bin\" && \""
								+ System.getProperty("INSTALL_TOP")
								+ "\\wmserver\\bin\\wmserver.exe\""
								+ " -configstart");
				p.waitFor();
				int returnCode = p.exitValue();
				if (returnCode != 0) {
					WizardUtil
							.errorMessage("wmserver install: can't install wmserver");
					
					logger.debug("Inside configDVCPServerProp() after calling wmserver.exe -configstart return code="+returnCode);
					
					holdErrorMsgs.add(Resource
							.getString("configpane.mgmt.failed")
							+ "\n");
					managementServerSuccess = false;
					return false;
				}
			} catch (Exception e) {
				WizardUtil.errorMessage("wmserver install: " + e.toString());
				logger.debug("Inside configDVCPServerProp() after calling wmserver.exe -configstart exception=");
				holdErrorMsgs.add(Resource.getString("configpane.mgmt.failed")
						+ "\n");
				managementServerSuccess = false;
				return false;
			}

			XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
			URL url;
			// This endpoint uses plain http on port 4113, while the other servers use https.
			String urlString = "http://localhost:4113/wgrpc1-auth";

			try {
				url = new URL(urlString);
				config.setServerURL(url);
				config.setBasicUserName(sAdmin);
				config.setBasicPassword(new String(
						setupWizObj.getAdminPwd()));

				config.setBasicEncoding("UTF-8");
				config.setEncoding("UTF-8");

				server = new XmlRpcClient();
				server.setConfig(config);
			} catch (Exception e) {
				WizardUtil.errorMessage("JavaClient: " + e.toString());
				logger.debug("Inside configDVCPServerProp() XmlRpcClientConfigImpl exception=");
				holdErrorMsgs.add(Resource
						.getString("configpane.mgmt.failed")
						+ "\n");
				managementServerSuccess = false;
				return false;
			}

			int status = queryServerStatus("Management Server", config, 30);
			if (status != 0) {
				WizardUtil
						.errorMessage("Timeout waiting for Management Server to start");
				holdErrorMsgs.add(Resource
						.getString("configpane.mgmt.timeout"));
				logger.debug("Inside configDVCPServerProp() after queryServerStatus() Timeout waiting for Management Server to start");
				managementServerSuccess = false;
				return false;
			}

			// The firewall config is only changed when a firewall IP was entered; a failed save
			// fails the management step.
			if (setupWizObj.getFirewallIP() != null
					&& setupWizObj.getFirewallIP().length() != 0) {
					if (!saveFireboxProp()) {
						WizardUtil.errorMessage("Failed during saveFireboxProp() method");
						String errMsg = Resource.getString("configpane.mgmt.fb.failed.1");
						logger.debug("Inside configDVCPServerProp()-saveFireboxProp() ="+errMsg);
						holdErrorMsgs.add(errMsg
								+ "\n");
						managementServerSuccess = false;
						return false;
					}
				
			}
			
			// INI problems are only logged and the method still returns true.
			try {
				RandomAccessFile raf = new RandomAccessFile(
						ConfigConst.WMSERVER_INI_FILE, "rw");
				String str = "";
				while ((str = raf.readLine()) != null) {
					if (str.contains("WizardSuccess")) {
						raf.seek(raf.getFilePointer() - 4);
						raf.writeBytes("1");
						break;
					}
				}
				raf.close();
			} catch (FileNotFoundException e) {
				logger.debug("Inside configDVCPServerProp()-FileNotFoundException() ="+e.getMessage());
			} catch (IOException e) {
				logger.debug("Inside configDVCPServerProp()-IOException() ="+e.getMessage());
			}
		} else {
			return false;
		}

		return true;
	}

	// update WGAuth master password, add admin user
	private boolean updateWGAuthMasterPassword() {
		// Sets the store's master password to the admin password and adds the admin user. It
		// returns false, with wgcaSuccess cleared and an error label, when init returns non-zero
		// or when anything is thrown, including Errors such as a native library that fails to
		// load.
		logger.debug("Inside updateWGAuthMasterPassword() method");
		
		boolean valueToReturn = true;
		int status = 0;
		try {
			logger.debug("Inside updateWGAuthMasterPassword() method-Before calling WgauthPassword.InitWgauth()");
			status = WgauthPassword.InitWgauth(setupWizObj.getAdminPwd());
			logger.debug("Inside updateWGAuthMasterPassword() method-After calling WgauthPassword.InitWgauth()="+status);
			
			String adminUser = sAdmin;
			if (status != 0) {
				passwordLabel.setText(Resource.getString("configpane.masterkey_generation.error"));
				passwordLabel.setIcon(new ImageIcon (getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
				holdErrorMsgs.add(Resource
						.getString("configpane.masterkey_generation.error")
						+ "\n");
				logger.debug("Inside updateWGAuthMasterPassword() method-After calling WgauthPassword.InitWgauth()="+Resource
						.getString("configpane.masterkey_generation.error"));
				wgcaSuccess = false;
				valueToReturn = false;
				return valueToReturn;
			}
			logger.debug("Inside updateWGAuthMasterPassword() method-Before calling  WgauthPassword.AddUser()");
			// The AddUser result is only logged; a non-zero value does not fail this method.
			int err = WgauthPassword.AddUser(adminUser, setupWizObj
					.getAdminPwd());
			logger.debug("Inside updateWGAuthMasterPassword() method-After calling  WgauthPassword.AddUser()="+err);

		} catch (java.lang.Error e1) {
			passwordLabel.setText(Resource.getString("configpane.lib.load.error"));
			passwordLabel.setIcon(new ImageIcon (getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
			holdErrorMsgs.add(Resource.getString("configpane.lib.load.error") + "\n");
			logger.debug("Inside updateWGAuthMasterPassword() method-After calling  WgauthPassword.AddUser(),Error ="+Resource.getString("configpane.lib.load.error"));
			wgcaSuccess = false;
			valueToReturn = false;
			return valueToReturn;
		} catch (Exception e) {
			passwordLabel.setText(Resource.getString("configpane.lib.load.error"));
			passwordLabel.setIcon(new ImageIcon (getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
			holdErrorMsgs.add(Resource
					.getString("configpane.lib.load.error")
					+ "\n");
			logger.debug("Inside updateWGAuthMasterPassword() method-After calling  WgauthPassword.AddUser(), Exception="+Resource
					.getString("configpane.lib.load.error") );
			wgcaSuccess = false;
			valueToReturn = false;
			return valueToReturn;
		}
		passwordLabel.setText(Resource.getString("configpane.admin.pwdset"));	
		passwordLabel.setIcon(new ImageIcon (getClass().getResource("/com/oblato/csmsetupwizard/images/check_button.png")));
		return valueToReturn;

	}

	// configure DVCP server
	private void configDVCPServerProp() {
		// Builds the management server's config request and writes it as an XML-RPC
		// "dvcp.set_config" request into a file, not over the network. Failures clear
		// managementServerSuccess.
		logger.debug("Inside configDVCPServerProp() method");
		Vector param = new Vector();
		Hashtable hash = new Hashtable();

		FileReader fr = null;
		try {
			// The random lock from jbInit, the debug flag and the license list go into every
			// request.
			hash.put("lock", new Integer(instance_lock));
			hash.put("debug", new Boolean(setupWizObj.getDVCPDebug()));
			hash.put("license_list", setupWizObj.getDVCPLicenseList());
			// In NEW mode the config text is read from the INI config file. Otherwise the stored
			// config, info and keys are sent as byte arrays.
			if (setupWizObj.getServerMode() == "NEW") {
				File file = new File(ConfigConst.INI_DVCPCFG_FILENAME);
				// The buffer is sized from the file length in bytes. read is called until ready()
				// turns false, with each read adding to the offset.
				int size = (int) file.length();
				int chars_read = 0;
				fr = new FileReader(file);
				char[] data = new char[size];

				while (fr.ready()) {
					chars_read += fr.read(data, chars_read, size - chars_read);
				}
				fr.close();

				String str = new String(data);
				hash.put("config", str);
			} else {
				hash.put("config", setupWizObj.getDVCPCfg()
						.getBytes());
				hash.put("info", setupWizObj.getDVCPInfo().getBytes());
				hash.put("keys", setupWizObj.getDVCPKeys().getBytes());
			}
			param.addElement(hash);
		} catch (FileNotFoundException e) {
			WizardUtil.errorMessage("JavaClient: " + e.toString());
			String errMsg = Resource
					.getString("configpane.dvcp.config.file.error")
					+ e.toString();
			logger.debug("Inside configDVCPServerProp() method-"+errMsg);
			holdErrorMsgs.add(errMsg + "\n");
			managementServerSuccess = false;
		}

		catch (IOException e) {
			WizardUtil.errorMessage("JavaClient: " + e.toString());

			String errMsg = Resource
					.getString("configpane.dvcp.config.file.error")
					+ e.toString();
			logger.debug("Inside configDVCPServerProp() method-"+errMsg);
			holdErrorMsgs.add(errMsg + "\n");
			managementServerSuccess = false;
		}

		// Skips writing the file when reading the config failed.
		if (!managementServerSuccess) {
			return;
		}

		FileOutputStream fo = null;
		try {
			fo = new FileOutputStream(ConfigConst.DVCP_CFG_FILENAME);
			MyXmlWriter xmlfo = new MyXmlWriter(fo);
			xmlfo.writeRequest("dvcp.set_config", param);
			xmlfo.flush();
			fo.close();
			// Sets the flag back to true after a successful write.
			managementServerSuccess = true;
		} catch (Exception e) {
			WizardUtil.errorMessage("JavaClient: " + e.toString());
			String errMsg = Resource
					.getString("configpane.dvcp.saving.error")
					+ e.toString();
			logger.debug("Inside configDVCPServerProp() method Exception-"+errMsg);
			holdErrorMsgs.add(errMsg + "\n");
			managementServerSuccess = false;
		} finally {
			fo = null;
		}
		fo = null;
	}

	// configure CA cert
	private void configCAServerProp() {
		// Builds the CA settings and writes them as an XML-RPC "wgca.set_config" request into a
		// file. It also fills in the CRL distribution addresses in setupWizObj, which
		// configureWGCA reads later.
		logger.debug("Inside configCAServerProp() method");

		Vector param = new Vector();
		Hashtable hash = new Hashtable();

		// MIGRATION mode forces the CA key size to the migration constant before it is read below.
		if (setupWizObj.getServerMode().equals("MIGRATION"))
			setupWizObj.setCAKeyBits(ConfigConst.CA_KEY_BIT_MIGRATION);

		hash.put("ca_common_name", setupWizObj.getCACommonName());
		hash.put("ca_organization", setupWizObj.getCAOrg());

		// Optional numeric settings are included only when non-empty, and they must be decimal
		// strings because new Integer parses them.
		if (setupWizObj.getCACertLife() != null
				&& !setupWizObj.getCACertLife().equals("")) {
			hash.put("ca_cert_lifetime", new Integer(setupWizObj
					.getCACertLife()));
		}
		if (setupWizObj.getCAKeyBits() != null
				&& !setupWizObj.getCAKeyBits().equals("")) {
			hash.put("ca_key_bits", new Integer(setupWizObj.getCAKeyBits()));
		}

		if (setupWizObj.getClientCertLife() != null
				&& !setupWizObj.getClientCertLife().equals("")) {
			hash.put("client_cert_lifetime", new Integer(setupWizObj
					.getClientCertLife()));
		}

		if (setupWizObj.getClientKeyBits() != null
				&& !setupWizObj.getClientKeyBits().equals("")) {
			hash.put("client_key_bits", new Integer(setupWizObj
					.getClientKeyBits()));
		}
		
		// In bridge mode the CRL list is replaced with just the local IP. An empty local IP falls
		// back to the host's address.
		if (ConfigUtils.isBridgeMode(setupWizObj.getPropManager())) {
			String hostip = "";
			hostip = setupWizObj.getLocalIP(); 
			if (hostip.length() == 0) {
				try {
					hostip = InetAddress.getLocalHost().getHostAddress();
				} catch (Exception e) {
					String errMsg = Resource.getString("configpane.hostip.error")
						+ e.toString();
					configureMgmtLabel.setText(errMsg);
					configureMgmtLabel.setIcon(new ImageIcon (getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
					logger.debug("Inside configCAServerProp() method-Exception="+errMsg);
					holdErrorMsgs.add(errMsg + "\n");
				}
			}
			ArrayList list = new ArrayList();
			list.add(hostip);
			setupWizObj.setCRLDistrIPList(list);
		} else {
			// Outside bridge mode, an existing CRL list is kept, and only an empty one is filled
			// with the host's address.
			if (setupWizObj.getCRLDistrIPList().isEmpty()) {
				ArrayList list = new ArrayList();
				try {
					list.add(InetAddress.getLocalHost().getHostAddress());
					setupWizObj.setCRLDistrIPList(list);
				} catch (UnknownHostException e) {
						WizardUtil.errorMessage(e.getMessage());
						logger.debug("Inside configCAServerProp() method-UnknownHostException="+e.getMessage());
				}
			}
		}

		hash.put("crl_distribution_ip", new Vector(setupWizObj.getCRLDistrIPList()));
		hash.put("crl_distribution_port", new Integer(ConfigConst.CRL_DISTRIBUTION_PORT));

		if (setupWizObj.getCRLPubPeriod() != null
				&& !setupWizObj.getCRLPubPeriod().equals("")) {
			hash.put("crl_publication_period", new Integer(setupWizObj
					.getCRLPubPeriod()));
		}

		hash.put("debug", new Boolean(setupWizObj.getCADebug()));
		param.addElement(hash);

		FileOutputStream fo = null;
		try {
			// Failures here clear wgcaSuccess, not managementServerSuccess, so the management
			// server is still started.
			fo = new FileOutputStream(ConfigConst.WGCA_CFG_FILENAME);
			MyXmlWriter xmlfo = new MyXmlWriter(fo);
			xmlfo.writeRequest("wgca.set_config", param);
			xmlfo.flush();
			fo.close();
		} catch (XmlRpcException e) {
			WizardUtil.debugMessage("Exception within XML-RPC: " + e.toString());
			String errMsg = Resource.getString("configpane.ca.saving.error")
					+ e.toString();
			logger.debug("Inside configCAServerProp() method-XmlRpcException="+errMsg);
			holdErrorMsgs.add(errMsg + "\n");
			wgcaSuccess = false;
		} catch (Exception e) {
			WizardUtil.errorMessage("JavaClient: " + e.toString());
			String errMsg = Resource.getString("configpane.ca.saving.error")
					+ e.toString();
			logger.debug("Inside configCAServerProp() method-exception="+errMsg);
			holdErrorMsgs.add(errMsg + "\n");
			wgcaSuccess = false;
		} finally {
			fo = null;
		}
		fo = null;
	}

	// get network interface, return a vector
	private Vector<Object> getInterfaces() {
		// Collects the IPv4 addresses of every interface except the one named "lo". Returns null
		// on any exception, which configureWGCA treats as an error.
		try {
			Vector list = new Vector();
			Enumeration ifaces = NetworkInterface.getNetworkInterfaces();
			while (ifaces.hasMoreElements()) {
				NetworkInterface iface = (NetworkInterface) ifaces
						.nextElement();
				if (iface.getName().equals("lo")) continue;
				Enumeration addresses = iface.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = (InetAddress) addresses
							.nextElement();
					String ip = address.getHostAddress();
					// Addresses that contain a colon are IPv6 and are skipped.
					if (-1 == ip.indexOf(':')) list.add(ip);
				}
			}

			return list;
		} catch (Exception e) {
			return null;
		}
	}

	// save to firebox
	private boolean saveFireboxProp() {
		// Applies the management server policy to the firewall. Janus boxes have their policy
		// changed and uploaded through the appliance manager. Other boxes get a rewritten cfg
		// file, pushed over an mpf connection, followed by a restart.
		String host = setupWizObj.getFirewallIP();
		String password = setupWizObj.getFirewallConfigPwd();
		String cmd_receive = "put_binfile \"" + ConfigConst.CFG_FILENAME + "\""
				+ " wg.cfg";
		String cmd_newcfg = "put_binfile \"" + ConfigConst.NEW_CFG_FILENAME
				+ "\"" + " wg.cfg";
		mpfSocket socket_init = new mpfSocket();

		// modify current cfg file on Janus and push down to Firebox
		if (setupWizObj.isJanusBox()) {
			
			// If NAT policies are set but the config is not to be pushed,
			// there is no need to modify the cfg file.
			if(setupWizObj.isNATPolicySet() && !setupWizObj.isPushConfigSet()) {
				// Nothing is changed or uploaded in this case, and the step counts as successful.
				return true;
			}
			
			// Must run before handleUploadConfig, because it sets the hostIp field that the
			// upload's version check shows.
			if (!modifyJanusCfgFile()) {
				return false;
			}
			
			try {
	            // The Janus path returns here and never opens the mpf socket below.
	            if (handleUploadConfig (host, "admin", password)) {
	            	return true;
	            } else {
					return false;
				}
				
			} catch (Throwable e1) {
				String errMsg = Resource.getString("configpane.firebox.saving.error")
				+ e1.toString();
				setupWizObj.setErrorMsg(errMsg);
				return false;
			}
			
		} else {
			// modify the cfg file
			if (!modifyWfsCfgFile()) {
				// The cfg file written here is the one pushed below. Both places pick it by the
				// same getConvertedBasicDVCP flag, so they stay in step.
				return false;
			}
		}

		try {
			// Connects on port 4105 with 5000 as the last argument. A connection failure
			// disconnects and returns false with the wizard error message set.
			socket_init.connect(host, password, 4105, 5000);
		} catch (Exception e) {
			WizardUtil.errorMessage("mpf connection: " + e.toString());
			String errMsg = Resource.getString("configpane.firebox.connection.error")
					+ e.toString();
			setupWizObj.setErrorMsg(errMsg);
			socket_init.disconnect();
			socket_init = null;
			return false;
		}

		try {
			if (setupWizObj.getConvertedBasicDVCP()) {
				socket_init.doCommand(cmd_newcfg);
			} else {
				socket_init.doCommand(cmd_receive);
			}

		} catch (Exception e) {
			WizardUtil.errorMessage("mpf connection: " + e.toString());
			String errMsg = Resource.getString("configpane.firebox.saving.error")
					+ e.toString();
			setupWizObj.setErrorMsg(errMsg);
			socket_init.disconnect();
			socket_init = null;
			return false;
		}

		try {
			// Old CA files are removed only for a MIGRATION of an advanced setup.
			if (setupWizObj.getServerMode() == "MIGRATION") {
				if (setupWizObj.getIsAdvancedDVCP()) {
					socket_init.doCommand("list_permfile");
					String hasPerms = socket_init.getLastResult();
					// Entries of the listing whose name parses as an integer are deleted, and
					// other names are left alone by this loop.
					String[] perms = hasPerms.split("\n");
					for (int i = 0; i < perms.length; i++) {
						String cert = perms[i];
						try {
							int certIdx = Integer.parseInt(cert);
							socket_init.doCommand("del_permfile " + cert);
						} catch (Exception e) {
							// only delete the ints, skip others
						}
					}

					// After the numbered files, a fixed set of named CA and config files is
					// deleted.
					socket_init.doCommand("uds fbca -self_defenestrate");
					socket_init.doCommand("del_permfile dvcp.cfg");
					socket_init.doCommand("del_permfile dvcp.keys");
					socket_init.doCommand("del_permfile dvcp.info");
					socket_init.doCommand("del_permfile SOHO-Admin");
					socket_init.doCommand("del_permfile wgcert.pem");
					socket_init.doCommand("del_permfile wgpvk.pem");
					socket_init.doCommand("del_permfile cacert.pem");
					socket_init.doCommand("del_permfile wgca.ver");
				}
			}
		} catch (Exception e) {
			WizardUtil.errorMessage("mpf connection: " + e.toString());
			String errMsg = Resource
					.getString("configpane.removing.ca.error")
					+ e.toString();
			configureMgmtLabel.setText(errMsg);
			configureMgmtLabel.setIcon(new ImageIcon (getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
						
			holdErrorMsgs.add(errMsg + "\n");
			wgcaSuccess = false;
			socket_init.disconnect();
			socket_init = null;
			return false;
		}

		try {
			// force save, reboot
			String cmd = "sync";
			// The commands are sync, restart and reboot, in that order. If any of them throws, a
			// reboot is tried again, and the method returns true either way.
			socket_init.doCommand(cmd);
			cmd = "restart";
			socket_init.doCommand(cmd);
			cmd = "reboot";
			socket_init.doCommand(cmd);
		} catch (Exception e) {
			WizardUtil.errorMessage("mpf connection: " + e.toString());
			// Don't need to notify if restart got an exception
			try {
				String cmd = "reboot";
				socket_init.doCommand(cmd);
				return true;
			} catch (Exception e1) {
				return true;
			}
		} finally {
			// Runs on every path out of the restart block, including the early returns in its
			// catch.
			socket_init.disconnect();
			socket_init = null;
		}
		return true;
	}

	// add the management server gateway policy to the Janus config
	private boolean modifyJanusCfgFile() {
		
		//--------------------------------
		// First figure out the <for-version> in the config 
		// file and set a flag (userDefinedSnat) to determined
		// if we should be trying to set a user-defined or embedded
		// SNAT in the gateway policy.  JanusBoxes in version 11.4 and 
		// above should be trying to set a user-defined SNAT rule.
		//
		// Also check for WFP version for the ifdevname change.
		//--------------------------------
		boolean userDefinedSnat = false;
		// The header's for-version drives three switches. For example, "11.5" gives ifdevname off
		// (below 11.7), DLP off (below 11.8) and user-defined SNAT on (at least 11.4).
		String v = ((ConfigHeaderObj) setupWizObj.getPropManager().getProp(ConfigHeaderObj.TAG, ""))
				.getForVersion();
		logger.debug("config file's <for-version>=" + v);
		
		try {
			setupWizObj.getPropManager().setWriteIfDevNameFlag(CatalogReader.compareVersion(v, "11.7") >= 0);
			setupWizObj.getPropManager().setWriteDlpFlag(CatalogReader.compareVersion(v, "11.8") >= 0);
			if(CatalogReader.compareVersion(v, NEW_SNAT_VERSION) >= 0) {
				userDefinedSnat = true;
			}
		} catch (Exception comparisonFailure) {
			logger.error("Error checking config file <for-version>: " + comparisonFailure);
		}	
		//--------------------------------
		//	Begin setting up the Janus specific policy for
		// the Management Server
		//--------------------------------
		
		hostIp = setupWizObj.getLocalIP(); 
		// An empty local IP falls back to the host's address; if that lookup fails the method
		// returns false.
		if (hostIp.length() == 0) {
			try {
				hostIp = InetAddress.getLocalHost().getHostAddress();
			} catch (Exception e) {
				String errMsg = Resource.getString("configpane.hostip.error")
					+ e.toString();
				configureMgmtLabel.setText(errMsg);
				configureMgmtLabel.setIcon(new ImageIcon (getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
				holdErrorMsgs.add(errMsg + "\n");
				return false;
			}
		}
		
		// get service-icon object
		
		ServiceIconObj wgDvcp = (ServiceIconObj) setupWizObj.getPropManager().getProp(
				"service-icon", "WG-Mgmt-Server");
		// Reuses the existing service icon when one exists, and otherwise creates a new one with
		// that name.
		if (wgDvcp == null) {
			wgDvcp = PolicyObjUI.newServiceIconObj(setupWizObj.getPropManager(),
					"WG-Mgmt-Server", "",
					"WG-Mgmt-Server");
		}
		PolicyObjUI uiPolicyObj = new PolicyObjUI(setupWizObj.getPropManager(),
				wgDvcp);
		// Add src addr "Any-External"
		uiPolicyObj.clearTmpFromAddrs();
		// Source is always the Any-External alias. The destination is picked below by mode and
		// version.
		uiPolicyObj.addTmpFromAddr(new WFSAddrAliasName(
				"Any-External"));
		// Dst address hostip
		uiPolicyObj.clearTmpToAddrs();
		SystemParamsObj sysParamsObj = (SystemParamsObj) setupWizObj.getPropManager().getProp(
				"system-parameters", "");
		ArrayList extAddrs = setupWizObj.getFirewallExtIPList();
		try {
            if (ConfigUtils.isBridgeMode(setupWizObj.getPropManager())) {
                // In bridge mode, use the host IP address as the destination.
                uiPolicyObj.addTmpToAddr(new WFSAddrHostIpStr(hostIp));
			} else if (!userDefinedSnat) {

				/*
				 *  Use the embedded SNAT in case the
				 *  userDefinedSnat flag is set to false. 
				 */
				
				logger.info("Creating management server's gateway policy with embedded SNAT");
                
                // One static NAT entry is added per firewall external address, each mapped to the
                // host IP with 0 as the last argument.
                for (int i=0; i<extAddrs.size(); i++) {
                    String extAddr = (String) extAddrs.get(i);
                    uiPolicyObj.addTmpToAddr(new WFSAddrStaticNatObj(extAddr,
                                                                     hostIp,
                                                                     0));
                }
			} else {
				
				/* 
				 * In case the <for-version> flag was >= 11.4 use the 
				 * user-defined SNAT in the gateway policy.
				 */
				
				logger.info("Creating management server's gateway policy with user-defined SNAT");

				String name = wgDvcp.getName();
				IPropertyManager pm = setupWizObj.getPropManager();
            
				// Existing NAT and alias objects with the service name are deleted first, so they
				// are not left over when new ones are created.
				Object actionObj = pm.getProp("nat", name);
				if (actionObj != null) {
					logger.info("Deleting existing SNAT action '" + name + "'");
					pm.delProp(actionObj);
				}
				Object alias = pm.getProp("alias", name + ".snat");
				if (alias != null) {
					logger.info("Deleting existing SNAT action alias '" + name + "'");
					pm.delProp(alias);
				}
				
				// Now create the supporting objects for the SNAT
				// within the gateway policy
				WFSAddrStaticNatObj actionS = ConfigUtils.createWfsAddrStaticNat(pm,name,"Firebox", hostIp, 0);
				// A null result means the supporting objects could not be created, and the policy
				// is not saved.
				if (null == actionS) {
					logger.error("Error creating SNAT related objects for management server's gateway policy.");
					return false;
				}
				uiPolicyObj.addTmpToAddr(actionS);
			}
		} catch (Throwable e) {
			String errMsg = Resource.getString("configpane.modifying.firebox.error")
					+ e.toString();
			configureMgmtLabel.setText(errMsg);
			configureMgmtLabel.setIcon(new ImageIcon (getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
			holdErrorMsgs.add(errMsg + "\n");
			return false;
		}

		// Saves only after a destination has been added without an exception.
		uiPolicyObj.savePolicyToDB();

		return true;
	}
	
	// modify wgmgmt.cfg file
	private boolean modifyWfsCfgFile() {
		// Writes a cfg file made of the stored config text followed by management server lines.
		// The file is later pushed by saveFireboxProp. On failure it returns false with the wizard
		// error message set.
		String hostip = "";
		
		hostip = setupWizObj.getLocalIP(); 
		if (hostip.length() == 0) {
			try {
				hostip = InetAddress.getLocalHost().getHostAddress();
			} catch (Exception e) {
				WizardUtil.errorMessage("host ip address: " + e.toString());
				return false;
			}
		}
		
		Date date = new Date();
		String currDate = date.toString();
		BufferedWriter bof = null;

		try {
                        
			// The file name follows getConvertedBasicDVCP, and saveFireboxProp uses the same flag
			// to pick which file to push.
			if (setupWizObj.getConvertedBasicDVCP()) {
				bof = new BufferedWriter(new FileWriter(
						ConfigConst.NEW_CFG_FILENAME));
			} else {
				bof = new BufferedWriter(
						new FileWriter(ConfigConst.CFG_FILENAME));
			}
			bof.write(setupWizObj.getCfg());
			bof.write("networking.dvcpsv.enable: 0");
			bof.newLine();
			bof
					.write("config.oblato.dvcp.server.00.ip: " + hostip);

			bof.newLine();

			ArrayList ip_mgmt_list = setupWizObj.getFirewallExtIPList();
			
			String firewallExtIP = "";
			if(ip_mgmt_list.isEmpty()) {
				
			} else {
				firewallExtIP = (String)ip_mgmt_list.get(0);
			}
			
			// When the service already exists only its host, NAT and port lines are written.
			// Otherwise the full service definition is written.
			if (setupWizObj.getHasDVCPServiceProp()) {
				bof
						.write("services.wg_dvcp.incoming.hosts.internal: "
								+ firewallExtIP);
				bof.newLine();
				bof.write("services.wg_dvcp.incoming.nat: " + firewallExtIP
						+ "-" + hostip);
				bof.newLine();
				bof.write("services.wg_dvcp.port_number: 4109-4113");
				bof.newLine();
			} else {
				bof.write("services.wg_dvcp.client_ports: ignore");
				bof.newLine();
				bof.write("services.wg_dvcp.comment: Service added on "
						+ currDate);
				bof.newLine();
				bof.write("services.wg_dvcp.icon_name: generic");
				bof.newLine();
				bof.write("services.wg_dvcp.incoming.allowed.command: ");
				bof.newLine();
				bof.write("services.wg_dvcp.incoming.allowed.count: 10");
				bof.newLine();
				bof.write("services.wg_dvcp.incoming.allowed.interval: 15");
				bof.newLine();
				bof.write("services.wg_dvcp.incoming.allowed.log_level: debug");
				bof.newLine();
				bof
						.write("services.wg_dvcp.incoming.allowed.notification: no");
				bof.newLine();
				bof.write("services.wg_dvcp.incoming.denied.command: ");
				bof.newLine();
				bof.write("services.wg_dvcp.incoming.denied.count: 10");
				bof.newLine();
				bof.write("services.wg_dvcp.incoming.denied.hostile: no");
				bof.newLine();
				bof.write("services.wg_dvcp.incoming.denied.interval: 15");
				bof.newLine();
				bof.write("services.wg_dvcp.incoming.denied.log_level: debug");
				bof.newLine();
				bof.write("services.wg_dvcp.incoming.denied.notification: no");
				bof.newLine();
				bof.write("services.wg_dvcp.incoming.filter: allow");
				bof.newLine();
				bof.write("services.wg_dvcp.incoming.hosts.external: Any");
				bof.newLine();
				bof
						.write("services.wg_dvcp.incoming.hosts.internal: "
								+ firewallExtIP);
				bof.newLine();
				bof.write("services.wg_dvcp.incoming.nat: " + firewallExtIP
						+ "-" + hostip);
				bof.newLine();
				bof.write("services.wg_dvcp.outgoing.allowed.command: ");
				bof.newLine();
				bof.write("services.wg_dvcp.outgoing.allowed.count: 10");
				bof.newLine();
				bof.write("services.wg_dvcp.outgoing.allowed.interval: 15");
				bof.newLine();
				bof.write("services.wg_dvcp.outgoing.allowed.log_level: none");
				bof.newLine();
				bof
						.write("services.wg_dvcp.outgoing.allowed.notification: no");
				bof.newLine();
				bof.write("services.wg_dvcp.outgoing.denied.command: ");
				bof.newLine();
				bof.write("services.wg_dvcp.outgoing.denied.count: 10");
				bof.newLine();
				bof.write("services.wg_dvcp.outgoing.denied.interval: 15");
				bof.newLine();
				bof.write("services.wg_dvcp.outgoing.denied.log_level: debug");
				bof.newLine();
				bof
						.write("services.wg_dvcp.outgoing.denied.notification: no");
				bof.newLine();
				bof.write("services.wg_dvcp.outgoing.filter: allow");
				bof.newLine();
				bof.write("services.wg_dvcp.outgoing.hosts.external: Any");
				bof.newLine();
				bof.write("services.wg_dvcp.outgoing.hosts.internal: Any");
				bof.newLine();
				bof.write("services.wg_dvcp.port_number: 4109-4113");
				bof.newLine();
				bof.write("services.wg_dvcp.protocol: tcp");
				bof.newLine();
				bof.write("services.wg_dvcp.proxies.idp.rule: no");
				bof.newLine();
			}
			bof.close();
		} catch (Exception e) {
			WizardUtil.errorMessage("save file: " + e.toString());
			String errMsg = Resource.getString("configpane.firebox.saving.error")
					+ e.toString();
			setupWizObj.setErrorMsg(errMsg);
			return false;
		} finally {
			bof = null;
		}

		return true;
	}
	
	/**
	 * @param getTopLevelAncestor parent component for the dialogs
	 * @param fwVersionString
	 * @return -1 version is not supported or an error occurred
	 *          1 version notice was shown
	 *          0 version is OK
	 */
	public static int checkFirewareVersion(Component getTopLevelAncestor, String fwVersionString, String sHostIp, WizardPane wizardPane)
	{
		try
		{
			// compareVersion's result picks the dialog: -1 shows an error dialog and returns -1, 1
			// shows a notice with two link labels and returns 1, and any other value shows nothing
			// and returns 0.
			int version = Version.compareVersion(fwVersionString);
			String wsmVersion = Version.getPmVersion();
			
			// For firmware below 11.0 the version shown in the dialogs is "11.3.x" instead of the
			// current version.
			if (Version.compareVersions(fwVersionString, "11.0") == -1) {
				wsmVersion = "11.3.x";
			}
			
			if (version == -1) {
				String embedMgmtServers = "";

				embedMgmtServers += "<html>";
				embedMgmtServers += Resource.getString("configpane.firebox.version.error") + "Fireware " + Resource.getString("configpane.version") + fwVersionString;
				embedMgmtServers += "&nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp &nbsp ";
				embedMgmtServers += "WSM " + Resource.getString("configpane.version") + wsmVersion+"</html>";
				
				JOptionPaneWithLink.showErrorDialog(getTopLevelAncestor, Resource.getString("caproppane.mgmt.setupwizard"), embedMgmtServers, "", "");
				
				return -1;
			}
			else if (version == 1) {
				String msg1 = "";
                String msg2 = "";
                
                Object[] msg1Args = {fwVersionString, wsmVersion};
                // The message patterns take the firmware and current versions, then the firmware
                // version and the host IP, as positional arguments.
                msg1 = MessageFormat.format( 
                                        Resource.getString("configpane.msg1"), 
                                        msg1Args);
                
                Object[] msg2Args = {fwVersionString, sHostIp};
                msg2 = MessageFormat.format( 
                                        Resource.getString("configpane.msg2"), 
                                        msg2Args);
				
                JLabel lblMsg1_1 = new JLabel();
                lblMsg1_1.setBackground(UIManager.getColor("Panel.background"));
                lblMsg1_1.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
                lblMsg1_1.setRequestFocusEnabled(false);
                lblMsg1_1.setText(msg1);

                JLabel lblMsg1_2 = new JLabel();
                lblMsg1_2.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
                lblMsg1_2.setForeground(Color.blue);
                lblMsg1_2.setRequestFocusEnabled(false);
                lblMsg1_2.setText(Resource.getString("configpane.link1"));
                lblMsg1_2.addMouseListener(new LinkMouseAdapter("http://www.vendor.example/archive/softwarecenter.asp",wizardPane));
                
                JLabel lblMsg2_1 = new JLabel();
                lblMsg2_1.setBackground(UIManager.getColor("Panel.background"));
                lblMsg2_1.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
                lblMsg2_1.setRequestFocusEnabled(false);
                lblMsg2_1.setText(msg2);

                JLabel lblMsg2_2 = new JLabel();
                lblMsg2_2.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
                lblMsg2_2.setForeground(Color.blue);
                lblMsg2_2.setRequestFocusEnabled(false);
                lblMsg2_2.setText(Resource.getString("configpane.link2"));
                lblMsg2_2.addMouseListener(new LinkMouseAdapter(ConfigConst.GATEWAY_FB_SETUP,wizardPane));
                
                // The labels are stacked vertically in the order message 1, link 1, message 2,
                // link 2.
                JPanel errorPanel = new JPanel();
                errorPanel.setLayout(new BoxLayout(errorPanel, BoxLayout.PAGE_AXIS));
                errorPanel.add(lblMsg1_1);
                errorPanel.add(lblMsg1_2);
                errorPanel.add(lblMsg2_1);
                errorPanel.add(lblMsg2_2);
                errorPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
                
                JOptionPane.showMessageDialog(getTopLevelAncestor,errorPanel,Resource.getString("caproppane.mgmt.setupwizard"), JOptionPane.ERROR_MESSAGE);
                return 1;
			}
		}
		catch (Throwable e)
		{
			// Any Throwable, including one raised while building the dialogs, is reported and
			// counted as not supported.
			WizardUtil.errorMessage(e.getMessage());
			return -1;
		}
		return 0;
	}
	
	/**
	 * Moving on from this pane never checks anything here; validateValues is always true.
	 */
	public boolean syncValues(boolean isGoingFWD) {
		return validateValues();
	}

	private boolean validateValues() {
		return true;
	}

	/**
	 * Resets the bar to 0 and turns on its percentage text.
	 */
	private void guiComponentsState() {
		jProgressBarSetup.setValue(0);
		jProgressBarSetup.setStringPainted(true);

	}

	public boolean getContentState() {
		return true;
	}

	/**
	 * For VPM Online Help
	 * 
	 * @return help key
	 */
	public String getHelpId() {
		return "ConfigPane";
	}
	
	/**
	 * Feature-compatibility callback used during the upload. It keeps the given parent, and
	 * handleConfigUpdate returns false for every result.
	 */
	private static class ValidateFeatureCb implements ConfigValidationUtils.ValidateFeatureCb{
		private Component parent;

		public ValidateFeatureCb (Component parent)
		{
			this.parent = parent;
		}
        public boolean handleConfigUpdate (ConfigValidationUtils.ValidateFeatureCb.ValidateFeatureResult result, Object cbData)
		{
        	return false;			
		}
	}
	
	private boolean handleUploadConfig (String sHostIp, String sUserId, String sPasswd) throws Throwable
	{
		// Logs in, checks the firmware version, saves the appliance licenses, validates the
		// config, sorts the policies and uploads the generated output string. Returns false when
		// the version check shows a dialog or the login returns false.
		IApplianceManager applianceOp = this.propManager
				.getApplianceManager();
		boolean isSaveOk = true;
		String sApplianceVersion;
		
		try
        {
            if (handleLogin (sHostIp, sUserId, sPasswd) == false)
            {
                applianceOp.logOutApplianceOp();
                isSaveOk = false;
            }
            else
            {
				sApplianceVersion = applianceOp.getApplianceVersionOp();
 				// Any non-zero result, either an error or the notice shown, stops the upload. The
 				// finally block still resets the appliance manager.
 				int iRet = checkFirewareVersion(this.getTopLevelAncestor(), sApplianceVersion, hostIp, this);
				if(iRet != 0){
					return false;
				}
                Vector applLicenseVector = applianceOp.getApplLicensesOp();
            	this.propManager.getLicenseManager().saveApplLicenses(applLicenseVector);
            	
            	applianceOp.getApplianceVersionOp();
            	                	                	
            	// Validation callbacks are answered by ValidateFeatureCb, which gives false for
            	// every result.
            	ConfigValidationUtils.validateFeatureCompatibility(propManager, new ValidateFeatureCb(null), sApplianceVersion, null);
            	
                ConfigUtils.validateAllSettingsBeforeSave (this.propManager);
                
                // now we are read-write session and ready to upload
				PolicySorter checkdata = new PolicySorter(this.propManager);
		        
		        // Policies are sorted and generated before the output string is taken, so the
		        // upload contains the sorted form.
		        checkdata.generate();
                
                applianceOp.uploadConfigOp(((VPMConfigManager) this.propManager.getConfigManager()).getOutputString (true));
                
            }
        }
        
       catch (Throwable cme)
        {
			// On any Throwable the session is logged out if it is still logged in, ignoring errors
			// from the logout, and the original Throwable is rethrown to saveFireboxProp.
			if (applianceOp.isLogin())
			{
				try
				{
					applianceOp.logOutApplianceOp();
				}
				catch (Throwable t)
				{
				}
			}
            throw cme;
 		 }
       finally
       {
       	   // Runs on every exit, including the early return after the version check.
       	   applianceOp.resetState();
       }
                
		return isSaveOk;
	}
	
	private boolean handleLogin (String sHostIp, String sUserId, String sPassWd) throws Throwable
	{
		IApplianceManager applianceOp = this.propManager
				.getApplianceManager();
		// Resets the manager before logging in. After login, any read-write sessions that are
		// listed as needing to be killed are ended, so this session can upload.
		applianceOp.resetState();
		applianceOp.logInApplianceOp(sHostIp, sUserId, sPassWd);
		ArrayList readWritelist = applianceOp.readWriteSessionToBeKilledOp();
		if (readWritelist.size() > 0) {
			applianceOp.killReadWriteSessionOp();
		}
		// Returns true whenever the steps above do not throw; failures reach the caller only as a
		// Throwable.
		return true;
	}
}
