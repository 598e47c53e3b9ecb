/*
 * Builds and drives a Swing panel that edits a server's email notification settings: the SMTP
 * server address with an optional port, an optional SMTP login, which events send email, and the
 * recipient, sender and subject, plus a button that asks the server to send an email at once. Data
 * flows from a ServerObj held by the mediator. populateData loads that object and populateValues
 * copies it into the widgets. ok or apply check the widgets with validateValues, then copy them
 * back into the object and the mediator, and getStatus sends the mediator's object to the server.
 * Checkbox listeners, populateValues and updateUI keep the dependent fields' enabled state in line
 * with the checkboxes.
 */
package com.oblato.serveradmin.logserver;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.logserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.logserver.data.ServerObj;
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Widgets are fields rather than locals so that the panel builders, populateValues,
 * validateValues, setServerConfigData and hasNotificationPaneChanged all work on the same
 * instances.
 */
public class NotificationTabPane extends JPanel
    {
    /**
     * Shared holder through which the edited ServerObj is read and stored, and the source of the
     * XML-RPC client.
     */
    private AdminUIMediator mediator;
    /**
     * Assigned only in populateData, so the send-now action and getStatus depend on populateData
     * having run first.
     */
    private AdminXMLRPCClient adminXmlClient;
    /**
     * The configuration being edited; it stays null until populateData runs, and while null
     * validateValues returns false and hasNotificationPaneChanged returns false.
     */
    private ServerObj serverObj;
    private JLabel labelSendEmailNofication = new JLabel(
            AdminUIConst.SEND_EMAIL_NOTIFICATION_TEXT);
    private JCheckBox jcbEmailNotifyFailureEvent = new JCheckBox(
            AdminUIConst.SEND_EMAIL_NOTIFICATION_FAILURE_EVENTS);
    private JCheckBox jcbEmailNotifyEnable = new JCheckBox(
            AdminUIConst.SEND_EMAIL_NOTIFICATION_EVENTS_RECEIVED_FROM);
    private JLabel labelOutgoingMailServer = new JLabel(
            AdminUIConst.OUTGOING_MAIL_SERVER);
    private JLabel labelUserName = new JLabel(AdminUIConst.USER_NAME);
    private JLabel labelPassword = new JLabel(AdminUIConst.PASSWORD);
    private JCheckBox smtpCheckBox = new JCheckBox(
            AdminUIConst.SMTP_CHECKBOX);
    /**
     * May hold "host:port"; validateValues splits it at the first colon and checks each part
     * separately.
     */
    private JTextField jtfSMTPServerAddrress = new JTextField(25);
    private JTextField userName = new JTextField(25);
    /**
     * Created without a column count; createSMTPServerSettingsPanel gives it the userName field's
     * preferred size so both fields match.
     */
    private JPasswordField password = new JPasswordField();
    private JTextField jtfAccountSend = new JTextField(25);
    private JTextField jtfSubject = new JTextField(25);
    private JLabel labelSend = new JLabel(AdminUIConst.SEND);
    private JLabel labelSubject = new JLabel(AdminUIConst.SUBJECT_TEXT);
    JButton sendNow = new JButton(AdminUIConst.SEND_NOW);
    private JTextField jtfEmailAdminAccount = new JTextField(25);
    private JLabel labelRightPanel = new JLabel(AdminUIConst.SEND_EMAIL_TO);

    /**
     * obtainPreferredSize runs before jbInit so the row labels already share one width when the
     * SpringLayout panels are built, which lines up the text fields in a column. An exception
     * while building is only printed, which can leave the panel partly built. Widget values are
     * not loaded here; populateData does that later.
     */
    public NotificationTabPane(AdminUIMediator mediator)
        {
        this.mediator = mediator;
        HelpManager.registerHelpKey(this);
        try
            {
            obtainPreferredSize();
            jbInit();
            }
        catch (Exception e)
            {
            e.printStackTrace();
            }
        }

    /**
     * Fills the widgets from the configuration, replacing whatever is currently typed in them.
     */
    public void populateData()
        {
        adminXmlClient = mediator.getAdminXMLClient();
        // A ServerObj already held by the mediator is reused, including any edits saved into it by
        // ok or apply. The server is queried only when the mediator holds none, and the fetched
        // object is then stored in the mediator.
        if (mediator.getServerObj() == null)
            {
            serverObj = adminXmlClient.getServerConfig();
            mediator.setServerObj(serverObj);
            }
        else
            {
            serverObj = mediator.getServerObj();
            }
        populateValues();
        }

    /**
     * Gives all six row labels the same preferred size so their text fields start at the same x.
     * For example, label widths 120, 95, 40, 55, 70 and 65 sort to a maximum of 120, so every
     * label becomes 135 px wide. The events label is not included.
     */
    private void obtainPreferredSize()
        {
        double[] prefWidth = new double[6];
        int maxWidth = 0;
        prefWidth[0] = labelOutgoingMailServer.getPreferredSize().getWidth();
        prefWidth[1] = labelRightPanel.getPreferredSize().getWidth();
        prefWidth[2] = labelSend.getPreferredSize().getWidth();
        prefWidth[3] = labelSubject.getPreferredSize().getWidth();
        prefWidth[4] = labelUserName.getPreferredSize().getWidth();
        prefWidth[5] = labelPassword.getPreferredSize().getWidth();
        // Sorting is used only to bring the largest width to the last slot.
        Arrays.sort(prefWidth);
        maxWidth = (int) prefWidth[prefWidth.length - 1] + 15;
        // Every label takes the preferred height of labelOutgoingMailServer, so only the width
        // changes.
        labelRightPanel.setPreferredSize(new Dimension(maxWidth, (int) labelOutgoingMailServer.getPreferredSize()
                .getHeight()));
        labelOutgoingMailServer.setPreferredSize(new Dimension(maxWidth,
                (int) labelOutgoingMailServer.getPreferredSize().getHeight()));
        labelPassword.setPreferredSize(new Dimension(maxWidth, (int) labelOutgoingMailServer.getPreferredSize()
                .getHeight()));
        labelUserName.setPreferredSize(new Dimension(maxWidth, (int) labelOutgoingMailServer.getPreferredSize()
                .getHeight()));
        labelSend.setPreferredSize(new Dimension(maxWidth, (int) labelOutgoingMailServer.getPreferredSize()
                .getHeight()));
        labelSubject.setPreferredSize(new Dimension(maxWidth, (int) labelOutgoingMailServer.getPreferredSize()
                .getHeight()));
        }

    /**
     * The three sections are stacked top to bottom in basePanel, which is placed at NORTH so it
     * keeps its preferred height instead of stretching to fill the tab.
     */
    private void jbInit() throws Exception
        {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        JPanel basePanel = new JPanel(new BorderLayout());
        basePanel.add(createServerTopPanel(), BorderLayout.NORTH);
        basePanel.add(createSMTPServerSettingsPanel(), BorderLayout.CENTER);
        basePanel.add(createEmailNotificationPanel(), BorderLayout.SOUTH);
        add(basePanel, BorderLayout.NORTH);
        }

    /**
     * The login fields are editable only while the SMTP checkbox is selected.
     */
    private void smtpCheckBox_actionPerformed(ActionEvent e)
        {
        JCheckBox chk = (JCheckBox) e.getSource();
        if (chk.isSelected() == true)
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

    /**
     * setSelected does not fire ActionListeners, so the enabled state of dependent fields is
     * recomputed here rather than left to the checkbox listeners. Requires serverObj to be
     * non-null.
     */
    private void populateValues()
        {
        smtpCheckBox.setSelected(serverObj.isSmtpEnabled());
        // SMTP panel
        if (smtpCheckBox.isSelected() == true)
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
        jtfSMTPServerAddrress.setText(serverObj.getEmailServer());
        jcbEmailNotifyFailureEvent.setSelected(serverObj.isNotifyOnFailureEnabled());
        jcbEmailNotifyEnable.setSelected(serverObj.isApplianceNotificationEnabled());

        // The recipient, sender, subject and send-now controls are enabled only if at least one of
        // the two notification checkboxes is selected.
        if (jcbEmailNotifyEnable.isSelected() == false && jcbEmailNotifyFailureEvent.isSelected() == false)
            {
            jtfAccountSend.setEnabled(false);
            jtfSubject.setEnabled(false);
            sendNow.setEnabled(false);
            jtfEmailAdminAccount.setEnabled(false);
            }
        else
            {
            jtfAccountSend.setEnabled(true);
            jtfSubject.setEnabled(true);
            sendNow.setEnabled(true);
            jtfEmailAdminAccount.setEnabled(true);
            }
        jtfEmailAdminAccount.setText(serverObj.getAdminEmail());
        jtfAccountSend.setText(serverObj.getFromEmail());
        jtfSubject.setText(serverObj.getSubjectText());
        }

    /**
     * no use for this method now
     */
    private void updateView()
        {
        }

    /**
     * Checks the fields in a fixed order: SMTP address non-empty, login fields when the SMTP
     * checkbox is on, recipient and sender when a notification checkbox is on, then the port and
     * host parts of the address. The first failure shows an error dialog, focuses and selects the
     * offending field, and returns false. Text in a disabled field is only checked when its
     * controlling checkbox is selected. The subject is never checked.
     */
    private boolean validateValues()
        {
        if (serverObj != null)
            {
            // Check non empty
            // SMTP Server address
            if (jtfSMTPServerAddrress.getText().length() == 0)
                {
                UtilDialog.error(NotificationTabPane.this, AdminUIConst.SMTP_ADDRESS, AdminUIConst.ERROR);
                jtfSMTPServerAddrress.requestFocusInWindow();
                jtfSMTPServerAddrress.selectAll();
                return false;
                }
            else if (smtpCheckBox.isSelected())
                {
                // SMTP Log in
                if (userName.getText().length() == 0)
                    {
                    UtilDialog.error(NotificationTabPane.this, AdminUIConst.EMPTY_USER_NAME, AdminUIConst.ERROR);
                    userName.requestFocusInWindow();
                    userName.selectAll();
                    return false;
                    }
                if (password.getPassword().length == 0)
                    {
                    UtilDialog.error(NotificationTabPane.this, AdminUIConst.EMPTY_PSWD, AdminUIConst.ERROR);
                    password.requestFocusInWindow();
                    password.selectAll();
                    return false;
                    }
                }
            // Email receiver
            if (jcbEmailNotifyEnable.isSelected() || jcbEmailNotifyFailureEvent.isSelected())
                {
                if (jtfEmailAdminAccount.getText().length() == 0)
                    {
                    UtilDialog.error(NotificationTabPane.this, AdminUIConst.ADMIN_ADDRESS, AdminUIConst.ERROR);
                    jtfEmailAdminAccount.requestFocusInWindow();
                    jtfEmailAdminAccount.selectAll();
                    return false;
                    }
                String regex = "[^\\s]+@(localhost)";
                String regex2 = "[^\\s]+@[^\\s]+([.]\\w{2,}+)+";
                if (!jtfEmailAdminAccount.getText().matches(regex) && !jtfEmailAdminAccount.getText().matches(regex2))
                    {
                    UtilDialog.error(NotificationTabPane.this, AdminUIConst.VALID_DOMAIN_MSG, AdminUIConst.ERROR);
                    jtfEmailAdminAccount.requestFocusInWindow();
                    jtfEmailAdminAccount.selectAll();
                    return false;
                    }
                else
                    {
                    // The sender is checked only after the recipient passes and uses the same
                    // patterns, so an empty sender is also rejected here.
                    if (!jtfAccountSend.getText().matches(regex) && !jtfAccountSend.getText().matches(regex2))
                        {
                        UtilDialog.error(NotificationTabPane.this, AdminUIConst.VALID_DOMAIN_MSG, AdminUIConst.ERROR);
                        jtfAccountSend.requestFocusInWindow();
                        jtfAccountSend.selectAll();
                        return false;
                        }
                    }
                }
            // check for smtp address port number is missing
            String smtpAddr = jtfSMTPServerAddrress.getText();
            int index = smtpAddr.indexOf(":");
            String portVal = "";
            if (index != -1)
                {
                portVal = smtpAddr.substring(index + 1, smtpAddr.length());
                smtpAddr = smtpAddr.substring(0, index);
                if (smtpAddr.equals("") == true)
                    {
                    UtilDialog.error(NotificationTabPane.this, AdminUIConst.ADDRESS_NOT_EMPTY, AdminUIConst.ERROR);
                    jtfSMTPServerAddrress.requestFocusInWindow();
                    jtfSMTPServerAddrress.selectAll();
                    return false;
                    }
                else if (!this.validateEmailServerPort(portVal))
                    {
                    return false;
                    }
                }
            // A host with no dot, such as "mailhost", is accepted without the domain and IP checks
            // below.
            if (smtpAddr.indexOf(".") == -1)
                {
                return true;
                }
            // Further checks run only when IpHelper.isValidDomainName returns non-null and the
            // host is not the literal 127.0.0.1. In every other case the host is accepted.
            if (IpHelper.isValidDomainName(smtpAddr) != null && !smtpAddr.equals("127.0.0.1"))
                {
                // Check IP
                String ips = smtpAddr;
                if (IpHelper.validAddrStr(ips) == true)
                    {
                    // ip address
                    String[] s = IpHelper.fromRangeIPs(ips);
                    if (s == null)
                        {
                        ips = IpHelper.trimSpaces(ips);
                        String badIP = CommonUtils.isUsableIP(ips);
                        if (badIP != null)
                            {
                            // The unusable address returned by isUsableIP is substituted into the
                            // ADDRESS_VALIDATION message by MessageFormat.
                            Object[] args =
                                {badIP};
                            UtilDialog.error(NotificationTabPane.this,
                                    MessageFormat.format(AdminUIConst.ADDRESS_VALIDATION, args), AdminUIConst.ERROR);
                            jtfSMTPServerAddrress.requestFocusInWindow();
                            jtfSMTPServerAddrress.selectAll();
                            return false;
                            }
                        }
                    }
                else
                    {
                    // When validAddrStr rejects the host, the dialog text is the host string
                    // itself.
                    UtilDialog.error(NotificationTabPane.this, smtpAddr, AdminUIConst.ERROR);
                    jtfSMTPServerAddrress.requestFocusInWindow();
                    jtfSMTPServerAddrress.selectAll();
                    return false;
                    }
                }
            return true;
            }
        return false;
        }

    /**
     * An empty port gives PORT_NOT_EMPTY. Non-numeric text or a value outside 1..65535 gives
     * PORT_VALIDATION. For example, "25" passes, "0", "70000" and "-5" fail the range test, and "
     * 25" or "abc" throw NumberFormatException. Every failure focuses the address field, because
     * the port is typed there.
     */
    private boolean validateEmailServerPort(String serverPortNum)
        {
        if (serverPortNum.equals("") == false)
            {
            try
                {
                int portNum = Integer.valueOf(serverPortNum).intValue();
                if (portNum < 1 || portNum > 65535)
                    {
                    UtilDialog.error(NotificationTabPane.this, AdminUIConst.PORT_VALIDATION, AdminUIConst.ERROR);
                    jtfSMTPServerAddrress.requestFocusInWindow();
                    jtfSMTPServerAddrress.selectAll();
                    return false;
                    }
                }
            catch (NumberFormatException ne)
                {
                UtilDialog.error(NotificationTabPane.this, AdminUIConst.PORT_VALIDATION, AdminUIConst.ERROR);
                jtfSMTPServerAddrress.requestFocusInWindow();
                jtfSMTPServerAddrress.selectAll();
                return false;
                }
            }
        else
            {
            UtilDialog.error(NotificationTabPane.this, AdminUIConst.PORT_NOT_EMPTY, AdminUIConst.ERROR);
            jtfSMTPServerAddrress.requestFocusInWindow();
            jtfSMTPServerAddrress.selectAll();
            return false;
            }
        return true;
        }

    /**
     * Copies every widget into serverObj, including disabled ones, so login text is kept even
     * while the SMTP checkbox is off. It should run only after validateValues succeeds, since that
     * guarantees serverObj is non-null.
     */
    private void setServerConfigData()
        {
        serverObj.setEmailServer(jtfSMTPServerAddrress.getText());
        serverObj.setSmtpEnabled(smtpCheckBox.isSelected());
        serverObj.setServerAccount(userName.getText());
        serverObj.setServerPassword(new String(password.getPassword()));
        serverObj.setNotifyOnFailure(jcbEmailNotifyFailureEvent.isSelected());
        serverObj.setApplianceNotificationEnabled(jcbEmailNotifyEnable.isSelected());
        serverObj.setFromEmail(jtfAccountSend.getText());
        serverObj.setSubjectText(jtfSubject.getText());
        serverObj.setAdminEmail(jtfEmailAdminAccount.getText());
        mediator.setServerObj(serverObj);
        }

    /**
     * At construction no data has been loaded, so both checkboxes are unselected and the first
     * branch disables the dependent controls. The two listeners added below apply the same rule on
     * each click: the dependent controls are disabled only when both checkboxes are clear.
     */
    private JPanel createEmailNotificationPanel()
        {
        JPanel panel = new JPanel();
        JLabel labelExample = new JLabel(AdminUIConst.EXAMPLE_1);
        if (jcbEmailNotifyEnable.isSelected() == false && jcbEmailNotifyFailureEvent.isSelected() == false)
            {
            sendNow.setEnabled(false);
            jtfAccountSend.setEnabled(false);
            jtfSubject.setEnabled(false);
            jtfEmailAdminAccount.setEnabled(false);
            }
        else
            {
            sendNow.setEnabled(true);
            jtfAccountSend.setEnabled(true);
            jtfSubject.setEnabled(true);
            jtfEmailAdminAccount.setEnabled(true);
            }
        jcbEmailNotifyEnable.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                    {
                    JCheckBox chk = (JCheckBox) e.getSource();
                    if (chk.isSelected() == false && jcbEmailNotifyFailureEvent.isSelected() == false)
                        {
                        sendNow.setEnabled(false);
                        jtfAccountSend.setEnabled(false);
                        jtfSubject.setEnabled(false);
                        jtfEmailAdminAccount.setEnabled(false);
                        }
                    else
                        {
                        sendNow.setEnabled(true);
                        jtfAccountSend.setEnabled(true);
                        jtfSubject.setEnabled(true);
                        jtfEmailAdminAccount.setEnabled(true);
                        }
                    }
            });
        jcbEmailNotifyFailureEvent.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                    {
                    JCheckBox chk = (JCheckBox) e.getSource();
                    if (chk.isSelected() == false && jcbEmailNotifyEnable.isSelected() == false)
                        {
                        sendNow.setEnabled(false);
                        jtfAccountSend.setEnabled(false);
                        jtfSubject.setEnabled(false);
                        jtfEmailAdminAccount.setEnabled(false);
                        }
                    else
                        {
                        sendNow.setEnabled(true);
                        jtfAccountSend.setEnabled(true);
                        jtfSubject.setEnabled(true);
                        jtfEmailAdminAccount.setEnabled(true);
                        }
                    }
            });
        // Sending is refused while any widget differs from serverObj, so the user must save first.
        // A result of 0 from sendEmailNow means success and any other value means failure. The
        // dialogs have a null parent, so they are not tied to this panel's window.
        this.sendNow.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                    {
                    // If email configuration changed before, user need to apply
                    // these changes before.
                    if (hasNotificationPaneChanged())
                        {
                        JOptionPane.showMessageDialog(null, AdminUIConst.SAVE_CHANGES_MSG,
                                AdminUIConst.USER_EMAIL_TITLE, JOptionPane.INFORMATION_MESSAGE);
                        return;
                        }

                    int result = adminXmlClient.sendEmailNow();
                    if (result == 0)
                        {
                        JOptionPane.showMessageDialog(null, AdminUIConst.USER_EMAIL_INFO, AdminUIConst.USER_EMAIL_TITLE,
                                JOptionPane.INFORMATION_MESSAGE);
                        }
                    else
                        {
                        JOptionPane.showMessageDialog(null, AdminUIConst.USER_EMAIL_FAILURE,
                                AdminUIConst.USER_EMAIL_TITLE, JOptionPane.ERROR_MESSAGE);
                        }
                    }
            });
        // Rows from top to bottom: recipient with its example below it, sender with its example,
        // then subject, with the send button below the subject field at 80 px left of that field's
        // right edge. SPACER_WIDTH is a string parsed as an int, so a non-numeric value throws
        // NumberFormatException.
        SpringLayout layout = new SpringLayout();
        panel.setLayout(layout);
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0),
                BorderFactory.createTitledBorder(AdminUIConst.EMAIL_NOTIFY)));
        JLabel labelExample2 = new JLabel(AdminUIConst.EXAMPLE_ADMIN_MAIL);
        panel.add(jtfAccountSend);
        panel.add(labelExample);
        panel.add(labelSend);
        panel.add(labelSubject);
        panel.add(jtfSubject);
        panel.add(sendNow);
        panel.add(labelRightPanel);
        panel.add(jtfEmailAdminAccount);
        panel.add(labelExample2);

        addComponent(layout, SpringLayout.WEST, labelRightPanel, 5, SpringLayout.WEST, panel);
        addComponent(layout, SpringLayout.NORTH, labelRightPanel, 5, SpringLayout.NORTH, panel);
        // The recipient and sender fields stretch to the panel's right edge minus SPACER_WIDTH +
        // 10.
        addComponent(layout, SpringLayout.EAST, jtfEmailAdminAccount,
                -(Integer.parseInt(AdminUIConst.SPACER_WIDTH) + 10), SpringLayout.EAST, panel);
        addComponent(layout, SpringLayout.WEST, jtfEmailAdminAccount, 10, SpringLayout.EAST, labelRightPanel);
        addComponent(layout, SpringLayout.NORTH, jtfEmailAdminAccount, 5, SpringLayout.NORTH, panel);

        addComponent(layout, SpringLayout.WEST, labelExample2, 10, SpringLayout.EAST, labelRightPanel);
        addComponent(layout, SpringLayout.NORTH, labelExample2, 5, SpringLayout.SOUTH, jtfEmailAdminAccount);

        addComponent(layout, SpringLayout.WEST, labelSend, 5, SpringLayout.WEST, panel);
        addComponent(layout, SpringLayout.NORTH, labelSend, 5, SpringLayout.SOUTH, labelExample2);

        addComponent(layout, SpringLayout.EAST, jtfAccountSend,
                -(Integer.parseInt(AdminUIConst.SPACER_WIDTH) + 10), SpringLayout.EAST, panel);
        addComponent(layout, SpringLayout.WEST, jtfAccountSend, 10, SpringLayout.EAST, labelSend);
        addComponent(layout, SpringLayout.NORTH, jtfAccountSend, 5, SpringLayout.SOUTH, labelExample2);

        addComponent(layout, SpringLayout.WEST, labelExample, 10, SpringLayout.EAST, labelSend);
        addComponent(layout, SpringLayout.NORTH, labelExample, 5, SpringLayout.SOUTH, jtfAccountSend);

        addComponent(layout, SpringLayout.WEST, labelSubject, 5, SpringLayout.WEST, panel);
        addComponent(layout, SpringLayout.NORTH, labelSubject, 4, SpringLayout.SOUTH, labelExample);

        addComponent(layout, SpringLayout.WEST, jtfSubject, 10, SpringLayout.EAST, labelSubject);
        addComponent(layout, SpringLayout.NORTH, jtfSubject, 4, SpringLayout.SOUTH, labelExample);
        addComponent(layout, SpringLayout.WEST, sendNow, -80, SpringLayout.EAST, jtfSubject);
        addComponent(layout, SpringLayout.NORTH, sendNow, 4, SpringLayout.SOUTH, jtfSubject);

        // The panel's own south and east edges are derived from its children so its preferred size
        // wraps them. The east edge is the subject field's right edge plus SPACER_WIDTH + 10, and
        // the recipient and sender fields end SPACER_WIDTH + 10 before that edge. All three fields
        // therefore end where the subject field ends, and with equal label widths they also start
        // together.
        SpringLayout.Constraints panelCons = layout.getConstraints(panel);
        panelCons.setConstraint(SpringLayout.SOUTH,
                Spring.sum(Spring.constant(1), layout.getConstraint(SpringLayout.SOUTH, sendNow)));
        panelCons.setConstraint(SpringLayout.EAST,
                Spring.sum(Spring.constant(Integer.parseInt(AdminUIConst.SPACER_WIDTH) + 10),
                        layout.getConstraint(SpringLayout.EAST, jtfSubject)));
        return panel;
        }

    /**
     * Compares each widget with serverObj in a fixed order and stops at the first difference. The
     * text comparisons use equals on the widget text, so a null getter value counts as a change
     * even against empty text. The result is false when serverObj is null or nothing differs.
     */
    public boolean hasNotificationPaneChanged()
        {
        boolean ret = false;
        if (serverObj != null)
            {
            if (jtfEmailAdminAccount.getText().equals(serverObj.getAdminEmail()) == false)
                {
                ret = true;
                }
            // process all checkbox
            else if (jcbEmailNotifyEnable.isSelected() != serverObj.isApplianceNotificationEnabled())
                {
                ret = true;
                }
            else if (jcbEmailNotifyFailureEvent.isSelected() != serverObj.isNotifyOnFailureEnabled())
                {
                ret = true;
                }
            else if (jtfAccountSend.getText().equals(serverObj.getFromEmail()) == false)
                {
                ret = true;
                }
            else if (jtfSubject.getText().equals(serverObj.getSubjectText()) == false)
                {
                ret = true;
                }
            else
                {// for SMTP Server Setting
                if (jtfSMTPServerAddrress.getText().equals(serverObj.getEmailServer()) == false)
                    {
                    ret = true;
                    }
                else if (smtpCheckBox.isSelected() != serverObj.isSmtpEnabled())
                    {
                    ret = true;
                    }
                else if (userName.getText().equals(serverObj.getServerAccount()) == false)
                    {
                    ret = true;
                    }
                else if (new String(password.getPassword()).equals(serverObj.getServerPassword()) == false)
                    {
                    ret = true;
                    }
                else
                    {
                    ret = false;
                    }
                }
            }
        return ret;
        }

    /**
     * Wraps the events panel at the SOUTH of a BorderLayout panel, which becomes the top section.
     */
    private JPanel createServerTopPanel()
        {
        JPanel panel = new JPanel(new BorderLayout());

        JPanel jPanelForWarningMessage = createDatabaseSettingsPanel();

        panel.add(jPanelForWarningMessage, BorderLayout.SOUTH);
        return panel;
        }

    void buttonChangeKey_actionPerformed(ActionEvent e)
        {
        // The dialog's owner is a newly created JFrame that is never shown; snapToCenter is called
        // before the dialog is made visible.
        SetEncryptionKeyDialog dlg = new SetEncryptionKeyDialog(new JFrame(), true);
        dlg.snapToCenter();
        dlg.setVisible(true);
        }

    void buttonHelp_actionPerformed(ActionEvent e)
        {
        // Only writes a debug message.
        ServerUtils.debugMessage("Button clicked");
        }

    /**
     * The label sits 3 px inside the top-left corner. Each checkbox is indented 10 px and placed
     * 22 px below the top of the control above it. The panel's bottom is 2 px below the last
     * checkbox, and no east edge is set.
     */
    private JPanel createDatabaseSettingsPanel()
        {
        JPanel panel = new JPanel();
        SpringLayout layout = new SpringLayout();
        panel.setLayout(layout);
        panel.add(labelSendEmailNofication);
        panel.add(jcbEmailNotifyFailureEvent);
        panel.add(jcbEmailNotifyEnable);
        panel.setBorder(BorderFactory.createTitledBorder(AdminUIConst.EVENTS_TITLE));
        addComponent(layout, SpringLayout.WEST, labelSendEmailNofication, 3, SpringLayout.WEST, panel);
        addComponent(layout, SpringLayout.NORTH, labelSendEmailNofication, 3, SpringLayout.NORTH, panel);

        addComponent(layout, SpringLayout.WEST, jcbEmailNotifyFailureEvent, 10, SpringLayout.WEST, panel);
        addComponent(layout, SpringLayout.NORTH, jcbEmailNotifyFailureEvent, 22, SpringLayout.NORTH,
                labelSendEmailNofication);

        addComponent(layout, SpringLayout.WEST, jcbEmailNotifyEnable, 10, SpringLayout.WEST, panel);
        addComponent(layout, SpringLayout.NORTH, jcbEmailNotifyEnable, 22, SpringLayout.NORTH,
                jcbEmailNotifyFailureEvent);

        SpringLayout.Constraints panelCons = layout.getConstraints(panel);
        panelCons.setConstraint(SpringLayout.SOUTH,
                Spring.sum(Spring.constant(2), layout.getConstraint(SpringLayout.SOUTH, jcbEmailNotifyEnable)));
        return panel;
        }

    /**
     * Rows from top to bottom: address field with its example 23 px below it, the SMTP checkbox 40
     * px below the address label, then the user name and password rows 35 px apart. At build time
     * the checkbox is unselected, so the login fields start disabled. The listener added here
     * routes clicks to smtpCheckBox_actionPerformed.
     */
    private JPanel createSMTPServerSettingsPanel()
        {
        JPanel panel = new JPanel();
        JLabel labelSpacer = new JLabel();
        JLabel labelExample1 = new JLabel(AdminUIConst.EXAMPLE_SERVER_WITH_PORT);
        SpringLayout layout = new SpringLayout();
        panel.setLayout(layout);
        if (smtpCheckBox.isSelected() == true)
            {
            userName.setEnabled(true);
            password.setEnabled(true);
            }
        else
            {
            userName.setEnabled(false);
            password.setEnabled(false);
            }
        this.smtpCheckBox.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                    {
                    smtpCheckBox_actionPerformed(e);
                    }
            });
        // The labels' preferred widths were already fixed by obtainPreferredSize, so this 10 px
        // left border indents their text inside that width without making them wider.
        labelUserName.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        labelPassword.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0),
                BorderFactory.createTitledBorder(AdminUIConst.SERVER_SETTING)));
        panel.add(labelOutgoingMailServer);
        panel.add(jtfSMTPServerAddrress);
        panel.add(labelExample1);
        panel.add(smtpCheckBox);
        panel.add(labelUserName);
        panel.add(userName);
        panel.add(labelPassword);
        panel.add(password);
        panel.add(labelSpacer);
        // The password field has no east constraint, so this copied size sets its width. The empty
        // spacer label sits 10 px right of the password field, the panel's east edge is the
        // spacer's east edge plus SPACER_WIDTH, and the user name field ends SPACER_WIDTH + 10
        // before the panel's east edge. With an empty spacer of zero width, the user name and
        // password fields therefore end together.
        password.setPreferredSize(userName.getPreferredSize());

        addComponent(layout, SpringLayout.WEST, labelOutgoingMailServer, 5, SpringLayout.WEST, panel);
        addComponent(layout, SpringLayout.NORTH, labelOutgoingMailServer, 12, SpringLayout.NORTH, panel);

        addComponent(layout, SpringLayout.EAST, jtfSMTPServerAddrress,
                -(Integer.parseInt(AdminUIConst.SPACER_WIDTH) + 10), SpringLayout.EAST, panel);
        addComponent(layout, SpringLayout.WEST, jtfSMTPServerAddrress, 10, SpringLayout.EAST,
                labelOutgoingMailServer);
        addComponent(layout, SpringLayout.NORTH, jtfSMTPServerAddrress, 10, SpringLayout.NORTH, panel);

        addComponent(layout, SpringLayout.WEST, labelExample1, 13, SpringLayout.EAST, labelOutgoingMailServer);
        addComponent(layout, SpringLayout.NORTH, labelExample1, 23, SpringLayout.NORTH, jtfSMTPServerAddrress);

        addComponent(layout, SpringLayout.WEST, smtpCheckBox, 1, SpringLayout.WEST, panel);
        addComponent(layout, SpringLayout.NORTH, smtpCheckBox, 40, SpringLayout.NORTH, labelOutgoingMailServer);

        addComponent(layout, SpringLayout.WEST, labelUserName, 5, SpringLayout.WEST, panel);
        addComponent(layout, SpringLayout.NORTH, labelUserName, 35, SpringLayout.NORTH, smtpCheckBox);

        addComponent(layout, SpringLayout.EAST, userName, -(Integer.parseInt(AdminUIConst.SPACER_WIDTH) + 10),
                SpringLayout.EAST, panel);
        addComponent(layout, SpringLayout.WEST, userName, 10, SpringLayout.EAST, labelUserName);
        addComponent(layout, SpringLayout.NORTH, userName, 30, SpringLayout.NORTH, smtpCheckBox);

        addComponent(layout, SpringLayout.WEST, labelPassword, 5, SpringLayout.WEST, panel);
        addComponent(layout, SpringLayout.NORTH, labelPassword, 35, SpringLayout.NORTH, labelUserName);

        addComponent(layout, SpringLayout.WEST, password, 10, SpringLayout.EAST, labelPassword);
        addComponent(layout, SpringLayout.NORTH, password, 35, SpringLayout.NORTH, userName);

        addComponent(layout, SpringLayout.WEST, labelSpacer, 10, SpringLayout.EAST, password);
        addComponent(layout, SpringLayout.NORTH, labelSpacer, 35, SpringLayout.NORTH, userName);

        // The panel's bottom is 25 px below the spacer label, which sits on the password row.
        SpringLayout.Constraints panelCons = layout.getConstraints(panel);
        panelCons.setConstraint(SpringLayout.SOUTH,
                Spring.sum(Spring.constant(25), layout.getConstraint(SpringLayout.SOUTH, labelSpacer)));
        panelCons.setConstraint(SpringLayout.EAST,
                Spring.sum(Spring.constant(Integer.parseInt(AdminUIConst.SPACER_WIDTH)),
                        layout.getConstraint(SpringLayout.EAST, labelSpacer)));
        return panel;
        }

    private JFormattedTextField getTextField(JSpinner spinner)
        { // returns the editor's text field, or null for editors that aren't a DefaultEditor
        JComponent editor = spinner.getEditor();
        if (editor instanceof JSpinner.DefaultEditor)
            { return ((JSpinner.DefaultEditor) editor).getTextField(); }
        else
            {
            // Logs the actual editor class before returning null, so callers must handle a null
            // field.
            ServerUtils.errorMessage("Unexpected editor type: " + spinner.getEditor().getClass()
                    + " isn't a descendant of DefaultEditor");
            return null;
            }
        }

    /**
     * Places edge attr1 of c at offset pixels from edge attr2 of ref. A negative offset puts c's
     * edge left of or above ref's edge, as in EAST, field, -(SPACER_WIDTH + 10), EAST, panel.
     */
    private void addComponent(SpringLayout layout, String attr1, Component c, int offset, String attr2, Component ref)
        {
        layout.putConstraint(attr1, c, offset, attr2, ref);
        }

    /**
     * Returns 0 after validating and storing the widgets into serverObj and the mediator, or -1
     * when validation fails, after an error dialog has already been shown. Nothing is sent to the
     * server here; getStatus does that.
     */
    public int ok()
        {
        if (validateValues())
            {
            // Set the validated value into server object
            setServerConfigData();
            mediator.setServerObj(serverObj);
            return 0;
            }
        else
            {
            return -1;
            }
        }

    /**
     * Sends the mediator's current ServerObj, not the serverObj field, through setServerConfig and
     * returns that call's result. adminXmlClient is set only by populateData, so that must run
     * first.
     */
    public int getStatus()
        {
        return adminXmlClient.setServerConfig(mediator.getServerObj());
        }

    /**
     * Same result as ok; the extra updateView call has an empty body.
     */
    public int apply()
        {
        if (validateValues())
            {
            setServerConfigData();
            updateView();
            mediator.setServerObj(serverObj);
            return 0;
            }
        else
            {
            return -1;
            }
        }

    /**
     * Disabling turns off every control without changing any checkbox selection. Enabling turns on
     * the checkboxes and address field, and turns on dependent fields only when their controlling
     * checkbox is selected; for example, updateUI(true) with the SMTP checkbox clear leaves the
     * login fields disabled.
     */
    public void updateUI(boolean enable)
        {
        // Update Generic SMTP panel
        this.smtpCheckBox.setEnabled(enable);
        this.jcbEmailNotifyFailureEvent.setEnabled(enable);
        this.jcbEmailNotifyEnable.setEnabled(enable);
        this.jtfSMTPServerAddrress.setEnabled(enable);
        if (enable)
            {
            if (this.smtpCheckBox.isSelected())
                {
                this.userName.setEnabled(enable);
                this.password.setEnabled(enable);
                }
            if (this.jcbEmailNotifyEnable.isSelected() || this.jcbEmailNotifyFailureEvent.isSelected())
                {
                this.jtfEmailAdminAccount.setEnabled(enable);
                this.jtfAccountSend.setEnabled(enable);
                this.jtfSubject.setEnabled(enable);
                this.sendNow.setEnabled(enable);
                }
            }
        else
            { // Disable all
            this.jtfEmailAdminAccount.setEnabled(enable);
            this.userName.setEnabled(enable);
            this.password.setEnabled(enable);
            this.jtfSMTPServerAddrress.setEnabled(enable);
            this.jtfAccountSend.setEnabled(enable);
            this.jtfSubject.setEnabled(enable);
            this.sendNow.setEnabled(enable);
            }
        }
    }
