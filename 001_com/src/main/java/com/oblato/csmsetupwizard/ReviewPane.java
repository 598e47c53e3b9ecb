/*
 * Builds the wizard's review step: a header with the title and logo, and below it a two-column
 * grid that has a row for each part of setup that still has to run. jbInit picks the rows from the
 * SetupWizObj install flags and from WizardUtil.isWizardSuccess checks. populateValues then fills
 * the detail labels from SetupWizObj values, using MessageFormat resource patterns. The
 * constructor runs jbInit, initialize, populateValues and initializeState in that order, so every
 * row label exists before its text is set. getContentState returns true, so each status fired by
 * this pane reports its content as complete.
 */
package com.oblato.csmsetupwizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ReviewPane extends WizardPane
{
  /**
   * Cleared at the start of populateValues and set at its end, so it is true only after at least
   * one full populate pass.
   */
  private boolean doneInit = false;
  
  private BorderLayout  borderLayout1 = new BorderLayout();
  private JSeparator    jSeparator1 = new JSeparator();
  private JPanel pnlNorth = new JPanel();
  private JLabel      lblTitle = new JLabel();
  private BorderLayout  borderLayout2 = new BorderLayout();
  /**
   * Single source for the install flags read in jbInit and for every value shown by
   * populateValues; it is kept as passed in.
   */
  private SetupWizObj  setupWizObj;
  private JLabel    jLabel1 = new JLabel();
  private JLabel lblImage = new JLabel();
  private JLabel          lblImageInfo = new JLabel();
  private JLabel lblLicense = new JLabel();
  private JLabel          lblParterFirebox = new JLabel();
  private JLabel    lblCAOrg = new JLabel();
  private JLabel lblLicenseCount = new JLabel();
  private JLabel lblCAOrgValue = new JLabel();
  private JLabel          lblParterFireboxIPValue = new JLabel();
  private JTextArea          txtInfo = new JTextArea();

  //   added controls for details
  private JLabel passwordLabel = new JLabel(Resource.getString("reviewpane.password.general"));
  private JLabel configureMgmtLabel = new JLabel(Resource.getString("reviewpane.mgmt.setting"));
  /**
   * Empty until populateValues sets the authority-based message built from the CA organisation.
   */
  private JLabel passwordDetailLabel = new JLabel();
  /**
   * Empty until populateValues sets the client-count and firewall-address message.
   */
  private JLabel mgmtDetailLabel = new JLabel();
  private JLabel rptServerDetailLabel= new JLabel(Resource.getString("reviewpane.reportserver.setting"));
  /**
   * Starts with the raw resource pattern; populateValues replaces it with that pattern formatted
   * with the domain summary.
   */
  private JLabel qsDetailsLabel = new JLabel(Resource.getString("reviewpane.qs.domains.setting"));
  private JLabel configureLSLabel = new JLabel(Resource.getString("reviewpane.ls.setting"));
  private JLabel configureRSLabel = new JLabel(Resource.getString("reviewpane.rs.setting"));
  private JLabel configureQSLabel = new JLabel(Resource.getString("reviewpane.qs.setting"));
  private JLabel configureWBLabel = new JLabel(Resource.getString("reviewpane.wb.setting"));
  /**
   * populateValues overwrites this text with the downloaded or not-downloaded message.
   */
  private JLabel detailWBLabel = new JLabel(Resource.getString("reviewpane.wb.detail.setting"));

  public ReviewPane(SetupWizObj setupWizObj)
  {
    this.setupWizObj = setupWizObj;

    // The four steps must run in this order, because populateValues writes into labels that jbInit
    // has already placed.
    try
    {

      jbInit();
      initialize();
      populateValues();
      initializeState();
    }
    catch(Throwable tx)
    {
      // Any failure is only printed, so a throw in an early step skips the later steps and leaves
      // the pane partly built and without values.
      tx.printStackTrace();
    }
  }

  @Override
  public String getPaneName()
  {
    // Same string as getHelpId, so the pane name and help ID cannot drift apart unless one is
    // edited alone.
    return "ReviewPane";
  }

  /**
   * GUI component initialization
   * @throws java.lang.Exception
   */
  private void jbInit() throws Exception
  {
    lblImage.setRequestFocusEnabled(false);
    // If the image resource is missing, getResource yields null and the ImageIcon constructor
    // throws, which aborts jbInit through the constructor's catch.
    lblImage.setIcon(new ImageIcon(this.getClass().getResource("/com/oblato/csmsetupwizard/images/logoGrey.png")));
    lblImage.setText("");
    lblImageInfo.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
    lblImageInfo.setRequestFocusEnabled(false);
    lblImageInfo.setIcon(new ImageIcon(this.getClass().getResource("/com/oblato/csmsetupwizard/images/infoSmall.png")));
    lblImageInfo.setText(Resource.getString("reviewpane.review"));
    lblImageInfo.setBorder(BorderFactory.createEmptyBorder(0, 17, 10, 0));

    this.pnlNorth.setLayout(this.borderLayout2);
    this.setLayout(this.borderLayout1);

    // The title's font and text are set again a few lines below, and those later values are the
    // ones that remain.
    this.lblTitle.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.BOLD, 14));
    this.lblTitle.setText(Resource.getString("adminpwdpane.policy.name"));

    this.borderLayout2.setVgap(3);
    this.lblTitle.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.BOLD, 12));

    this.lblTitle.setForeground(Color.black);
    this.lblTitle.setRequestFocusEnabled(false);
    this.lblTitle.setText(Resource.getString("reviewpane.verify.configuration"));

    this.borderLayout1.setVgap(5);
    
    
    this.jLabel1.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
    this.jLabel1.setRequestFocusEnabled(false);

    this.jLabel1.setVerifyInputWhenFocusTarget(true);
    this.jLabel1.setText(Resource.getString("reviewpane.verify.info"));
    this.pnlNorth.setBackground(Color.white);

    this.lblLicense.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
    this.lblLicense.setRequestFocusEnabled(false);
    this.lblLicense.setText(Resource.getString("reviewpane.total.clients"));

    this.lblParterFirebox.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
    this.lblParterFirebox.setRequestFocusEnabled(false);
    this.lblParterFirebox.setText(Resource.getString("reviewpane.gateway.firebox"));

    this.lblCAOrg.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
    this.lblCAOrg.setRequestFocusEnabled(false);
    this.lblCAOrg.setText(Resource.getString("reviewpane.ca"));

    this.lblLicenseCount.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
    this.lblLicenseCount.setRequestFocusEnabled(false);
    this.lblLicenseCount.setText("");

    this.lblCAOrgValue.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
    this.lblCAOrgValue.setRequestFocusEnabled(false);
    this.lblCAOrgValue.setText("");
    
    this.lblParterFireboxIPValue.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
    this.lblParterFireboxIPValue.setRequestFocusEnabled(false);
    this.lblParterFireboxIPValue.setText("");
    
    // Giving the text area the panel background, no editing and word wrapping makes it read like a
    // multi-line label.
    this.txtInfo.setBackground(UIManager.getColor("Panel.background"));
    this.txtInfo.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
    this.txtInfo.setRequestFocusEnabled(false);
    this.txtInfo.setEditable(false);
    this.txtInfo.setText(Resource.getString("reviewpane.firebox.config.msg"));
    this.txtInfo.setLineWrap(true);
    this.txtInfo.setWrapStyleWord(true);

    this.pnlNorth.add(lblTitle, BorderLayout.CENTER);
    this.pnlNorth.add(jSeparator1, BorderLayout.SOUTH);
    this.pnlNorth.add(lblImage, BorderLayout.EAST);
    // A left inset of 20 lines the title up with the 20-pixel left border of the west panel that
    // holds the summary grid.
    this.lblTitle.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));

    this.add(pnlNorth, BorderLayout.NORTH);

    JPanel westPanel = new JPanel();

    westPanel.setLayout(new BorderLayout());
    westPanel.setBorder(BorderFactory.createEmptyBorder(2, 20, 0, 0));
    
    // Column 0 holds the setting names and column 1 their details. Rows use fixed gridy values 1
    // to 6, so a skipped row takes no height and the rows after it close the gap.
    JPanel itemsPanel = new JPanel();
    
    GridBagLayout itemsLayout = new GridBagLayout();
    itemsPanel.setLayout(itemsLayout);
    
    GridBagConstraints jLabel1Constraint = new GridBagConstraints();
    jLabel1Constraint.gridx = 0;
    jLabel1Constraint.gridy = 0;
    // Spanning both columns lets the intro text sit above the whole name/detail grid.
    jLabel1Constraint.gridwidth = 2;
    jLabel1Constraint.gridheight = 1;
    jLabel1Constraint.fill = GridBagConstraints.HORIZONTAL;
    jLabel1Constraint.insets=new Insets(
      0,
      0,
      15,
      0);
    
    itemsLayout.setConstraints(jLabel1, jLabel1Constraint);
    itemsPanel.add(jLabel1);
    
    // The no-argument success check decides the general password row, while each server row below
    // checks its own INI file.
    if(!WizardUtil.isWizardSuccess())
    {
      GridBagConstraints passwordLabelConstraint = new GridBagConstraints();
      passwordLabelConstraint.gridx = 0;
      passwordLabelConstraint.gridy = 1;
      passwordLabelConstraint.gridwidth = 1;
      passwordLabelConstraint.gridheight = 1;
      // The ipadx of 50 widens each name cell, so the detail column starts clear of the longest
      // name. Each name cell also gets a 10-pixel left inset.
      passwordLabelConstraint.ipadx = 50;
      passwordLabelConstraint.insets=new Insets(
	      0,
	      10,
	      15,
	      0);
      passwordLabelConstraint.fill = GridBagConstraints.HORIZONTAL;

      itemsLayout.setConstraints(passwordLabel, passwordLabelConstraint);
      itemsPanel.add(passwordLabel);

      GridBagConstraints passwordDetailConstraint = new GridBagConstraints();
      passwordDetailConstraint.gridx = 1;
      passwordDetailConstraint.gridy = 1;
      passwordDetailConstraint.gridwidth = 1;
      passwordDetailConstraint.gridheight = 1;
      passwordDetailConstraint.insets=new Insets(
	      0,
	      0,
	      15,
	      0);
      passwordDetailConstraint.fill = GridBagConstraints.HORIZONTAL;
    
      itemsLayout.setConstraints(passwordDetailLabel, passwordDetailConstraint);
      itemsPanel.add(passwordDetailLabel);
    }
    
    // The management row appears only when that server is installed and its INI file does not yet
    // record a successful wizard run.
    if(setupWizObj.isManagementServerInstalled() && !WizardUtil.isWizardSuccess(ConfigConst.WMSERVER_INI_FILE))
    {
      GridBagConstraints configMgmtLabelConstraint = new GridBagConstraints();
      configMgmtLabelConstraint.gridx = 0;
      configMgmtLabelConstraint.gridy = 2;
      configMgmtLabelConstraint.gridwidth = 1;
      configMgmtLabelConstraint.gridheight = 1;
      configMgmtLabelConstraint.ipadx = 50;
      configMgmtLabelConstraint.insets = new Insets(
	      0,
	      10,
	      15,
	      0);
      configMgmtLabelConstraint.fill = GridBagConstraints.HORIZONTAL;

      itemsLayout.setConstraints(configureMgmtLabel, configMgmtLabelConstraint);
      itemsPanel.add(configureMgmtLabel);

      GridBagConstraints mgmtDetailConstraint = new GridBagConstraints();
      mgmtDetailConstraint.gridx = 1;
      mgmtDetailConstraint.gridy = 2;
      mgmtDetailConstraint.gridwidth = 1;
      mgmtDetailConstraint.gridheight = 1;
      mgmtDetailConstraint.insets = new Insets(
    	      0,
    	      0,
    	      15,
    	      0);
      mgmtDetailConstraint.fill = GridBagConstraints.HORIZONTAL;
    
      itemsLayout.setConstraints(mgmtDetailLabel, mgmtDetailConstraint);
      itemsPanel.add(mgmtDetailLabel);
    }
    
    // The log-server detail is a local label with fixed resource text, because populateValues
    // never changes it.
    if(setupWizObj.isLogServerInstalled() && !WizardUtil.isWizardSuccess(ConfigConst.WLOGSERVER_INI_FILE))
    {
      GridBagConstraints configurelogServerLabelConstraint = new GridBagConstraints();
      configurelogServerLabelConstraint.gridx = 0;
      configurelogServerLabelConstraint.gridy = 3;
      configurelogServerLabelConstraint.gridwidth = 1;
      configurelogServerLabelConstraint.gridheight = 1;
      configurelogServerLabelConstraint.ipadx = 50;
      configurelogServerLabelConstraint.insets = new Insets(
	      0,
	      10,
	      15,
	      0);
      configurelogServerLabelConstraint.fill = GridBagConstraints.HORIZONTAL;

      itemsLayout.setConstraints(configureLSLabel, configurelogServerLabelConstraint);
      itemsPanel.add(configureLSLabel);
    
    
      GridBagConstraints logServerDetailConstraint = new GridBagConstraints();
      logServerDetailConstraint.gridx = 1;
      logServerDetailConstraint.gridy = 3;
      logServerDetailConstraint.gridwidth = 1;
      logServerDetailConstraint.gridheight = 1;
      logServerDetailConstraint.insets = new Insets(
	      0,
	      0,
	      15,
	      0);
      logServerDetailConstraint.fill = GridBagConstraints.HORIZONTAL;
      JLabel lsDetailLabel = new JLabel(Resource.getString("reviewpane.ls.detail.setting"));
      itemsLayout.setConstraints(lsDetailLabel, logServerDetailConstraint);
      itemsPanel.add(lsDetailLabel);
    }
   
    // The report-server detail keeps the fixed text it was given when the field was created.
    if(setupWizObj.isReportServerInstalled() && !WizardUtil.isWizardSuccess(ConfigConst.WRSERVER_INI_FILE))
    {
      GridBagConstraints configRptServerLabelConstraint = new GridBagConstraints();
      configRptServerLabelConstraint.gridx = 0;
      configRptServerLabelConstraint.gridy = 4;
      configRptServerLabelConstraint.gridwidth = 1;
      configRptServerLabelConstraint.gridheight = 1;
      configRptServerLabelConstraint.ipadx = 50;
      configRptServerLabelConstraint.insets = new Insets(
	      0,
	      10,
	      15,
	      0);
      configRptServerLabelConstraint.fill = GridBagConstraints.HORIZONTAL;
      itemsLayout.setConstraints(configureRSLabel, configRptServerLabelConstraint);
      itemsPanel.add(configureRSLabel);

      GridBagConstraints rptServerDetailConstraint = new GridBagConstraints();
      rptServerDetailConstraint.gridx = 1;
      rptServerDetailConstraint.gridy = 4;
      rptServerDetailConstraint.gridwidth = 1;
      rptServerDetailConstraint.gridheight = 1;
      rptServerDetailConstraint.insets = new Insets(
	      0,
	      0,
	      15,
	      0);
      rptServerDetailConstraint.fill = GridBagConstraints.HORIZONTAL;

      itemsLayout.setConstraints(rptServerDetailLabel, rptServerDetailConstraint);
      itemsPanel.add(rptServerDetailLabel);
    }
    
    // The quarantine detail label gets its domain text later, in populateValues.
    if(setupWizObj.isQuarantineServerInstalled() && !WizardUtil.isWizardSuccess(ConfigConst.WQSERVER_INI_FILE))
    {
      GridBagConstraints configQServerLabelConstraint = new GridBagConstraints();
      configQServerLabelConstraint.gridx = 0;
      configQServerLabelConstraint.gridy = 5;
      configQServerLabelConstraint.gridwidth = 1;
      configQServerLabelConstraint.gridheight = 1;
      configQServerLabelConstraint.ipadx = 50;
      configQServerLabelConstraint.insets = new Insets(
	      0,
	      10,
	      15,
	      0);
      configQServerLabelConstraint.fill = GridBagConstraints.HORIZONTAL;
      itemsLayout.setConstraints(configureQSLabel, configQServerLabelConstraint);
      itemsPanel.add(configureQSLabel);

      GridBagConstraints qServerDetailConstraint = new GridBagConstraints();
      qServerDetailConstraint.gridx = 1;
      qServerDetailConstraint.gridy = 5;
      qServerDetailConstraint.gridwidth = 1;
      qServerDetailConstraint.gridheight = 1;
      qServerDetailConstraint.insets = new Insets(
	      0,
	      0,
	      15,
	      0);
      qServerDetailConstraint.fill = GridBagConstraints.HORIZONTAL;

      itemsLayout.setConstraints(qsDetailsLabel, qServerDetailConstraint);
      itemsPanel.add(qsDetailsLabel);
    }
    
    // Unlike the other server rows, the WebBlocker row depends only on the install flag and not on
    // an INI success check.
    if(setupWizObj.isWebBlockerServerInstalled())
    {
      GridBagConstraints configWBLabelConstraint = new GridBagConstraints();
      configWBLabelConstraint.gridx = 0;
      configWBLabelConstraint.gridy = 6;
      configWBLabelConstraint.gridwidth = 1;
      configWBLabelConstraint.gridheight = 1;
      configWBLabelConstraint.ipadx = 50;
      configWBLabelConstraint.insets = new Insets(
	      0,
	      10,
	      15,
	      0);
      configWBLabelConstraint.fill = GridBagConstraints.HORIZONTAL;
      itemsLayout.setConstraints(configureWBLabel, configWBLabelConstraint);
      itemsPanel.add(configureWBLabel);
    
      GridBagConstraints wbDetailConstraint = new GridBagConstraints();
      wbDetailConstraint.gridx = 1;
      wbDetailConstraint.gridy = 6;
      wbDetailConstraint.gridwidth = 1;
      wbDetailConstraint.gridheight = 1;
      // The bottom inset is 10 instead of 15, since this is the last row of the grid.
      wbDetailConstraint.insets = new Insets(
	      0,
	      0,
	      10,
	      0);
      wbDetailConstraint.fill = GridBagConstraints.HORIZONTAL;

      itemsLayout.setConstraints(detailWBLabel, wbDetailConstraint);
      itemsPanel.add(detailWBLabel);
    }
    
    // Adding the grid at NORTH of a BorderLayout panel keeps the rows packed at the top instead of
    // stretching them vertically.
    westPanel.add(itemsPanel, BorderLayout.NORTH);
    
    
    this.add(westPanel, BorderLayout.WEST);
  }
  
  /**
   * Checks if DB files already fetched
   * @return boolean
   */
  private boolean isDbaseDownloaded(String fileName)
  {
    boolean dbaseDownloaded = false;
    try
    {
      File filePath = new File(fileName);
      
      if(!filePath.exists())
      {
	return false;
      }
      
      BufferedReader in = new BufferedReader( new FileReader(filePath));
      String paramLine = "";
      String[] params;
      while((paramLine = in.readLine()) != null)
      {
	if(paramLine.contains("DatabaseDownloaded"))
        {
          params = paramLine.split("=");
          if(params[1].trim().equals("\"1\""))
	  {
	      dbaseDownloaded = true;
	  }  
          break;
        }
      }
      in.close();
    }
    catch (FileNotFoundException e)
    {
      WizardUtil.errorMessage(e.getMessage());
    }
    catch (IOException e)
    {
      WizardUtil.errorMessage(e.getMessage());
    }
    
    return dbaseDownloaded;
  }
  /**
   * Initialize the form
   */
  private void initialize()
  {
    // The preferred size comes from the ConfigConst WIDTH and HEIGHT constants, not from the
    // laid-out contents.
    this.setPreferredSize(new Dimension(ConfigConst.WIDTH, ConfigConst.HEIGHT));

    // Document listener that reports the content state once initialization is done
    DocumentListener doc = new DocumentListener()
    {
      @Override
      public void changedUpdate(DocumentEvent e) { }
      
      @Override
      public void insertUpdate(DocumentEvent e)
      {
        if (!doneInit)
          return;

        fireContentStatus(getContentState());
      }

      @Override
      public void removeUpdate(DocumentEvent e)
      {
        if (!doneInit)
          return;

        fireContentStatus(getContentState());
      }
    };
  }

  /**
   * Initializes the panels state
   */
  @Override
  public void initializeState()
  {
    // guiComponentsState has an empty body, so the work here is reporting the content state.
    guiComponentsState();
    fireContentStatus(getContentState());
  }

  
  @Override
  public void populateValues()
  {
    // Cleared first so that doneInit reads false for the whole time the labels are being
    // rewritten.
    doneInit = false;
    // Integer.toString prints no grouping, so a count of 1500 shows as "1500" here.
    lblLicenseCount.setText(Integer.toString(setupWizObj.getDVCPLicenseCount()));

    String caOrgText = "";
    int dvcpAllowed = -1;
    String mgmtServerIP = "";
    
    this.lblCAOrgValue.setText(setupWizObj.getCAOrg());
    // Falls back to the "not configured" text when the firewall IP is null, when it is empty, or
    // when the gateway pane is disabled. Otherwise the IP is shown as given.
    if(setupWizObj.getFirewallIP() == null || setupWizObj.getFirewallIP().equals("") || !setupWizObj.isGatewayPaneEnabled())
    {
      mgmtServerIP = Resource.getString("reviewpane.not.configured");
    }
    else 
    {
      mgmtServerIP = setupWizObj.getFirewallIP();
    }
    
    dvcpAllowed = setupWizObj.getDVCPLicenseCount();
    
    caOrgText = setupWizObj.getCAOrg();
    Object[] messageArguments = {caOrgText};
    
    // The CA organisation fills the {0} placeholder of the auth-info pattern. MessageFormat treats
    // single quotes in the pattern as escapes.
    String passwordDetailMsg = MessageFormat.format(Resource.getString("reviewpane.auth.info"), messageArguments);
    this.passwordDetailLabel.setText(passwordDetailMsg);
    
    // The count is passed as an Integer, so MessageFormat formats it with the locale's number
    // grouping. For example, 1500 may appear as "1,500" in this message, while the separate count
    // label shows "1500".
    messageArguments = new Object[] {dvcpAllowed, mgmtServerIP};
    
    String filleClientAllowed = MessageFormat.format(Resource.getString("reviewpane.clients"), messageArguments);
    this.mgmtDetailLabel.setText(filleClientAllowed);
    
    // The domain summary is built as follows. With more than two domains it shows the first two
    // and an ellipsis, so [a.com, b.com, c.com] gives "a.com, b.com...". With one or two domains
    // it shows only the first, so [a.com, b.com] gives "a.com". A null or empty list gives an
    // empty string.
    ArrayList<String> domains = setupWizObj.getQSDomains();
    StringBuilder domainStr = new StringBuilder();
    
    if(domains != null)
    {
      if(domains.size() > 2 )
      {
        domainStr.append(domains.get(0) + ", ");
        domainStr.append(domains.get(1));
        domainStr.append("...");
      }
      else if(!domains.isEmpty())
      {
	domainStr.append(domains.get(0));
      }	
    }
    
    // The WebBlocker detail depends only on the download flag held by SetupWizObj.
    if(setupWizObj.isWebBlockerDatabaseDownloaded())
    {
      detailWBLabel.setText(Resource.getString("webblocker.dbase.downloaded"));
    }
    else
    {
      detailWBLabel.setText(Resource.getString("webblocker.dbase.not.downloaded"));
    }
    
    String qsDomainStrVal = domainStr.toString();
    messageArguments = new Object[] {qsDomainStrVal};
    
    // The same resource key that set the label's first text is used here as the pattern, with the
    // domain summary as {0}.
    String qsDomainMsg = MessageFormat.format(Resource.getString("reviewpane.qs.domains.setting"), messageArguments);
    this.qsDetailsLabel.setText(qsDomainMsg);
    // The status is fired while doneInit is still false, and the flag is raised only afterwards.
    fireContentStatus(getContentState());
    doneInit = true;
  }

  /**
   * Validates the pane's values when requested
   */
  @Override
  public boolean syncValues(boolean doValidation)
  {
    // validateValues runs only when doValidation is true, and since it returns true, this method
    // returns true in both cases.
    if (doValidation && !validateValues())
    {
      return false;
    }
    return true;
  }
  
  private boolean validateValues()
  {
    return true;
  }

  private void guiComponentsState()
  {
  }
  
  @Override
  public boolean getContentState()
  {
    // Always true, so this pane never reports incomplete content to the wizard.
    return true;
  }

  /**
   * 
   * Returns the help ID for this panel.
   * 
   * @return String 
   */
  @Override
  public String getHelpId()
  {
    // Matches the string returned by getPaneName.
    return "ReviewPane";
  }

}
