/*
 * Swing panel for viewing and editing the quarantine server settings: the maximum database size, a
 * warning threshold with an administrator email address, the outgoing mail server, and optional
 * SMTP credentials. The constructor sizes the labels and builds two SpringLayout sub-panels.
 * populateData then loads a ServerObj, either cached in the mediator or fetched through the
 * XML-RPC client, and populateValues copies it into the widgets. ok and apply run validateValues,
 * then setServerConfigData copies the widgets back into the shared ServerObj held by the mediator,
 * and getStatus submits it. populateData must run first, since serverObj, adminXmlClient and the
 * spinner's Float model are all set up there.
 */
package com.oblato.serveradmin.quarantineserver;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.quarantineserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.quarantineserver.data.ServerObj;
import com.oblato.serveradmin.util.CommonUtils;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.util.IpHelper;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * This is class for showing the Server tab pane of Quarantine Server Admin.
 */

public class ServerTabPane extends JPanel
{
    /**
     * Server object.
     */

    private ServerObj serverObj;

    /**
     * AdminUIMediator instance reference.
     */

    private AdminUIMediator mediator;

    /**
     * AdminXMLRPCClient instance reference.
     */

    private AdminXMLRPCClient adminXmlClient;

    /**
     * Labels' Declaration.
     */

    private JLabel labelOutgoingMailServer = new JLabel(AdminUIConst.OUTGOING_MAIL_SERVER);
    /**
     * labelMax through labelPassword are stretched to one common width in obtainPreferredSize, so
     * the fields to their right line up; labeldbaseMsg is not included.
     */
    private JLabel labelMax = new JLabel(AdminUIConst.MAX_SPACE);
    private JLabel labeldbaseMsg = new JLabel(AdminUIConst.DBASE_MSG);
    private JLabel labelWarn = new JLabel(AdminUIConst.WARN);
    private JLabel labelWarningEmail = new JLabel(AdminUIConst.WARN_MSG);
    private JLabel labelUserName = new JLabel(AdminUIConst.USER_NAME);
    private JLabel labelPassword = new JLabel(AdminUIConst.PASSWORD);

    /**
     * JTextField Declaration
     */

    private JTextField dbSize = new JTextField(6);
    /**
     * Read-only values: labelSizeVal shows the current database size, and labelAvailVal shows free
     * space with its percentage, written by populateValues and updateView.
     */
    private JLabel labelSizeVal = new JLabel();
    private JLabel labelAvailVal = new JLabel();
    private JTextField warningEmailAddress = new JTextField(40);
    private JTextField mailServerAddress = new JTextField(40);
    private JTextField userName = new JTextField(40);
    private JPasswordField password = new JPasswordField(40);
    /**
     * Until populateValues installs a Float SpinnerNumberModel, this spinner has the default
     * Integer model, so the Float casts elsewhere in the class depend on that call having run.
     */
    private JSpinner jSpinnerWarning = new JSpinner();

    /**
     * JCheckBox Declaration
     */

    private JCheckBox warningCheckBox = new JCheckBox(AdminUIConst.ENABLE_WARNING);
    /**
     * smtpCheckBox gates userName and password: they are enabled, and checked as non-empty, only
     * while it is selected.
     */
    private JCheckBox smtpCheckBox = new JCheckBox(AdminUIConst.SMTP_CHECKBOX);

    /**
     * ServerTabPane class constructor.
     */

    public ServerTabPane(AdminUIMediator mediator_)
    {
        mediator = mediator_;

        HelpManager.registerHelpKey(this); // support contextual help.

        // Any exception thrown while building the layout is printed and swallowed, so the panel is
        // still constructed but may be partly laid out.
        try
        {
            // Label widths are fixed before jbInit, so SpringLayout reads the equalised preferred
            // sizes when it positions the fields next to them.
            obtainPreferredSize();
            jbInit();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * This method is for populating Server Setting Tab Pane.
     */

    public void populateData()
    {
        // Caches the client here; getStatus later uses it, so populateData must run before
        // getStatus.
        adminXmlClient = mediator.getAdminXMLClient();

        serverObj = mediator.getServerObj();

        // The server is queried only when the mediator has no ServerObj yet; the fetched object is
        // stored back so other tabs and later calls share the same instance.
        if(serverObj == null)
        {
            serverObj = adminXmlClient.getServerConfig();
            mediator.setServerObj(serverObj);
        }
        else
            serverObj = mediator.getServerObj();

        // Widgets are filled from whichever object was chosen, cached or freshly fetched.
        populateValues();
    }

    /**
     * This method estimates the preferred size's to the label's
     */

    private void obtainPreferredSize()
    {
        // Collects the six label widths and sorts them ascending so the last element is the
        // widest.
        double[] sort={
                labelOutgoingMailServer.getPreferredSize().getWidth(),
                labelMax.getPreferredSize().getWidth(),
                labelWarn.getPreferredSize().getWidth(),
                labelWarningEmail.getPreferredSize().getWidth(),
                labelUserName.getPreferredSize().getWidth(),
                labelPassword.getPreferredSize().getWidth()};

        Arrays.sort(sort);

        // The widest label plus a 15 px margin becomes the width for all six, for example widths
        // 80, 95 and 120 give 135.
        int len=(int)sort[sort.length -1]+15;

        // Only the width changes; heights are taken from labelOutgoingMailServer, except labelMax,
        // which takes labelWarn's height.
        labelOutgoingMailServer.setPreferredSize(new Dimension(len,(int)labelOutgoingMailServer.getPreferredSize().getHeight()));
        labelMax.setPreferredSize(new Dimension(len,(int)labelWarn.getPreferredSize().getHeight()));
        labelWarn.setPreferredSize(new Dimension(len,(int)labelOutgoingMailServer.getPreferredSize().getHeight()));
        labelWarningEmail.setPreferredSize(new Dimension(len,(int)labelOutgoingMailServer.getPreferredSize().getHeight()));
        labelPassword.setPreferredSize(new Dimension(len,(int)labelOutgoingMailServer.getPreferredSize().getHeight()));
        labelUserName.setPreferredSize(new Dimension(len,(int)labelOutgoingMailServer.getPreferredSize().getHeight()));
    }

    /**
     * Builds the layout of the pane.
     */

    private void jbInit() throws Exception
    {
        setLayout(new BorderLayout());
        // Empty border of 15 px at the top and 10 px on the other sides around the whole tab.
        setBorder(BorderFactory.createEmptyBorder(15, 10, 10, 10));

        // The settings are stacked in an inner panel placed NORTH, so they keep their preferred
        // height instead of stretching to fill the tab.
        JPanel spanel = new JPanel(new BorderLayout());

        spanel.add(createServerTopPanel(),BorderLayout.NORTH);
        spanel.add(createSMTPServerSettingsPanel(),BorderLayout.SOUTH);

        add(spanel,BorderLayout.NORTH);

    }

    /**
     * This method is action listener for Warning Checkbox
     */

    private void checkBox_actionPerformed(ActionEvent e)
    {
        // Selecting the warning checkbox enables the threshold spinner and the admin email field;
        // clearing it disables both, though their values are kept.
        JCheckBox source=(JCheckBox)e.getSource();

        if(source.isSelected())
        {
            warningEmailAddress.setEnabled(true);
            jSpinnerWarning.setEnabled(true);
        }
        else
        {
            warningEmailAddress.setEnabled(false);
            jSpinnerWarning.setEnabled(false);
        }
    }

    /**
     * This method is action listener for SMTP Checkbox
     */

    private void smtpCheckBox_actionPerformed(ActionEvent e)
    {
        // Same toggle as checkBox_actionPerformed, but for the SMTP account name and password
        // fields.
        JCheckBox source=(JCheckBox)e.getSource();

        if(source.isSelected())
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
     * This method is for populating values in Server Setting Tab Pane
     */

    private void populateValues()
    {
        // The size text written here is parsed again below; since it comes from String.valueOf of
        // an int, those parses cannot fail.
        String size = String.valueOf(serverObj.getMaxDBsize());
        dbSize.setText(size);
        labelSizeVal.setText(new Integer(serverObj.getCurrentDBSize()).toString());

        // Stored percent is an int such as 80, shown in the spinner as the fraction 0.8.
        float percent=(float)serverObj.getWarningPercent()/100;

        // Range 0.01 to 1 in steps of 0.01; the SpinnerNumberModel constructor throws
        // IllegalArgumentException if the stored percent falls outside 1 to 100.
        SpinnerNumberModel spinnermodel= new SpinnerNumberModel(new Float(percent),new Float(.01),new Float(1),new Float(.01));
        // A new model and editor are installed on every call, so refreshData also resets the
        // spinner's look.
        jSpinnerWarning.setModel(spinnermodel);

        JFormattedTextField spinnerFt= null;
        jSpinnerWarning.setPreferredSize(new Dimension(60, 20));
        // The '%' in the DecimalFormat pattern multiplies by 100 for display, so the fraction 0.8
        // shows as "80 %".
        jSpinnerWarning.setEditor(new JSpinner.NumberEditor(jSpinnerWarning, "0 %"));
        ((JSpinner.NumberEditor)jSpinnerWarning.getEditor()).getTextField().setToolTipText(AdminUIConst.TOOL_TIP_WARN_PERCENT);
        dbSize.setToolTipText(AdminUIConst.TOOL_TIP_DB_SIZE);

        // Fetches the editor's text field so the number can be left-aligned; null comes back only
        // for an editor that is not a DefaultEditor.
        spinnerFt = getTextField(jSpinnerWarning);
        if(spinnerFt != null) spinnerFt.setHorizontalAlignment(JTextField.LEFT);

        // Free space equals maximum minus current size, for example 500 minus 120 gives 380; it
        // goes negative if the current size exceeds the maximum.
        int avail=Integer.parseInt(size)-serverObj.getCurrentDBSize();

        float availPercent = 0;

        // With a maximum of 0, the percentage stays 0 rather than dividing by zero.
        if(Integer.parseInt(size) > 0) //- To avoid divide by zero exception
            availPercent = ((float)avail/(float)(Integer.parseInt(size)))*100;

        // The "0.#" pattern keeps at most one decimal, so 667 free of 1000 shows 66.7 and 380 free
        // of 500 shows 76.
        DecimalFormat percentSpin = new DecimalFormat("0.#");

        labelAvailVal.setText(avail + " " +AdminUIConst.MB +" (" + percentSpin.format(availPercent)+"%)");
        warningEmailAddress.setText(serverObj.getAdminEmail());
        // Enablement is set straight from the loaded flags here, because setSelected does not fire
        // the checkbox's action listener.
        warningCheckBox.setSelected(serverObj.isWarningEnabled());

        if(warningCheckBox.isSelected())
        {
            warningEmailAddress.setEnabled(true);
            jSpinnerWarning.setEnabled(true);
        }
        else
        {
            warningEmailAddress.setEnabled(false);
            jSpinnerWarning.setEnabled(false);
        }

        smtpCheckBox.setSelected(serverObj.isSmtpEnabled());

        if(smtpCheckBox.isSelected())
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
        // The stored password is written into the field as plain text.
        password.setText(serverObj.getServerPassword());
        mailServerAddress.setText(serverObj.getEmailServer());
    }

    /**
     * Refreshes the available space label from the stored server settings.
     */
    private void updateView()
    {
        // Unlike populateValues, this uses the maximum size already saved into serverObj; the
        // current size is not re-fetched.
        int maxDBsize = serverObj.getMaxDBsize();
        int avail = maxDBsize-serverObj.getCurrentDBSize();
        float availPercent = 0;
        if(maxDBsize > 0) //- To avoid divide by zero exception
            availPercent = ((float)avail/(float)(maxDBsize))*100;

        DecimalFormat percentSpin=new DecimalFormat("0.#");
        labelAvailVal.setText(avail+" "+AdminUIConst.MB +" ("+percentSpin.format(availPercent)+"%)");
    }

    /**
     * This method is for validating entered value in Server Settings Tab
     */

    private boolean validateValues()
    {
        // Size rule: digits only, 1 to 6 characters, value from 10 to 300000. The regex and length
        // tests come first, and the || chain stops at the first failure, so Integer.parseInt never
        // sees non-digits or a number too large for an int.
        if((dbSize.getText().length()==0) || dbSize.getText().length() > 6 || (!dbSize.getText().matches("\\p{Digit}+")) || Integer.parseInt(dbSize.getText())<10 || Integer.parseInt(dbSize.getText())>300000)
        {
            UtilDialog.error(this,AdminUIConst.MAX_DB_SIZE,AdminUIConst.WARNING);
            dbSize.requestFocusInWindow();
            dbSize.selectAll();
            return false;
        }
        // The maximum may not be set below the database's current size, for example 100 when 150
        // is already used.
        if(Integer.parseInt(dbSize.getText())<serverObj.getCurrentDBSize())
        {
            UtilDialog.error(this,AdminUIConst.DB_SIZE_WARNING,AdminUIConst.WARNING);
            dbSize.requestFocusInWindow();
            dbSize.selectAll();
            return false;
        }
        // Warn when the current database already exceeds the warning threshold
        if(Integer.parseInt(dbSize.getText())*(Float)jSpinnerWarning.getModel().getValue() < serverObj.getCurrentDBSize())
        {
            // A return value of 0 keeps focus on the size field and fails validation; any other
            // answer lets checking continue.
            if(UtilDialog.confirm_yes_no(this,AdminUIConst.DATABASE_SIZE_WARNING,AdminUIConst.WARNING)== 0)
            {
                dbSize.requestFocusInWindow();
                dbSize.selectAll();
                return false;
            }

        }

        // Checks the mail server field first for emptiness; host and port are split and checked
        // further below.
        if(mailServerAddress.getText().length()==0)
        {
            UtilDialog.error(this,AdminUIConst.SMTP_ADDRESS,AdminUIConst.ERROR);
            mailServerAddress.requestFocusInWindow();
            mailServerAddress.selectAll();
            return false;
        }
        // Credentials are required only while SMTP is checked; the username is checked before the
        // password.
        if(smtpCheckBox.isSelected())
        {
            if(userName.getText().length()==0)
            {
                UtilDialog.error(this,AdminUIConst.EMPTY_USER_NAME,AdminUIConst.ERROR);
                userName.requestFocusInWindow();
                userName.selectAll();
                return false;
            }
            else if(password.getPassword().length==0)
            {
                UtilDialog.error(this,AdminUIConst.EMPTY_PSWD,AdminUIConst.ERROR);
                password.requestFocusInWindow();
                password.selectAll();
                return false;
            }
        }
        if(warningCheckBox.isSelected())
        {
            if(warningEmailAddress.getText().length()==0)
            {
                UtilDialog.error(this,AdminUIConst.ADMIN_ADDRESS,AdminUIConst.ERROR);
                warningEmailAddress.requestFocusInWindow();
                warningEmailAddress.selectAll();
                return false;

            }
            else if(!warningEmailAddress.getText().matches("[^\\s]+@[^\\s]+([.]\\w{2,}+)+"))
            {
                UtilDialog.error(this,AdminUIConst.VALID_EMAIL_MSG,AdminUIConst.ERROR);
                warningEmailAddress.requestFocusInWindow();
                warningEmailAddress.selectAll();
                return false;
            }
        }

        // Splits at the first colon, for example "mail.example.com:25" gives the host
        // "mail.example.com" and the port "25".
        String temp=mailServerAddress.getText();
        String port= "";

        if(temp.indexOf(":")!=-1)
        {
            port=temp.substring(temp.indexOf(":")+1,temp.length());
            temp=temp.substring(0,temp.indexOf(":"));

            // An input such as ":25" leaves the host empty and is rejected.
            if(temp.equals(""))
            {
                UtilDialog.error(this,AdminUIConst.ADDRESS_NOT_EMPTY,AdminUIConst.ERROR);
                mailServerAddress.requestFocusInWindow();
                mailServerAddress.selectAll();
                return false;
            }

            // A trailing colon with no port, or text after the colon such as "b:c" from "a:b:c",
            // fails inside validateEmailServerPort.
            if(!validateEmailServerPort(port))
                return false;
        }

        // A host with no dot, such as "mailhost", is accepted without any of the address checks
        // below.
        if(temp.indexOf(".")==-1) // supporting internal domain
                return true;

        String validDomain = IpHelper.isValidDomainName(temp);
        if(validDomain!=null && !temp.equals("127.0.0.1"))
        {
            // When validAddrStr rejects the host, the error dialog shows the host text itself as
            // its message.
            if(IpHelper.validAddrStr(temp))
            {
                // Support for inputting DHCP/Range IP's
                if((IpHelper.fromRangeIPs(temp)) != null)
                    return true;
                // Spaces are trimmed only on this path, so that isUsableIP and the error message
                // use the trimmed address.
                temp = IpHelper.trimSpaces(temp);  //support for multiple space before & after.
                // A non-null result from isUsableIP rejects the host, and the address is inserted
                // into the ADDRESS_VALIDATION pattern as argument {0}.
                if(CommonUtils.isUsableIP(temp) != null)
                {
                    Object[] msgarg = new Object[1];
                    msgarg[0]=temp;
                    String errTemp = MessageFormat.format(AdminUIConst.ADDRESS_VALIDATION,msgarg);
                    UtilDialog.error(this,errTemp,AdminUIConst.ERROR);
                    mailServerAddress.requestFocusInWindow();
                    mailServerAddress.selectAll();
                    return false;
                }
            }
            else
            {
                UtilDialog.error(this, temp, AdminUIConst.ERROR);
                mailServerAddress.requestFocusInWindow();
                mailServerAddress.selectAll();
                return false;
            }
        }
        // Reached when every applicable check has passed.
        return true;
    }

    /**
     * Validate the port number
     */

    private boolean validateEmailServerPort(String port)
    {
        // An empty port, as in "host:", gets its own PORT_NOT_EMPTY message instead of the range
        // message.
        if(!port.equals(""))
        {
            try
            {
                // Text that is not a number throws NumberFormatException here, which is handled by
                // the catch below with the same message as an out-of-range number.
                int iport=Integer.valueOf(port).intValue();
                // The valid range is 1 to 65535, so "0" and "70000" are both rejected.
                if((iport < 1) || (iport > 65535))
                {
                    UtilDialog.error(this,AdminUIConst.PORT_VALIDATION,AdminUIConst.ERROR);
                    mailServerAddress.requestFocusInWindow();
                    mailServerAddress.selectAll();
                    return false;
                }
            }
            catch(NumberFormatException nfe)
            {
                UtilDialog.error(this,AdminUIConst.PORT_VALIDATION,AdminUIConst.ERROR);
                mailServerAddress.requestFocusInWindow();
                mailServerAddress.selectAll();
                return false;
            }
        }
        else
        {
            UtilDialog.error(this,AdminUIConst.PORT_NOT_EMPTY,AdminUIConst.ERROR);
            mailServerAddress.requestFocusInWindow();
            mailServerAddress.selectAll();
            return false;
        }
        // Reached only for a numeric port from 1 to 65535.
        return true;
    }

    /**
     * This method is for putting values entered in UI to ServerObj bean
     */

    private void setServerConfigData()
    {
         // Runs only after validateValues, so the size text is known to hold 10 to 300000 digits
         // and the parse cannot fail.
         serverObj.setMaxDBsize(Integer.parseInt(dbSize.getText()));

        float percent=((Float)jSpinnerWarning.getModel().getValue()).floatValue();
        // The cast truncates rather than rounds, so 0.8 is stored as 80 and any fractional percent
        // is dropped.
        serverObj.setWarningPercent((int)(percent*100));

        // The address and the mail server are copied even when their checkboxes are off, so values
        // the user entered earlier are kept.
        serverObj.setAdminEmail(warningEmailAddress.getText());
        serverObj.setWarningEnabled(warningCheckBox.isSelected());
        serverObj.setEmailServer(mailServerAddress.getText());
        serverObj.setSmtpEnabled(smtpCheckBox.isSelected());
        serverObj.setServerAccount(userName.getText());
        // The password char array is converted to a String for the bean, matching what
        // hasServerPaneChanged compares against.
        serverObj.setServerPassword(new String(password.getPassword()));

        // Writes the same ServerObj instance back into the mediator, so other users of the
        // mediator see the edits at once.
        mediator.setServerObj(serverObj);
    }

    /**
     * This method checks whether any values has changed in any field in Server Setting Tab
     */

    public boolean hasServerPaneChanged()
    {
        // Each widget is compared with the stored value in turn, and the else-if chain stops at
        // the first difference.
        boolean addrUpdate = false;

        // Compared as text, so the input "0500" counts as a change from a stored 500.
        if(!dbSize.getText().equals(String.valueOf(serverObj.getMaxDBsize())))
        {
            addrUpdate = true;
        }
        else if(serverObj.getWarningPercent()!=(int)(((Float)jSpinnerWarning.getModel().getValue()).floatValue()*100))
            addrUpdate = true;
        else if(!(warningEmailAddress.getText().equals(serverObj.getAdminEmail())))
            addrUpdate = true;
        else if(warningCheckBox.isSelected()!=serverObj.isWarningEnabled())
            addrUpdate = true;
        else if(!(mailServerAddress.getText().equals(serverObj.getEmailServer())))
            addrUpdate = true;
        else if(smtpCheckBox.isSelected()!=serverObj.isSmtpEnabled())
            addrUpdate = true;
        else if (!(userName.getText().equals(serverObj.getServerAccount())))
            addrUpdate = true;
        else if (!(new String(password.getPassword()).equals(serverObj.getServerPassword())))
            addrUpdate = true;

        // The comparisons use getters directly, so a null stored string compares unequal and
        // counts as a change.
        return addrUpdate;
    }

    /**
     * This method is for creating UI components for Quarantine size and space available
     */

    private JPanel createServerTopPanel()
    {
        // Wrapper panel whose only child sits in the SOUTH slot.
        JPanel tpanel = new JPanel(new BorderLayout());

        tpanel.add(createDatabaseSettingsPanel(),BorderLayout.SOUTH);

        return tpanel;
    }

    /**
     * This method is for creating UI components for Database settings.
     */

    private JPanel createDatabaseSettingsPanel()
    {
        JPanel npanel = new JPanel();

        JLabel dblabel = new JLabel(AdminUIConst.DISK_SIZE);
        JLabel mb1 = new JLabel(AdminUIConst.MB);
        JLabel mb2 = new JLabel(AdminUIConst.MB);
        JLabel space_avail = new JLabel(AdminUIConst.AVAIL);
        JSeparator jsep = new JSeparator(JSeparator.HORIZONTAL);
        JLabel email =new JLabel(AdminUIConst.EXAMPLE_ADMIN_MAIL);

        // Gives the "size" and "available" captions the same width, whichever is wider, so their
        // value labels line up in one column.
        if((space_avail.getPreferredSize().getWidth())>(dblabel.getPreferredSize().getWidth()))
            dblabel.setPreferredSize(space_avail.getPreferredSize());
        else
            space_avail.setPreferredSize(dblabel.getPreferredSize());

        // Indents these labels by 10 px so they sit under the checkbox text rather than at the
        // panel edge.
        labelWarn.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        labelWarningEmail.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

        SpringLayout sl=new SpringLayout();

        npanel.setLayout(sl);

        npanel.add(labeldbaseMsg);
        npanel.add(labelMax);
        npanel.add(dbSize);
        npanel.add(mb1);
        npanel.add(dblabel);
        npanel.add(labelSizeVal);
        npanel.add(mb2);
        npanel.add(jsep);
        npanel.add(labelWarn);
        npanel.add(jSpinnerWarning);
        npanel.add(space_avail);
        npanel.add(labelAvailVal);
        npanel.add(warningCheckBox);
        npanel.add(labelWarningEmail);
        npanel.add(warningEmailAddress);
        npanel.add(email);

        // At construction the checkbox has not been set from server data, so this normally leaves
        // the dependent fields disabled until populateValues runs.
        if(warningCheckBox.isSelected())
        {
            warningEmailAddress.setEnabled(true);

            jSpinnerWarning.setEnabled(true);
        }
        else
        {
            warningEmailAddress.setEnabled(false);
            jSpinnerWarning.setEnabled(false);
        }


        // The listener is added once, at build time; later setSelected calls from populateValues
        // do not trigger it.
        warningCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                checkBox_actionPerformed(e);
            }
        });

        npanel.setBorder(BorderFactory.createTitledBorder(AdminUIConst.DATABASE_SETTINGS));

        // Layout reads top to bottom: the message, the maximum size row with the current size to
        // its right, the free space below that, a separator, the warning checkbox, the threshold
        // row, and the email row with an example line.
        addComponent(sl, SpringLayout.WEST, labeldbaseMsg, 5, SpringLayout.WEST, npanel);
        addComponent(sl, SpringLayout.NORTH, labeldbaseMsg, 1, SpringLayout.NORTH, npanel);

        addComponent(sl, SpringLayout.WEST, labelMax, 5, SpringLayout.WEST, npanel);
        addComponent(sl, SpringLayout.NORTH, labelMax, 15, SpringLayout.SOUTH, labeldbaseMsg);

        addComponent(sl, SpringLayout.WEST, dbSize, 10, SpringLayout.EAST, labelMax);
        addComponent(sl, SpringLayout.NORTH, dbSize, 15, SpringLayout.SOUTH, labeldbaseMsg);

        addComponent(sl, SpringLayout.WEST, mb1, 10, SpringLayout.EAST, dbSize);
        // mb1 sits 3 px lower than the neighbouring fields, for example 18 against 15 below the
        // message.
        addComponent(sl, SpringLayout.NORTH, mb1, 18, SpringLayout.SOUTH, labeldbaseMsg);

        addComponent(sl, SpringLayout.WEST, dblabel, 55, SpringLayout.EAST, mb1);
        addComponent(sl, SpringLayout.NORTH, dblabel,15, SpringLayout.SOUTH, labeldbaseMsg);

        addComponent(sl, SpringLayout.WEST, labelSizeVal, 20, SpringLayout.EAST, dblabel);
        addComponent(sl, SpringLayout.NORTH, labelSizeVal, 15, SpringLayout.SOUTH, labeldbaseMsg);

        addComponent(sl, SpringLayout.WEST, mb2, 5, SpringLayout.EAST, labelSizeVal);
        addComponent(sl, SpringLayout.NORTH, mb2, 15, SpringLayout.SOUTH, labeldbaseMsg);

        addComponent(sl, SpringLayout.WEST, space_avail, 55, SpringLayout.EAST, mb1);
        // "Available" is placed 23 px below the top of the current-size caption, in the same
        // column because both use the 55 px offset from mb1.
        addComponent(sl, SpringLayout.NORTH, space_avail,23, SpringLayout.NORTH, dblabel);

        addComponent(sl, SpringLayout.WEST, labelAvailVal, 22, SpringLayout.EAST, dblabel);
        addComponent(sl, SpringLayout.NORTH, labelAvailVal,23, SpringLayout.NORTH, labelSizeVal);

        // The separator is pinned 5 px in from both the left and right edges, so it stretches with
        // the panel width.
        addComponent(sl, SpringLayout.EAST, jsep, -5, SpringLayout.EAST, npanel);
        addComponent(sl, SpringLayout.NORTH, jsep, 28, SpringLayout.NORTH, space_avail );
        addComponent(sl, SpringLayout.WEST, jsep, 5, SpringLayout.WEST, npanel);

        // The checkbox has no WEST constraint, so SpringLayout places its left edge at the panel's
        // left side.
        addComponent(sl, SpringLayout.NORTH, warningCheckBox,15, SpringLayout.NORTH, jsep);

        addComponent(sl, SpringLayout.WEST, labelWarn, 5, SpringLayout.WEST, npanel);
        addComponent(sl, SpringLayout.NORTH, labelWarn, 30, SpringLayout.NORTH, warningCheckBox);

        addComponent(sl, SpringLayout.WEST, jSpinnerWarning, 10, SpringLayout.EAST, labelWarn);
        addComponent(sl, SpringLayout.NORTH, jSpinnerWarning, 28, SpringLayout.NORTH, warningCheckBox);

        addComponent(sl, SpringLayout.WEST, labelWarningEmail, 5, SpringLayout.WEST, npanel);
        addComponent(sl, SpringLayout.NORTH, labelWarningEmail, 30, SpringLayout.NORTH, labelWarn);

        addComponent(sl, SpringLayout.WEST, warningEmailAddress, 10, SpringLayout.EAST, labelWarningEmail);
        addComponent(sl, SpringLayout.NORTH, warningEmailAddress, 30, SpringLayout.NORTH, labelWarn);

        addComponent(sl, SpringLayout.WEST, email, 10, SpringLayout.EAST, labelWarningEmail);
        addComponent(sl, SpringLayout.NORTH, email, 28, SpringLayout.NORTH, warningEmailAddress);
        SpringLayout.Constraints constraints=sl.getConstraints(npanel);
        // A SpringLayout container takes its preferred height from its own SOUTH constraint: 25 px
        // below the example email label.
        constraints.setConstraint(SpringLayout.SOUTH,Spring.sum(Spring.constant(25),sl.getConstraint(SpringLayout.SOUTH,email)));

        return npanel;
    }

    /**
     * This method is for creating UI components for SMTP server settings
     */

    private JPanel createSMTPServerSettingsPanel()
    {
        JPanel spanel = new JPanel();

        JLabel smtp_example =new JLabel(AdminUIConst.EXAMPLE_SERVER_WITH_PORT);
        SpringLayout mr = new SpringLayout();

        spanel.setLayout(mr);

        // As in the database panel, this applies the checkbox's initial state, unselected before
        // any data is loaded.
        if(smtpCheckBox.isSelected())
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

        labelUserName.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        labelPassword.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

        // A 15 px empty gap above the titled border separates this panel from the database
        // settings panel.
        spanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0), BorderFactory.createTitledBorder(AdminUIConst.SERVER_SETTING)));

        spanel.add(labelOutgoingMailServer);
        spanel.add(mailServerAddress);
        spanel.add(smtp_example);
        spanel.add(smtpCheckBox);
        spanel.add(labelUserName);
        spanel.add(userName);
        spanel.add(labelPassword);
        spanel.add(password);

        addComponent(mr, SpringLayout.WEST, labelOutgoingMailServer, 5, SpringLayout.WEST, spanel);
        addComponent(mr, SpringLayout.NORTH, labelOutgoingMailServer, 10, SpringLayout.NORTH, spanel);

        // A negative pad pulls the field's east edge 85 px in from the panel's east edge, so the
        // field widens and narrows with the panel.
        addComponent(mr, SpringLayout.EAST, mailServerAddress, -85, SpringLayout.EAST, spanel);
        addComponent(mr, SpringLayout.WEST, mailServerAddress, 10, SpringLayout.EAST, labelOutgoingMailServer);
        addComponent(mr, SpringLayout.NORTH, mailServerAddress, 8, SpringLayout.NORTH, spanel);

        addComponent(mr, SpringLayout.WEST, smtp_example, 10, SpringLayout.EAST, labelOutgoingMailServer);
        addComponent(mr, SpringLayout.NORTH, smtp_example, 23, SpringLayout.NORTH, mailServerAddress);

        // The checkbox is pinned 1 px from the left edge rather than 5, so its box lines up with
        // the labels' text.
        addComponent(mr, SpringLayout.WEST, smtpCheckBox, 1, SpringLayout.WEST, spanel);
        addComponent(mr, SpringLayout.NORTH, smtpCheckBox, 40, SpringLayout.NORTH, labelOutgoingMailServer);

        addComponent(mr, SpringLayout.WEST, labelUserName, 5, SpringLayout.WEST, spanel);
        addComponent(mr, SpringLayout.NORTH, labelUserName, 35, SpringLayout.NORTH, smtpCheckBox);

        addComponent(mr, SpringLayout.EAST, userName, -85, SpringLayout.EAST, spanel);
        addComponent(mr, SpringLayout.WEST, userName, 10, SpringLayout.EAST, labelUserName);
        addComponent(mr, SpringLayout.NORTH, userName, 30, SpringLayout.NORTH, smtpCheckBox);

        addComponent(mr, SpringLayout.WEST, labelPassword, 5, SpringLayout.WEST, spanel);
        addComponent(mr, SpringLayout.NORTH, labelPassword, 35, SpringLayout.NORTH, labelUserName);

        addComponent(mr, SpringLayout.WEST, password, 10, SpringLayout.EAST, labelPassword);
        // The password field has no EAST constraint, so it keeps its 40-column preferred width
        // instead of stretching like userName.
        addComponent(mr, SpringLayout.NORTH, password, 35, SpringLayout.NORTH, userName);

        SpringLayout.Constraints constraints=mr.getConstraints(spanel);
        // The panel's preferred height ends 20 px below the password field.
        constraints.setConstraint(SpringLayout.SOUTH,Spring.sum(Spring.constant(20),mr.getConstraint(SpringLayout.SOUTH,password)));
        // The preferred width is the password field's east edge plus 85 px, matching the inset
        // used for the stretched fields.
        constraints.setConstraint(SpringLayout.EAST,Spring.sum(Spring.constant(85),mr.getConstraint(SpringLayout.EAST,password)));

        return spanel;
    }

    /**
     * This method is for retrieving JFormattedTextField of JSpinner
     */

    private JFormattedTextField getTextField(JSpinner spinner)
    {
        JComponent editor = spinner.getEditor();
        // JSpinner.NumberEditor, installed in populateValues, extends DefaultEditor, so that
        // editor takes the first branch.
        if (editor instanceof JSpinner.DefaultEditor)
        {
            return ((JSpinner.DefaultEditor)editor).getTextField();
        }
        else
        {
            // Other editors are reported through ServerUtils, and null is returned; populateValues
            // checks for null before using the result.
            ServerUtils.errorMessage("Unexpected editor type: "+spinner.getEditor().getClass()+" isn't a descendant of DefaultEditor");
            return null;
        }
    }

    /**
     * This method is for adding component to spring layout.
     */

    private void addComponent(SpringLayout sl,String side1,Component c1,int pad,String Side2,Component c)
    {
        // putConstraint places c1's side1 edge pad pixels from c's Side2 edge; positive pads move
        // right or down, negative ones move left or up.
        sl.putConstraint(side1, c1, pad, Side2, c);
    }

    /**
     * To check the values Entered in Server Setting
     */

    public int ok()
    {
         // Returns 0 once the values pass validation and are copied into serverObj, or -1 after
         // validateValues has shown its error dialog.
         if(validateValues())
         {
             setServerConfigData();
             // setServerConfigData already stores this object in the mediator; this stores the
             // same reference again.
             mediator.setServerObj(serverObj);
             return 0;
         }
         else
             return -1;
    }

     /**
     * This method is for getting the status
     */
    public int getStatus()
    {
        // Submits the mediator's current ServerObj and returns the client's result unchanged; it
        // needs adminXmlClient, which populateData sets.
        return (adminXmlClient.setServerConfig(mediator.getServerObj())); //submit the data to server
       
    }
     
    /**
     * Validates and stores the entered values, then refreshes the view.
     */

    public int apply()
    {
        if(validateValues())
        {
            setServerConfigData();
            // Unlike ok, apply also refreshes the free space label from the newly saved maximum,
            // since the dialog stays open.
            updateView();
            mediator.setServerObj(serverObj);
            return 0;
        }
        else
            return -1;
    }

    /**
     * This method is for enabling or disabling the controls
     */
    public void updateUI(boolean setEnable)
    {
        // These four controls follow setEnable directly; the dependent fields below also depend on
        // their checkboxes.
        dbSize.setEnabled(setEnable);
        warningCheckBox.setEnabled(setEnable);
        smtpCheckBox.setEnabled(setEnable);
        mailServerAddress.setEnabled(setEnable);

        // When enabling, a dependent field is turned on only if its checkbox is selected; if it is
        // not, the field is left as it was, not disabled.
        if(setEnable)
        {
            if(warningCheckBox.isSelected())
            {
                jSpinnerWarning.setEnabled(setEnable);
                warningEmailAddress.setEnabled(setEnable);
            }
            if(smtpCheckBox.isSelected())
            {
                userName.setEnabled(setEnable);
                password.setEnabled(setEnable);
            }
        }
        else
        {
            // When disabling, all dependent fields are turned off regardless of their checkboxes.
            jSpinnerWarning.setEnabled(setEnable);
            warningEmailAddress.setEnabled(setEnable);
            userName.setEnabled(setEnable);
            password.setEnabled(setEnable);
        }
    }

     /**
      * This method is for refreshing the UI
      */
     public void refreshData()
     {
         // Reloads the widgets from the ServerObj already held, so edits not yet applied are
         // discarded, and nothing is fetched from the server.
         populateValues();

     }
}
