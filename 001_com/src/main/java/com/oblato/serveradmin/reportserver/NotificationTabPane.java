/*
 * Builds a Swing panel for editing the server's failure-event and e-mail notification settings,
 * and moves those settings between the form fields and a server config object held by the
 * mediator. populateData takes the config from the mediator, or fetches it through the XML-RPC
 * client and caches it there, and then populateValues copies it into the fields. ok and apply run
 * validateValues, and only when it passes does setServerConfigData write the fields back into that
 * same object. getStatus then sends the mediator's object to the server.
 * hasNotificationPaneChanged compares the fields with the object and blocks Send Now while edits
 * are unsaved, and updateUI enables or disables the form while keeping the login fields tied to
 * the SMTP check box.
 */
package com.oblato.serveradmin.reportserver;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.reportserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.reportserver.data.ServerObj;
import com.oblato.serveradmin.util.CommonUtils;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.util.IpHelper;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;

public class NotificationTabPane extends JPanel
{
  private AdminUIMediator mediator;
  /**
   * Assigned only in populateData, so getStatus and the Send Now handler depend on populateData
   * having run first.
   */
  private AdminXMLRPCClient adminXmlClient;
  /**
   * Config object shared with the mediator: populateValues reads it, setServerConfigData writes
   * into it, and hasNotificationPaneChanged compares the fields against it.
   */
  private ServerObj serverObj;

  JCheckBox chkNotifyForFailure = new JCheckBox(AdminUIConst.FAILURE_EVENTS);

  private JLabel labelOutgoingMailServer = new JLabel(AdminUIConst.OUTGOING_MAIL_SERVER);
  private JLabel labelUserName = new JLabel(AdminUIConst.USER_NAME);
  private JLabel labelPassword = new JLabel(AdminUIConst.PASSWORD);

  private JCheckBox smtpCheckBox = new JCheckBox(AdminUIConst.SMTP_CHECKBOX);

  private JTextField mailServerAddress = new JTextField(25);
  private JTextField userName = new JTextField(25);
  private JPasswordField password = new JPasswordField();

  private JTextField accountSend = new JTextField(25);
  private JTextField mailSubject = new JTextField(25);

  private JLabel labelSend = new JLabel(AdminUIConst.SEND);
  private JLabel labelSubject = new JLabel(AdminUIConst.SUBJECT_TEXT);
  JButton sendNow = new JButton(AdminUIConst.SEND_NOW);

  private JLabel labelWarningEmail = new JLabel(AdminUIConst.SEND_EMAIL_MSG);

  private JTextField warningEmailAddress = new JTextField(25);

  public NotificationTabPane(AdminUIMediator mediator)
  {
    this.mediator = mediator;
    HelpManager.registerHelpKey(this);
    try
    {
      // Label widths must be equalised before jbInit lays them out, because every field's west
      // edge is placed relative to its label's east edge.
      obtainPreferredSize();
      jbInit();
    }
    catch (Exception e)
    {
      // Any failure while building the UI is only printed, so the panel can still be created with
      // a partial layout.
      e.printStackTrace();
    }
  }

  public void populateData()
  {
    // The client is read here rather than in the constructor, so it reflects whatever the mediator
    // holds at population time.
    adminXmlClient = mediator.getAdminXMLClient();

    // Reuses a config another tab may already have loaded; otherwise fetches it once and caches it
    // on the mediator so later readers share the same object.
    if (mediator.getServerObj() == null)
    {
      // get serverObj by calling xmlAdminClient
      serverObj = adminXmlClient.getServerConfig();
      mediator.setServerObj(serverObj);
    }
    else
    {
      serverObj = mediator.getServerObj();
    }
    // If the server returns no config, the fields keep their current contents.
    if (serverObj != null)
    {
      populateValues();
    }
  }

  private void obtainPreferredSize()
  {
    // Gathers the preferred widths of every label that starts a row, so all fields line up in one
    // column.
    double[] arrayWidthGroup = { labelOutgoingMailServer.getPreferredSize().getWidth(), labelWarningEmail.getPreferredSize().getWidth(),
        labelSend.getPreferredSize().getWidth(), labelSubject.getPreferredSize().getWidth(), labelUserName.getPreferredSize().getWidth(),
        labelPassword.getPreferredSize().getWidth(), };
    Arrays.sort(arrayWidthGroup);
    // The widest label plus 15 pixels becomes the common width; for example widths of 90 and 120
    // give 135 for all six labels.
    int width = (int) arrayWidthGroup[arrayWidthGroup.length - 1] + 15;
    // Each label keeps the height of the outgoing-mail-server label, so only the width changes.
    labelWarningEmail.setPreferredSize(new Dimension(width, (int) labelOutgoingMailServer.getPreferredSize().getHeight()));
    labelSend.setPreferredSize(new Dimension(width, (int) labelOutgoingMailServer.getPreferredSize().getHeight()));
    labelSubject.setPreferredSize(new Dimension(width, (int) labelOutgoingMailServer.getPreferredSize().getHeight()));
    labelOutgoingMailServer.setPreferredSize(new Dimension(width, (int) labelOutgoingMailServer.getPreferredSize().getHeight()));
    labelPassword.setPreferredSize(new Dimension(width, (int) labelOutgoingMailServer.getPreferredSize().getHeight()));
    labelUserName.setPreferredSize(new Dimension(width, (int) labelOutgoingMailServer.getPreferredSize().getHeight()));
  }

  private void jbInit() throws Exception
  {
    this.setLayout(new BorderLayout());
    this.setBorder(BorderFactory.createEmptyBorder(2, 10, 2, 10));
    JPanel panel = new JPanel(new BorderLayout());
    // Stacks the three sections: events at the top, SMTP settings in the middle and e-mail
    // addresses at the bottom.
    panel.add(createEventsPanel(), BorderLayout.NORTH);
    panel.add(createSMTPServerSettingsPanel(), BorderLayout.CENTER);
    panel.add(createEmailNotificationPanel(), BorderLayout.SOUTH);
    // Adding the stack at NORTH keeps the sections at their preferred heights instead of
    // stretching them over the tab.
    this.add(panel, BorderLayout.NORTH);
  }

  private JPanel createEmailNotificationPanel()
  {
    JPanel panel = new JPanel();
    JLabel label = new JLabel(AdminUIConst.EXAMPLE_1);

    sendNow.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Sending uses the configuration already saved, so unsaved edits are reported and nothing
        // is sent until they are applied.
        if (hasNotificationPaneChanged())
          JOptionPane.showMessageDialog(null, AdminUIConst.SAVE_CHANGES_MSG, AdminUIConst.USER_EMAIL_TITLE, JOptionPane.INFORMATION_MESSAGE);
        else
        {
          // A result of 0 from the server means the test mail was sent; any other value shows the
          // failure dialog.
          if (adminXmlClient.sendEmailNow() == 0)
            JOptionPane.showMessageDialog(null, AdminUIConst.USER_EMAIL_INFO, AdminUIConst.USER_EMAIL_TITLE, JOptionPane.INFORMATION_MESSAGE);
          else
            JOptionPane.showMessageDialog(null, AdminUIConst.USER_EMAIL_FAILURE, AdminUIConst.USER_EMAIL_TITLE, JOptionPane.ERROR_MESSAGE);
        }
      }
    });

    mailSubject.setToolTipText(AdminUIConst.TOOL_TIP_SUBJECT_TEXT);
    SpringLayout layout = new SpringLayout();
    panel.setLayout(layout);
    panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0), BorderFactory
        .createTitledBorder(AdminUIConst.EMAIL_NOTIFY)));

    JLabel label1 = new JLabel(AdminUIConst.EXAMPLE_ADMIN_MAIL);
    panel.add(accountSend);
    panel.add(label);
    panel.add(labelSend);
    panel.add(labelSubject);
    panel.add(mailSubject);
    panel.add(sendNow);
    panel.add(labelWarningEmail);
    panel.add(warningEmailAddress);
    panel.add(label1);

    // Rows run top to bottom: admin address, its example text, sender address, its example text,
    // subject, then the Send Now button.
    addComponent(layout, SpringLayout.WEST, labelWarningEmail, 5, SpringLayout.WEST, panel);
    addComponent(layout, SpringLayout.NORTH, labelWarningEmail, 24, SpringLayout.NORTH, panel);
    addComponent(layout, SpringLayout.WEST, warningEmailAddress, 10, SpringLayout.EAST, labelWarningEmail);
    addComponent(layout, SpringLayout.NORTH, warningEmailAddress, 24, SpringLayout.NORTH, panel);
    addComponent(layout, SpringLayout.WEST, label1, 10, SpringLayout.EAST, labelWarningEmail);
    addComponent(layout, SpringLayout.NORTH, label1, 26, SpringLayout.NORTH, warningEmailAddress);
    addComponent(layout, SpringLayout.WEST, labelSend, 5, SpringLayout.WEST, panel);
    addComponent(layout, SpringLayout.NORTH, labelSend, 10, SpringLayout.SOUTH, label1);
    addComponent(layout, SpringLayout.WEST, accountSend, 10, SpringLayout.EAST, labelSend);
    addComponent(layout, SpringLayout.NORTH, accountSend, 10, SpringLayout.SOUTH, label1);
    addComponent(layout, SpringLayout.WEST, label, 10, SpringLayout.EAST, labelSend);
    // Example labels sit under their field, indented by the same 10 pixels from the row label, so
    // they read as hints.
    addComponent(layout, SpringLayout.NORTH, label, 27, SpringLayout.NORTH, accountSend);
    addComponent(layout, SpringLayout.WEST, labelSubject, 5, SpringLayout.WEST, panel);
    addComponent(layout, SpringLayout.NORTH, labelSubject, 50, SpringLayout.NORTH, labelSend);
    addComponent(layout, SpringLayout.WEST, mailSubject, 10, SpringLayout.EAST, labelSubject);
    addComponent(layout, SpringLayout.NORTH, mailSubject, 23, SpringLayout.NORTH, label);
    // Send Now's right edge lines up with the subject field's right edge, 5 pixels below it.
    addComponent(layout, SpringLayout.EAST, sendNow, 0, SpringLayout.EAST, mailSubject);
    addComponent(layout, SpringLayout.NORTH, sendNow, 5, SpringLayout.SOUTH, mailSubject);
    // Pins the panel's bottom edge 5 pixels below Send Now so the SpringLayout panel reports a
    // preferred height that covers all rows.
    layout.getConstraints(panel)
        .setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(5), layout.getConstraint(SpringLayout.SOUTH, sendNow)));
    return panel;
  }

  private void smtpCheckBox_actionPerformed(ActionEvent e)
  {
    // The user name and password fields are only usable when SMTP authentication is ticked.
    if (((JCheckBox) e.getSource()).isSelected())
    {
      userName.setEnabled(true);
      password.setEnabled(true);
    }
    else
    {
      userName.setEnabled(false);
      password.setEnabled(false);
    }
  }

  private void populateValues()
  {
    // The check boxes are set before the enable state is derived, because the login fields follow
    // the SMTP box.
    chkNotifyForFailure.setSelected(serverObj.isApplianceNotificationEnabled());
    smtpCheckBox.setSelected(serverObj.isSmtpEnabled());
    if (smtpCheckBox.isSelected())
    {
      userName.setEnabled(true);
      password.setEnabled(true);
    }
    else
    {
      userName.setEnabled(false);
      password.setEnabled(false);
    }
    userName.setText(serverObj.getServerAccount());
    password.setText(serverObj.getServerPassword());
    // keep the password field the same size as the user name field
    password.setPreferredSize(userName.getPreferredSize());
    mailServerAddress.setText(serverObj.getEmailServer());
    warningEmailAddress.setText(serverObj.getAdminEmail());
    accountSend.setText(serverObj.getFromEmail());
    mailSubject.setText(serverObj.getSubjectText());
  }

  private boolean validateValues()
  {
    // Checks run in the order the user sees errors: admin address, sender address, mail server,
    // then login fields; the first failure shows a dialog, focuses and selects the field, and
    // returns false.
    if (serverObj != null)
    {

      // An empty admin address gets its own message before the format check.
      if (warningEmailAddress.getText().length() == 0)
      {
        UtilDialog.error(this, AdminUIConst.ADMIN_ADDRESS, AdminUIConst.ERROR);
        warningEmailAddress.requestFocusInWindow();
        warningEmailAddress.selectAll();

        return false;
      }
      else
      {
        String localhostPattern = "[^\\s]+@(localhost)";
        String domainPattern = "[^\\s]+@[^\\s]+([.]\\w{2,}+)+";
        if (!warningEmailAddress.getText().matches(localhostPattern) && !warningEmailAddress.getText().matches(domainPattern))
        {
          UtilDialog.error(this, AdminUIConst.VALID_EMAIL, AdminUIConst.ERROR);
          warningEmailAddress.requestFocusInWindow();
          warningEmailAddress.selectAll();
          return false;
        }
      }

      // The sender address uses the same two patterns; an empty value matches neither, so it is
      // reported as invalid rather than empty.
      if (!accountSend.getText().matches("[^\\s]+@(localhost)") && !accountSend.getText().matches("[^\\s]+@[^\\s]+([.]\\w{2,}+)+"))
      {
        UtilDialog.error(this, AdminUIConst.VALID_EMAIL, AdminUIConst.ERROR);
        accountSend.requestFocusInWindow();
        accountSend.selectAll();
        return false;
      }

      if (mailServerAddress.getText().length() == 0)
      {
        UtilDialog.error(this, AdminUIConst.SMTP_ADDRESS, AdminUIConst.ERROR);
        mailServerAddress.requestFocusInWindow();
        mailServerAddress.selectAll();
        return false;
      }
      else if (smtpCheckBox.isSelected())
      {
        if (userName.getText().length() == 0)
        {
          UtilDialog.error(this, AdminUIConst.EMPTY_USER_NAME, AdminUIConst.ERROR);
          userName.requestFocusInWindow();
          userName.selectAll();
          return false;
        }
        if (password.getPassword().length == 0)
        {
          UtilDialog.error(this, AdminUIConst.EMPTY_PSWD, AdminUIConst.ERROR);
          password.requestFocusInWindow();
          password.selectAll();
          return false;
        }
      }

      // Check for Syntax of mail server address and port number
      String address = mailServerAddress.getText();
      String port = "";
      String portSplit = ":";
      // The first colon splits host from port: "smtp.example.com:25" gives host "smtp.example.com"
      // and port "25", while ":25" leaves an empty host and is rejected.
      int portValueIndex = address.indexOf(portSplit);
      if (portValueIndex != -1)
      {
        port = address.substring(portValueIndex + 1, address.length());
        address = address.substring(0, portValueIndex);
        if (address.equals(""))
        {
          UtilDialog.error(this, AdminUIConst.ADDRESS_NOT_EMPTY, AdminUIConst.ERROR);
          mailServerAddress.requestFocusInWindow();
          mailServerAddress.selectAll();
          return false;
        }
        // Any text after the colon must be a valid port; "host:" reaches validateEmailServerPort
        // with an empty port and fails there.
        if (!validateEmailServerPort(port))
          return false;
      }

      // A host name without any dot is accepted as is, without the IP checks below.
      if (address.indexOf(".") == -1)
        return true;

      // Returns true when IpHelper.isValidDomainName yields null, or for the loopback address
      // 127.0.0.1.
      if (IpHelper.isValidDomainName(address) == null || address.equals("127.0.0.1"))
        return true;
      if (!IpHelper.validAddrStr(address))
      {
        // The rejected address itself is shown as the error text.
        UtilDialog.error(this, address, AdminUIConst.ERROR);
        mailServerAddress.requestFocusInWindow();
        mailServerAddress.selectAll();
        return false;
      }

      if (IpHelper.fromRangeIPs(address) != null)
        return true;

      // check unusable address
      String temp = IpHelper.trimSpaces(address);
      if (CommonUtils.isUsableIP(temp) != null)
      {
        Object[] param = { temp };
        UtilDialog.error(this, MessageFormat.format(AdminUIConst.ADDRESS_VALIDATION, param), AdminUIConst.ERROR);
        mailServerAddress.requestFocusInWindow();
        mailServerAddress.selectAll();
        return false;
      }

      return true;
    }
    // Without a loaded config, validation always fails, so ok and apply return -1.
    return false;
  }

  private boolean validateEmailServerPort(String port)
  {
    // An empty port gets its own message, separate from a non-numeric or out-of-range one.
    if (!port.equals(""))
    {
      try
      {
        // Non-numeric text such as "25:1" or "abc" throws NumberFormatException and is reported as
        // an invalid port.
        int portNumber = Integer.valueOf(port);
        // Valid TCP ports run from 1 to 65535; 0 and 70000 are both rejected.
        if (portNumber >= 1 && portNumber <= 65535)
          return true;
        else
        {
          UtilDialog.error(this, AdminUIConst.PORT_VALIDATION, AdminUIConst.ERROR);
          mailServerAddress.requestFocusInWindow();
          mailServerAddress.selectAll();
          return false;
        }
      }
      catch (NumberFormatException e)
      {
        UtilDialog.error(this, AdminUIConst.PORT_VALIDATION, AdminUIConst.ERROR);
        mailServerAddress.requestFocusInWindow();
        mailServerAddress.selectAll();
        return false;
      }
    }
    UtilDialog.error(this, AdminUIConst.PORT_NOT_EMPTY, AdminUIConst.ERROR);
    mailServerAddress.requestFocusInWindow();
    mailServerAddress.selectAll();
    return false;
  }

  private void setServerConfigData()
  {
    // Writes into the shared object in place, so the mediator and any other holder see the new
    // values at once.
    serverObj.setEmailServer(mailServerAddress.getText());
    serverObj.setSmtpEnabled(smtpCheckBox.isSelected());
    serverObj.setServerAccount(userName.getText());
    // The password is turned from the field's char array into a String for the config object.
    serverObj.setServerPassword(new String(password.getPassword()));
    serverObj.setApplianceNotificationEnabled(chkNotifyForFailure.isSelected());
    serverObj.setAdminEmail(warningEmailAddress.getText());
    serverObj.setFromEmail(accountSend.getText());
    serverObj.setSubjectText(mailSubject.getText());
    mediator.setServerObj(serverObj);
  }

  public boolean hasNotificationPaneChanged()
  {
    boolean fPaneChanged = false;
    // With no config loaded this reports no change, so Send Now is not blocked by it.
    if (serverObj != null)
    {
      // Stops at the first field that differs; a null getter value never equals the field text, so
      // it counts as a change.
      if (!mailServerAddress.getText().equals(serverObj.getEmailServer()))
        fPaneChanged = true;
      else if (smtpCheckBox.isSelected() != serverObj.isSmtpEnabled())
        fPaneChanged = true;
      else if (!userName.getText().equals(serverObj.getServerAccount()))
        fPaneChanged = true;
      else if (!(new String(password.getPassword())).equals(serverObj.getServerPassword()))
        fPaneChanged = true;
      else if (chkNotifyForFailure.isSelected() != serverObj.isApplianceNotificationEnabled())
        fPaneChanged = true;
      else if (!warningEmailAddress.getText().equals(serverObj.getAdminEmail()))
        fPaneChanged = true;
      else if (!accountSend.getText().equals(serverObj.getFromEmail()))
        fPaneChanged = true;
      else if (!mailSubject.getText().equals(serverObj.getSubjectText()))
        fPaneChanged = true;
    }
    return fPaneChanged;
  }

  private JPanel createEventsPanel()
  {
    JPanel panel = new JPanel();
    SpringLayout layout = new SpringLayout();
    panel.setLayout(layout);
    panel.add(chkNotifyForFailure);
    panel.setBorder(BorderFactory.createTitledBorder(AdminUIConst.EVENTS_TITLE));
    addComponent(layout, SpringLayout.WEST, chkNotifyForFailure, 10, SpringLayout.WEST, panel);
    addComponent(layout, SpringLayout.NORTH, chkNotifyForFailure, 5, SpringLayout.NORTH, panel);
    // The bottom edge is fixed 10 pixels below the check box so the titled border gets a real
    // height.
    layout.getConstraints(panel).setConstraint(SpringLayout.SOUTH,
        Spring.sum(Spring.constant(10), layout.getConstraint(SpringLayout.SOUTH, chkNotifyForFailure)));
    return panel;
  }

  private JPanel createSMTPServerSettingsPanel()
  {
    JPanel panel = new JPanel();
    JLabel label = new JLabel(AdminUIConst.EXAMPLE_SERVER_WITH_PORT);

    SpringLayout layout = new SpringLayout();
    panel.setLayout(layout);

    // Sets the login fields' starting enable state from the SMTP box; populateValues sets it again
    // once config data is loaded.
    if (smtpCheckBox.isSelected())
    {
      userName.setEnabled(true);
      password.setEnabled(true);
    }
    else
    {
      userName.setEnabled(false);
      password.setEnabled(false);
    }

    smtpCheckBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        smtpCheckBox_actionPerformed(e);
      }
    });

    // The 10-pixel left inset indents the login labels under the SMTP check box.
    labelUserName.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    labelPassword.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

    panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0), BorderFactory
        .createTitledBorder(AdminUIConst.SERVER_SETTING)));

    panel.add(labelOutgoingMailServer);
    panel.add(mailServerAddress);
    panel.add(label);
    panel.add(smtpCheckBox);
    panel.add(labelUserName);
    panel.add(userName);
    panel.add(labelPassword);
    panel.add(password);
    addComponent(layout, SpringLayout.WEST, labelOutgoingMailServer, 5, SpringLayout.WEST, panel);
    addComponent(layout, SpringLayout.NORTH, labelOutgoingMailServer, 5, SpringLayout.NORTH, panel);
    addComponent(layout, SpringLayout.WEST, mailServerAddress, 10, SpringLayout.EAST, labelOutgoingMailServer);
    addComponent(layout, SpringLayout.NORTH, mailServerAddress, 3, SpringLayout.NORTH, panel);
    // The example text starts at 13 pixels rather than 10, offset slightly from the field's left
    // edge.
    addComponent(layout, SpringLayout.WEST, label, 13, SpringLayout.EAST, labelOutgoingMailServer);
    addComponent(layout, SpringLayout.NORTH, label, 23, SpringLayout.NORTH, mailServerAddress);
    addComponent(layout, SpringLayout.WEST, smtpCheckBox, 1, SpringLayout.WEST, panel);
    addComponent(layout, SpringLayout.NORTH, smtpCheckBox, 40, SpringLayout.NORTH, labelOutgoingMailServer);
    addComponent(layout, SpringLayout.WEST, labelUserName, 5, SpringLayout.WEST, panel);
    addComponent(layout, SpringLayout.NORTH, labelUserName, 35, SpringLayout.NORTH, smtpCheckBox);
    addComponent(layout, SpringLayout.WEST, userName, 10, SpringLayout.EAST, labelUserName);
    addComponent(layout, SpringLayout.NORTH, userName, 30, SpringLayout.NORTH, smtpCheckBox);
    addComponent(layout, SpringLayout.WEST, labelPassword, 5, SpringLayout.WEST, panel);
    addComponent(layout, SpringLayout.NORTH, labelPassword, 35, SpringLayout.NORTH, labelUserName);
    addComponent(layout, SpringLayout.WEST, password, 10, SpringLayout.EAST, labelPassword);
    addComponent(layout, SpringLayout.NORTH, password, 35, SpringLayout.NORTH, userName);
    // The panel's bottom edge follows the password field so its preferred height covers the last
    // row.
    layout.getConstraints(panel).setConstraint(SpringLayout.SOUTH,
        Spring.sum(Spring.constant(5), layout.getConstraint(SpringLayout.SOUTH, password)));
    return panel;
  }

  private JFormattedTextField getTextField(JSpinner spinner)
  {
    JComponent editor = spinner.getEditor();
    // Only the standard spinner editors expose a formatted text field; any other editor is
    // reported and yields null, which callers must handle.
    if (editor instanceof JSpinner.DefaultEditor)
    {
      return ((JSpinner.DefaultEditor) editor).getTextField();
    }
    else
    {
      ServerUtils.errorMessage("Unexpected editor type: " + spinner.getEditor().getClass() + " isn't a descendant of DefaultEditor");
      return null;
    }
  }

  /** A convenience method for positioning components in a SpringLayout. */
  private void addComponent(SpringLayout layout, String e1, Component c1, int offset, String e2, Component c2)
  {
    // Anchors edge e1 of c1 offset pixels from edge e2 of c2; for example WEST of a field 10 from
    // EAST of its label leaves a 10-pixel gap.
    layout.putConstraint(e1, c1, offset, e2, c2);
  }

  /**
   * Returns 0 after saving valid fields into the config and -1 when validation fails; unlike
   * apply, it also reloads the fields from the config.
   */
  public int ok()
  {
    if (validateValues())
    {
      setServerConfigData();
      mediator.setServerObj(serverObj);
      refreshData();
      return 0;
    }
    else
    {
      return -1;
    }
  }

  public int getStatus()
  {
    // Sends the mediator's current config to the server and passes its result code straight back.
    int result = adminXmlClient.setServerConfig(mediator.getServerObj());
    return result;
  }

  /**
   * Returns 0 after saving valid fields into the config and -1 when validation fails, without
   * reloading the form.
   */
  public int apply()
  {
    if (validateValues())
    {
      setServerConfigData();
      mediator.setServerObj(serverObj);
      return 0;
    }
    else
      return -1;

  }

  public void updateUI(boolean enableFlag)
  {
    chkNotifyForFailure.setEnabled(enableFlag);
    smtpCheckBox.setEnabled(enableFlag);
    mailServerAddress.setEnabled(enableFlag);

    // When enabling, the login fields follow the SMTP box, so unticked authentication stays
    // disabled; when disabling, every field is turned off.
    if (enableFlag == true)
    {
      boolean smtpFlag = smtpCheckBox.isSelected();
      userName.setEnabled(smtpFlag);
      password.setEnabled(smtpFlag);
    }
    else
    {
      userName.setEnabled(enableFlag);
      password.setEnabled(enableFlag);
    }
    accountSend.setEnabled(enableFlag);
    mailSubject.setEnabled(enableFlag);
    sendNow.setEnabled(enableFlag);
    warningEmailAddress.setEnabled(enableFlag);
  }

  /**
   * Re-reads every field from the current config; it needs a loaded config, as populateValues
   * dereferences it.
   */
  public void refreshData()
  {
    populateValues();
  }
}
