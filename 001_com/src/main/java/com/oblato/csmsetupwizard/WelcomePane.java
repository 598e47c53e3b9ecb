/*
 * Builds the setup wizard's opening pane. Its HTML to-do list names only the installed servers
 * whose setup has not yet succeeded, judged by the WizardSuccess and DatabaseDownloaded flags in
 * their ini files. The constructor runs generateToDoList before jbInit, so jTextPane2 already has
 * its text when it is added to the layout; the pane is then sized and reports its content state.
 * syncValues copies the same ini flags into the shared SetupWizObj, sets reconfigure mode, and
 * loads the CA organization and whether external addresses are present. Any Throwable during
 * construction is caught and printed, which leaves the pane partly built.
 */
package com.oblato.csmsetupwizard;

import com.oblato.util.wizard.common.JLabelAA;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class WelcomePane extends WizardPane {
	public static int WIDTH = 340;
	public static int HEIGHT = 265;
	private static String clickNextText = Resource
			.getString("welcomepane.click.next");
	private BorderLayout borderLayout1 = new BorderLayout();

	private JPanel pnlNorth = new JPanel();

	private JLabelAA lblTitle = new JLabelAA();

	JLabelAA jTextPane1 = new JLabelAA();

	JLabelAA jTextPane2 = new JLabelAA();

	JLabel lblClilckNext = new JLabel();

	SetupWizard setupWiz;

	SetupWizObj setupWizObj;

	public WelcomePane(SetupWizard setupWiz, SetupWizObj setupWizObj) {
		try {
			this.setupWiz = setupWiz;
			this.setupWizObj = setupWizObj;
			generateToDoList();
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Assembles the to-do text in this order: the header, an optional to-do intro, and a list of
	 * pending management, quarantine and report servers; then an optional password description and
	 * a list of pending admin-password, log and web blocker items. Example: with management
	 * installed and configured and report installed but not configured, the first list holds only
	 * rsList.
	 */
	private void generateToDoList() {
		String headerText = Resource.getString("welcomepane.headertext");
		String todoString = Resource.getString("welcomepane.todostring");

		String ulOpen = "<font size=3><ul>";
		String ulClose = "</font></ul>";

		String mgmtList = Resource.getString("welcomepane.mgmtlist");
		String qsList = Resource.getString("welcomepane.qslist");
		String rsList = Resource.getString("welcomepane.rslist");

		String passDesc = Resource.getString("welcomepane.passdesc");
		String adminPass = Resource.getString("welcomepane.adminpass");

		String lsList = Resource.getString("welcomepane.lslist");
		String wbList = Resource.getString("welcomepane.wblist");
		String clickNextHtml = "<br>" + "<font size=3>" + clickNextText
				+ "</font>";

		StringBuffer sb = new StringBuffer();
		sb.append(headerText);
		// The intro is added when any of these four servers lacks success, even one that is not
		// installed, so it can appear above an empty list.
		if (!WizardUtil.isWizardSuccess(ConfigConst.WMSERVER_INI_FILE)
				|| !WizardUtil.isWizardSuccess(ConfigConst.WQSERVER_INI_FILE)
				|| !WizardUtil.isWizardSuccess(ConfigConst.WRSERVER_INI_FILE)
				|| !WizardUtil.isWizardSuccess(ConfigConst.WLOGSERVER_INI_FILE)) {
			sb.append(todoString);
		}
		sb.append(ulOpen);
		if ((setupWizObj.isManagementServerInstalled())
				&& (!WizardUtil.isWizardSuccess(ConfigConst.WMSERVER_INI_FILE))) {
			sb.append(mgmtList);
		}
		if ((setupWizObj.isQuarantineServerInstalled())
				&& (!WizardUtil.isWizardSuccess(ConfigConst.WQSERVER_INI_FILE))) {
			sb.append(qsList);
		}
		if ((setupWizObj.isReportServerInstalled())
				&& (!WizardUtil.isWizardSuccess(ConfigConst.WRSERVER_INI_FILE))) {
			sb.append(rsList);
		}
		sb.append(ulClose);

		// With no arguments, isWizardSuccess() is true once any server ini reports success. So
		// passDesc appears only before the first server has completed setup, or while log or web
		// blocker setup is still pending.
		if (!WizardUtil.isWizardSuccess()
				|| (setupWizObj.isLogServerInstalled() && !WizardUtil
						.isWizardSuccess(ConfigConst.WLOGSERVER_INI_FILE))
				|| (setupWizObj.isWebBlockerServerInstalled() && !WizardUtil
						.isWizardSuccess(ConfigConst.WEBBLOCKERSERVER_INI_FILE))) {
			sb.append(passDesc);
		}

		sb.append(ulOpen);
		if (!WizardUtil.isWizardSuccess()) {
			sb.append(adminPass);
		}
		if (setupWizObj.isLogServerInstalled()
				&& !WizardUtil.isWizardSuccess(ConfigConst.WLOGSERVER_INI_FILE)) {
			sb.append(lsList);
		}
		// This item depends on the database download flag, not on WizardSuccess as in the passDesc
		// test above, so passDesc can be shown while this list stays empty.
		if (setupWizObj.isWebBlockerServerInstalled()
				&& !isDbaseDownloaded(ConfigConst.WEBBLOCKERSERVER_INI_FILE)) {
			sb.append(wbList);
		}
		sb.append(ulClose);

		String tempString = new String("<html><body>" + sb + "</body></html>");

		jTextPane2.setText(tempString);
	}

	/**
	 * Class.toString() yields "class com.oblato.csmsetupwizard.WelcomePane".
	 */
	public String getPaneName() {
		return WelcomePane.class.toString();
	}

	/**
	 * Init
	 * 
	 * @throws java.lang.Exception
	 */
	private void jbInit() throws Exception {

		JLabel jLabel1 = new JLabel();
		this.setLayout(borderLayout1);
		// Font style 1 is Font.BOLD and 0 is Font.PLAIN; the family name comes from a resource
		// key.
		lblTitle.setFont(new java.awt.Font(Resource
				.getString("adminpwdpane.label.font"), 1, 12));
		lblTitle.setForeground(Color.black);
		lblTitle.setMinimumSize(new Dimension(306, 21));
		lblTitle.setRequestFocusEnabled(false);
		lblTitle.setText(Resource.getString("welcomepane.welcome"));
		
		jTextPane1.setBackground(Color.white);
		jTextPane1.setEnabled(true);
		jTextPane1.setFont(new java.awt.Font(Resource
				.getString("adminpwdpane.label.font"), 1, 14));
		jTextPane1.setRequestFocusEnabled(false);
		jTextPane1.setText(Resource.getString("caproppane.mgmt.setupwizard"));
		jTextPane2.setRequestFocusEnabled(false);
		jTextPane2.setBackground(Color.white);
		jTextPane2.setEnabled(true);
		jTextPane2.setAlignmentX((float) 0.5);
		lblClilckNext.setFont(new java.awt.Font(Resource
				.getString("adminpwdpane.label.font"), 0, 11));
		lblClilckNext.setAlignmentX((float) 0.0);
		lblClilckNext.setRequestFocusEnabled(false);
		lblClilckNext.setText(clickNextText);
		pnlNorth.setBackground(Color.white);
		this.setBackground(Color.white);
		jTextPane2.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 10));
		jLabel1.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 0));
		this.add(jTextPane2, java.awt.BorderLayout.NORTH);
		jLabel1.setFont(new java.awt.Font(Resource
				.getString("adminpwdpane.label.font"), 0, 11));
		jLabel1.setForeground(Color.blue);
		jLabel1.setRequestFocusEnabled(false);
		jLabel1.setText(Resource.getString("welcomepane.learnmore"));
		jLabel1.addMouseListener(new LinkMouseAdapter(
				ConfigConst.SERVER_PASS, this));	
	}

	private void initialize() {

		// Uses the public static WIDTH and HEIGHT, 340 by 265, so changing them before
		// construction resizes every later pane.
		this.setPreferredSize(new Dimension(WIDTH, HEIGHT));

		jTextPane1.setFocusable(false);
		jTextPane2.setFocusable(false);

	}

	/**
	 * Initialize component state
	 */
	public void initializeState() {
		guiComponentsState();

		// getContentState always returns true, so this pane reports its content as complete at
		// once.
		fireContentStatus(getContentState());
	}

	public void populateValues() {
	}
	
	/**
	 * Returns true only when the first line containing DatabaseDownloaded has the quoted value "1"
	 * after its first '=', e.g. DatabaseDownloaded = "1". An unquoted 1, a missing file or no such
	 * line gives false, and lines after the first match are not read.
	 */
	private boolean isDbaseDownloaded(String iniFile) {
		boolean status = false;
		try {
			File f = new File(iniFile);
			if (!f.exists()) {
				return false;
			}
			BufferedReader reader = new BufferedReader(new FileReader(f));
			String in = "";
			while ((in = reader.readLine()) != null) {
				if (!in.contains("DatabaseDownloaded")) {
					continue;
				} else {
					String[] wanId = in.split("=");
					if (wanId[1].trim().equals("\"1\"")) {
						status = true;
					}
					break;
				}
			}
			reader.close();
		} catch (FileNotFoundException e) {
			WizardUtil.errorMessage(e.getMessage());
		} catch (IOException e) {
			WizardUtil.errorMessage(e.getMessage());
		}
		return status;
	}

	/**
	 * The grab argument is not read, and true is always returned.
	 */
	public boolean syncValues(boolean grab) {
		if (WizardUtil.isWizardSuccess(ConfigConst.WMSERVER_INI_FILE)) {
			setupWizObj.setManagementServerConfigured(true);
		}
		if (WizardUtil.isWizardSuccess(ConfigConst.WQSERVER_INI_FILE)) {
			setupWizObj.setQuarantineServerConfigured(true);
		}
		if (WizardUtil.isWizardSuccess(ConfigConst.WRSERVER_INI_FILE)) {
			setupWizObj.setReportServerConfigured(true);
		}
		// The log server counts as configured only when both the collector and the log server ini
		// files report success.
		if (WizardUtil.isWizardSuccess(ConfigConst.WLCOLLECTOR_INI_FILE)) {
			if(WizardUtil.isWizardSuccess(ConfigConst.WLOGSERVER_INI_FILE)){
				setupWizObj.setLogServerConfigured(true);
			}
		}
		// A downloaded web blocker database marks the web blocker as both configured and
		// downloaded.
		if(isDbaseDownloaded(ConfigConst.WEBBLOCKERSERVER_INI_FILE)){
			setupWizObj.setWebBlockerServerConfigured(true);
			setupWizObj.setWebBlockerDatabaseDownloaded(true);
		}
		// Reconfigure mode needs at least one successful server ini, plus either no web blocker
		// installed or one of the four other servers configured. For example, an installed web
		// blocker whose only success flag is its own leaves the mode unset.
		if (WizardUtil.isWizardSuccess()) {
			if(!setupWizObj.isWebBlockerServerInstalled()
					|| setupWizObj.isManagementServerConfigured() 
					|| setupWizObj.isReportServerConfigured()
					|| setupWizObj.isLogServerConfigured()
					|| setupWizObj.isQuarantineServerConfigured()){
				setupWizObj.setModeReConfigureServer(true);	
			}
		}
		// getValueForKey returns "" when the key is absent, otherwise the trimmed value with its
		// quotes, so "Lab" becomes Lab; a non-empty value must therefore be at least two
		// characters long.
		String caOrg = WizardUtil.getValueForKey(ConfigConst.WGCA_INI_FILE, "Organization");
		if (!caOrg.isEmpty()){
			// strip the surrounding quotes
			setupWizObj.setCAOrg(caOrg.substring(1, caOrg.length()-1));
		}
		// Any line containing the text ExternalAddresses counts, whatever its value.
		boolean hasIP = WizardUtil.isKeyPresent(ConfigConst.WGCA_INI_FILE,
				"ExternalAddresses");
		setupWizObj.externalAddressPresent(hasIP);
		
		return true;
	}

	private void guiComponentsState() {

	}

	/**
	 * Gets state of content pane
	 */
	public boolean getContentState() {
		return true;
	}

	public String getHelpId() {
		return "WelcomePane";
	}
}
