/*
 * Swing panel for the scheduled user email notification: sender address, subject, body, interval
 * in days, time of day, a send-now button, and labels for the last and next run. populateData
 * picks a ServerObj, from the mediator if it has one or else from the XML-RPC client, and
 * populateValues copies it into the widgets and works out the next-run date. ok and apply validate
 * the widgets, write them back into the ServerObj and hand it to the mediator; apply also
 * recomputes the next-run labels. hasNotificationPaneChanged compares the widgets against the same
 * ServerObj. populateData must run before any of these, before refreshData and before the send-now
 * button is used, because the client, the ServerObj and the date formats are only set there.
 */
package com.oblato.serveradmin.quarantineserver;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.quarantineserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.quarantineserver.data.ServerObj;
import com.oblato.serveradmin.util.CommonUtils;
import com.oblato.serveradmin.util.IntSpinner;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerDateModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * NotificationTabPane
 * Create Notification tab pane, including all the layout and event listeners.
 */
public class NotificationTabPane extends JPanel {

    /**
     * Supplies the XML-RPC client and the shared ServerObj, and receives the edited ServerObj back
     * in setServerConfigData.
     */
    private AdminUIMediator mediator;
    /**
     * Null until populateData runs; the send-now listener calls through it.
     */
    private AdminXMLRPCClient adminXmlClient;
    private JButton sendNow = new JButton(AdminUIConst.SEND_NOW);
    /**
     * The configuration being edited, and the baseline that hasNotificationPaneChanged compares
     * the widgets against.
     */
    private ServerObj serverObj;
    private JTextField accountSend = new JTextField();
    private JTextField mailSubject = new JTextField();
    private JTextArea textBody = new JTextArea();
    /**
     * The starting value is replaced by the stored interval in populateValues.
     */
    private IntSpinner jSpinnerDaysNotification = new IntSpinner(14, 1, 365, 1);
    /**
     * Starts with the default number model; populateValues replaces it with a SpinnerDateModel and
     * a DateEditor, which the casts further down rely on.
     */
    private JSpinner jSpinnerTimeNotification = new JSpinner();
    private JLabel nextScheduledRunDate = new JLabel();
    private JLabel nextScheduledRunTime = new JLabel();
    private JLabel lastNotificationRunTime =  new JLabel();
    /**
     * Created in populateValues and reused by updateView, so updateView needs populateValues to
     * have run first.
     */
    private SimpleDateFormat nextScheduledDateFormat;
    private SimpleDateFormat nextScheduledTimeFormat;
    private Date lastRunDate;
    private JCheckBox userNotification = new JCheckBox(AdminUIConst.ENABLE_NOTIFICATION);

    /**
     * 24-hour "HH:mm" is the form the time is stored in on ServerObj; sdf_s parses the editor's
     * displayed text before it is reformatted with this.
     */
    SimpleDateFormat sdf_m1 = new SimpleDateFormat("HH:mm");
    SimpleDateFormat sdf_s = new SimpleDateFormat(AdminUIConst.TIME_FORMAT, Locale.getDefault());
    /**
     * Hour part of the time editor's text, written by its document listener and read by its change
     * listener.
     */
    private String spinnerStatus;

    /**
     * Only builds the layout; no data is loaded until populateData. Exceptions from jbInit are
     * printed rather than thrown, so the panel is still created.
     */
    public NotificationTabPane(AdminUIMediator mediator) {
        this.mediator = mediator;

        HelpManager.registerHelpKey(this);

        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prefers the ServerObj the mediator already holds and asks the server only when the mediator
     * has none.
     */
    public void populateData() {
        adminXmlClient = mediator.getAdminXMLClient();

        if (mediator.getServerObj() == null){
            serverObj = adminXmlClient.getServerConfig();
        }
        else {
            serverObj = mediator.getServerObj();
        }
        populateValues();
    }

    /**
     * Puts the single titled notification panel in the center, inside a 10-pixel empty margin.
     */
    private void jbInit() {
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel emailNotificationPane = new JPanel(new BorderLayout());
        emailNotificationPane.add(this.createEmailNotificationPanel(), BorderLayout.CENTER);
        add(emailNotificationPane, BorderLayout.CENTER);
    }

    /**
     * Creates the labels, wires the checkbox, send-now and Tab handling, and places every
     * component with SpringLayout constraints relative to the panel or to a neighbouring
     * component.
     */
    private JPanel createEmailNotificationPanel() {
        JPanel emailNotificationPanel = new JPanel();

        JLabel notifyLabel = new JLabel(AdminUIConst.NOTIFY);
        JLabel sendLabel = new JLabel(AdminUIConst.SEND);
        JLabel exampleLabel = new JLabel(AdminUIConst.EXAMPLE_1);
        JLabel notifyScheduleLabel = new JLabel(AdminUIConst.NOTIFY_SCHEDULE);
        JLabel everyLabel = new JLabel(AdminUIConst.EVERY);
        JLabel subjectLabel = new JLabel(AdminUIConst.SUBJECT_TEXT);
        JLabel bodyLabel = new JLabel(AdminUIConst.BODY);
        JScrollPane scrollPane = new JScrollPane();
        JLabel daysLabel = new JLabel(AdminUIConst.DAYS);
        JLabel atLabel = new JLabel(AdminUIConst.AT);
        JLabel lastRunDate = new JLabel(AdminUIConst.LAST_NOTIFICATION);
        JLabel nextRunDate = new JLabel(AdminUIConst.NEXT_NOTIFICATION);
        // All six left-column labels get the width of the widest one plus 15, so the fields to
        // their right line up. For widths 40, 55 and 90 the sorted last entry is 90 and labelSize
        // becomes 105.
        double[] labelLengthArray =
                {
                        sendLabel.getPreferredSize().getWidth(), subjectLabel.getPreferredSize().getWidth(),
                        bodyLabel.getPreferredSize().getWidth(), notifyScheduleLabel.getPreferredSize().getWidth(),
                        lastRunDate.getPreferredSize().getWidth(), nextRunDate.getPreferredSize().getWidth()
                };
        Arrays.sort(labelLengthArray);
        int labelSize = (int) labelLengthArray[labelLengthArray.length - 1] + 15;
        // Every label takes sendLabel's height, so the rows share one height.
        sendLabel.setPreferredSize(new Dimension(labelSize, (int) sendLabel.getPreferredSize().getHeight()));
        subjectLabel.setPreferredSize(new Dimension(labelSize, (int) sendLabel.getPreferredSize().getHeight()));
        bodyLabel.setPreferredSize(new Dimension(labelSize, (int) sendLabel.getPreferredSize().getHeight()));
        notifyScheduleLabel.setPreferredSize(new Dimension(labelSize, (int) sendLabel.getPreferredSize().getHeight()));
        lastRunDate.setPreferredSize(new Dimension(labelSize, (int) sendLabel.getPreferredSize().getHeight()));
        nextRunDate.setPreferredSize(new Dimension(labelSize, (int) sendLabel.getPreferredSize().getHeight()));

        // Indents the last-run and next-run labels 10 pixels from the rest of the left column.
        lastRunDate.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        nextRunDate.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

        userNotification.addActionListener(new ActionListener() {
                                               @Override
                                               public void actionPerformed(ActionEvent e) {
                                                   userNotification_actionPerformed(e);
                                               }
                                           }
        );
        // Asks the server to send right away, then shows an information dialog.
        sendNow.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                adminXmlClient.sendEmailNow();

                JOptionPane.showMessageDialog(null,
                        AdminUIConst.USER_EMAIL_INFO, AdminUIConst.USER_EMAIL_TITLE,
                        JOptionPane.INFORMATION_MESSAGE);
            }
        });
        JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        accountSend.setToolTipText(AdminUIConst.TOOL_TIP_SEND);

        emailNotificationPanel.setBorder(BorderFactory.createTitledBorder(AdminUIConst.EMAIL_NOTIFY));
        jSpinnerDaysNotification.setPreferredSize(new Dimension(62, 20));
        jSpinnerTimeNotification.setPreferredSize(new Dimension(93, 20));

        // Removing the TAB binding stops Tab from inserting a tab character; the key listener
        // below then moves focus to the next component, so Tab leaves the body field as it does
        // elsewhere.
        textBody.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "none");
        textBody.addKeyListener(new KeyAdapter() { //remap of "tab"
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_TAB)
                    textBody.transferFocus();
            }
        });
        textBody.setToolTipText(AdminUIConst.TOOL_TIP_BODY_TEXT);
        mailSubject.setToolTipText(AdminUIConst.TOOL_TIP_SUBJECT_TEXT);

        // The text area becomes the scroll pane's view; 100 by 100 is its preferred size before
        // the constraints stretch it.
        scrollPane.getViewport().add(textBody, null);
        scrollPane.setPreferredSize(new Dimension(100, 100));

        //using spring layout to provide a constant distance between components
        SpringLayout emailNotifyLayout = new SpringLayout();

        emailNotificationPanel.setLayout(emailNotifyLayout);
        emailNotificationPanel.add(userNotification);
        emailNotificationPanel.add(accountSend);
        emailNotificationPanel.add(exampleLabel);
        emailNotificationPanel.add(sendLabel);
        emailNotificationPanel.add(subjectLabel);
        emailNotificationPanel.add(mailSubject);
        emailNotificationPanel.add(separator);
        emailNotificationPanel.add(notifyScheduleLabel);
        emailNotificationPanel.add(bodyLabel);
        emailNotificationPanel.add(scrollPane);
        emailNotificationPanel.add(jSpinnerDaysNotification);
        emailNotificationPanel.add(daysLabel);
        emailNotificationPanel.add(jSpinnerTimeNotification);
        emailNotificationPanel.add(atLabel);
        emailNotificationPanel.add(lastRunDate);
        emailNotificationPanel.add(lastNotificationRunTime);
        emailNotificationPanel.add(nextRunDate);
        emailNotificationPanel.add(nextScheduledRunDate);
        emailNotificationPanel.add(nextScheduledRunTime);

        emailNotificationPanel.add(sendNow);

        // Fields are given a WEST edge 25 pixels right of their label's EAST edge and an EAST edge
        // 14 pixels inside the panel, so they widen with the panel. Rows are chained NORTH to
        // NORTH with fixed offsets, so spacing does not depend on component heights; the separator
        // is the only one placed against a SOUTH edge, 15 pixels below the scroll pane.
        addComponent(emailNotifyLayout, SpringLayout.WEST, userNotification, 0, SpringLayout.WEST, emailNotificationPanel);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, userNotification, 0, SpringLayout.NORTH, emailNotificationPanel);

        addComponent(emailNotifyLayout, SpringLayout.WEST, sendLabel, 20, SpringLayout.WEST, emailNotificationPanel);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, sendLabel, 25, SpringLayout.NORTH, userNotification);

        //account send
        addComponent(emailNotifyLayout, SpringLayout.EAST, accountSend, -14, SpringLayout.EAST, emailNotificationPanel);
        addComponent(emailNotifyLayout, SpringLayout.WEST, accountSend, 25, SpringLayout.EAST, sendLabel);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, accountSend, 25, SpringLayout.NORTH, userNotification);

        addComponent(emailNotifyLayout, SpringLayout.WEST, exampleLabel, 25, SpringLayout.EAST, sendLabel);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, exampleLabel, 26, SpringLayout.NORTH, accountSend);

        addComponent(emailNotifyLayout, SpringLayout.WEST, subjectLabel, 20, SpringLayout.WEST, emailNotificationPanel);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, subjectLabel, 50, SpringLayout.NORTH, sendLabel);

        //subject send
        addComponent(emailNotifyLayout, SpringLayout.EAST, mailSubject, -14, SpringLayout.EAST, emailNotificationPanel);
        addComponent(emailNotifyLayout, SpringLayout.WEST, mailSubject, 25, SpringLayout.EAST, subjectLabel);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, mailSubject, 23, SpringLayout.NORTH, exampleLabel);

        addComponent(emailNotifyLayout, SpringLayout.WEST, bodyLabel, 20, SpringLayout.WEST, emailNotificationPanel);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, bodyLabel, 23, SpringLayout.NORTH, subjectLabel);

        //text scroll pane
        addComponent(emailNotifyLayout, SpringLayout.EAST, scrollPane, -14, SpringLayout.EAST, emailNotificationPanel);
        addComponent(emailNotifyLayout, SpringLayout.WEST, scrollPane, 25, SpringLayout.EAST, bodyLabel);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, scrollPane, 26, SpringLayout.NORTH, mailSubject);

        addComponent(emailNotifyLayout, SpringLayout.EAST, separator, -5, SpringLayout.EAST, emailNotificationPanel);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, separator, 15, SpringLayout.SOUTH, scrollPane);
        addComponent(emailNotifyLayout, SpringLayout.WEST, separator, 5, SpringLayout.WEST, emailNotificationPanel);

        addComponent(emailNotifyLayout, SpringLayout.WEST, notifyScheduleLabel, 20, SpringLayout.WEST, emailNotificationPanel);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, notifyScheduleLabel, 13, SpringLayout.NORTH, separator);

        // The whole schedule row hangs off the separator's top, with offsets of 9 to 13 pixels
        // that adjust for the different heights of spinners, labels and the button.
        addComponent(emailNotifyLayout, SpringLayout.WEST, jSpinnerDaysNotification, 23, SpringLayout.EAST, notifyScheduleLabel);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, jSpinnerDaysNotification, 11, SpringLayout.NORTH, separator);

        addComponent(emailNotifyLayout, SpringLayout.WEST, daysLabel, 15, SpringLayout.EAST, jSpinnerDaysNotification);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, daysLabel, 13, SpringLayout.NORTH, separator);

        addComponent(emailNotifyLayout, SpringLayout.WEST, atLabel, 15, SpringLayout.EAST, daysLabel);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, atLabel, 13, SpringLayout.NORTH, separator);

        addComponent(emailNotifyLayout, SpringLayout.WEST, jSpinnerTimeNotification, 18, SpringLayout.EAST, atLabel);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, jSpinnerTimeNotification, 11, SpringLayout.NORTH, separator);

        addComponent(emailNotifyLayout, SpringLayout.WEST, sendNow, 18, SpringLayout.EAST, jSpinnerTimeNotification);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, sendNow, 9, SpringLayout.NORTH, separator);

        addComponent(emailNotifyLayout, SpringLayout.WEST, lastRunDate, 20, SpringLayout.WEST, emailNotificationPanel);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, lastRunDate, 30, SpringLayout.NORTH, notifyScheduleLabel);

        addComponent(emailNotifyLayout, SpringLayout.WEST, lastNotificationRunTime, 25, SpringLayout.EAST, lastRunDate);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, lastNotificationRunTime, 30, SpringLayout.NORTH, notifyScheduleLabel);

        addComponent(emailNotifyLayout, SpringLayout.WEST, nextRunDate, 20, SpringLayout.WEST, emailNotificationPanel);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, nextRunDate, 20, SpringLayout.NORTH, lastRunDate);

        addComponent(emailNotifyLayout, SpringLayout.WEST, nextScheduledRunDate, 25, SpringLayout.EAST, nextRunDate);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, nextScheduledRunDate, 20, SpringLayout.NORTH, lastRunDate);

        addComponent(emailNotifyLayout, SpringLayout.WEST, nextScheduledRunTime, 4, SpringLayout.EAST, nextScheduledRunDate);
        addComponent(emailNotifyLayout, SpringLayout.NORTH, nextScheduledRunTime, 20, SpringLayout.NORTH, lastRunDate);

        // Gives the panel its own size: right edge 20 pixels past the send-now button, bottom edge
        // 100 pixels below the scroll pane, which leaves room for the schedule row and the last
        // and next run rows.
        SpringLayout.Constraints emailNotifyLayoutCons = emailNotifyLayout.getConstraints(emailNotificationPanel);
        emailNotifyLayoutCons.setConstraint(SpringLayout.EAST, Spring.sum(Spring.constant(20), emailNotifyLayout.getConstraint(SpringLayout.EAST, sendNow)));
        emailNotifyLayoutCons.setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(100), emailNotifyLayout.getConstraint(SpringLayout.SOUTH, scrollPane)));

        return emailNotificationPanel;
    }

    /**
     * Enables or disables the six editing controls together so they follow the checkbox;
     * populateValues applies the same rule when loading.
     */
    private void userNotification_actionPerformed(ActionEvent e) {
        JCheckBox cb = (JCheckBox) e.getSource();

        if (cb.isSelected()) {
            accountSend.setEnabled(true);
            mailSubject.setEnabled(true);
            textBody.setEnabled(true);
            jSpinnerDaysNotification.setEnabled(true);
            jSpinnerTimeNotification.setEnabled(true);
            sendNow.setEnabled(true);
        } else {
            accountSend.setEnabled(false);
            mailSubject.setEnabled(false);
            textBody.setEnabled(false);
            jSpinnerDaysNotification.setEnabled(false);
            jSpinnerTimeNotification.setEnabled(false);
            sendNow.setEnabled(false);
        }
    }

    /* Add component with distance constraints */
    private void addComponent(SpringLayout layout, String layouta, Component componentABind, int distance, String layoutb, Component componentBBind) {
        layout.putConstraint(layouta, componentABind, distance, layoutb, componentBBind);
    }

    /**
     * Only default-style editors expose a text field; for any other editor an error message is
     * shown and null is returned, so callers must check for null.
     */
    private JFormattedTextField getTextField(JSpinner spinner) {
        JComponent editor = spinner.getEditor();
        if (editor instanceof JSpinner.DefaultEditor) {
            return ((JSpinner.DefaultEditor)editor).getTextField();
        } else {
            ServerUtils.errorMessage("Unexpected editor type: "
                    + spinner.getEditor().getClass()
                    + " isn't a descendant of DefaultEditor");
            return null;
        }
    }

    /**
     * Can be called again through refreshData; each call builds a fresh date model and editor for
     * the time spinner and attaches new listeners to them.
     */
    private void populateValues() {
        accountSend.setText(serverObj.getFromEmail());
        mailSubject.setText(serverObj.getSubjectText());
        textBody.setText(serverObj.getBodyText());
        jSpinnerDaysNotification.setValue(serverObj.getDaysBetweenEmail());

        // The stored time is parsed as "HH:mm", so the date part is the base day of the epoch, and
        // the step is one hour. The string must parse, because getFormattedDate returns null
        // otherwise and SpinnerDateModel rejects a null value.
        SpinnerDateModel spinnerDateModel = new SpinnerDateModel(getFormattedDate(serverObj.getTimeToSend()), null, null, Calendar.HOUR_OF_DAY);
        jSpinnerTimeNotification.setModel(spinnerDateModel);
        // The DateEditor needs the SpinnerDateModel set just above; it shows the time in the
        // display format.
        jSpinnerTimeNotification.setEditor(new JSpinner.DateEditor(jSpinnerTimeNotification, AdminUIConst.TIME_FORMAT));

        JFormattedTextField tf = getTextField(jSpinnerDaysNotification);
        if (tf != null) {
            tf.setHorizontalAlignment(JTextField.LEFT);
        }
        tf = getTextField(jSpinnerTimeNotification);
        if (tf != null) {
            tf.setHorizontalAlignment(JTextField.LEFT);
        }
        ((JSpinner.DateEditor) jSpinnerTimeNotification.getEditor()).getTextField().setToolTipText(AdminUIConst.TOOL_TIP_SEND_NOTIFICATION_TIME);
        ((JSpinner.DefaultEditor) jSpinnerDaysNotification.getEditor()).getTextField().setToolTipText(AdminUIConst.TOOL_TIP_SEND_EMAIL);
        ((JSpinner.DateEditor) jSpinnerTimeNotification.getEditor()).getTextField().getDocument().addDocumentListener(
                new DocumentListener() {

                    public void changedUpdate(DocumentEvent arg0) {
                    }

                    // Keeps only the text before the first colon, i.e. the hour field: "3:45 PM"
                    // gives "3". A colon at position 0 does not count, and then the whole text is
                    // kept.
                    public void insertUpdate(DocumentEvent arg0) {
                        try {
                            spinnerStatus = arg0.getDocument().getText(0, arg0.getDocument().getLength());
                            if (spinnerStatus.indexOf(":") > 0)
                                spinnerStatus = spinnerStatus.substring(0, spinnerStatus.indexOf(":"));
                        } catch (BadLocationException ex) {
                            ex.printStackTrace();
                        }
                    }

                    public void removeUpdate(DocumentEvent arg0) {
                    }
                });
        jSpinnerTimeNotification.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {

                // Entering an hour above 12 while the display format is not 24-hour "H:mm" resets
                // the spinner to the saved time: typing "13:00" gives spinnerStatus "13", so it
                // reverts.
                if (spinnerStatus != null && Integer.parseInt(spinnerStatus) > 12) {
                    //Revert to the saved time unless the format is 24-hour
                    if (!AdminUIConst.TIME_FORMAT.equals("H:mm"))
                        jSpinnerTimeNotification.setValue(getFormattedDate(serverObj.getTimeToSend()));
                }

            }
        });

        /*        Last Notification Run*/
        String strLastRunTime = "";
        // The next run is shown as today's date and the spinner's time; the date moves forward
        // below when needed.
        Calendar currentTime = Calendar.getInstance();
        Date currenTime = currentTime.getTime();
        nextScheduledTimeFormat  = new SimpleDateFormat(AdminUIConst.TIME_FORMAT1);
        nextScheduledDateFormat = new SimpleDateFormat(AdminUIConst.DATE_FORMAT);

        String strCurrentTime = nextScheduledTimeFormat.format(currenTime);
        String strNextScheduledDate = nextScheduledDateFormat.format(currenTime);
        String strNextScheduledTime = null ;
        Date nextScheduledDateTime = (Date)jSpinnerTimeNotification.getModel().getValue();
        strNextScheduledTime = nextScheduledTimeFormat.format(nextScheduledDateTime);
        nextScheduledRunTime.setText(strNextScheduledTime);

        // The server's last-sent value must be "yyyy-MM-dd HH:mm:ss"; it is re-shown in the
        // display date-time format.
        SimpleDateFormat ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat ds = new SimpleDateFormat(AdminUIConst.DATE_TIME_FORMAT2);

        // If the last-run string fails to parse, the whole block is skipped: the last-run label
        // stays empty and the next date stays today.
        try {
            lastRunDate = ss.parse(serverObj.getlastNotificationSent());
            strLastRunTime = ds.format(lastRunDate);

            // Both times are formatted as times of day and then parsed with one pattern, so they
            // sit on the same base day and compare only by time.
            SimpleDateFormat sd = new SimpleDateFormat(AdminUIConst.TIME_FORMAT);
            Date currentTimeParsed = sd.parse(strCurrentTime);
            Date nextscheTimeParsed = sd.parse(strNextScheduledTime);

            // If today's slot has passed, or equals now, or the interval is more than one day, the
            // next date is today plus the interval. With an interval of 1, now 15:00 and a
            // schedule of 09:00 it is tomorrow; at 08:00 it stays today. With an interval of 3 it
            // is always today plus 3, counted from today rather than from the last run.
            if(nextscheTimeParsed.compareTo(currentTimeParsed) <= 0 || serverObj.getDaysBetweenEmail() > 1){
                    currentTime.add(currentTime.DATE, serverObj.getDaysBetweenEmail());
                    strCurrentTime = nextScheduledDateFormat.format(currentTime.getTime());
                    strNextScheduledDate = strCurrentTime;

            }
        }catch (ParseException e) {
            ServerUtils.debugMessage(e.getMessage());
        }
        nextScheduledRunDate.setText(strNextScheduledDate);
        lastNotificationRunTime.setText(strLastRunTime);

        // Editing controls follow the stored enabled flag, by the same rule as the checkbox
        // handler.
        userNotification.setSelected(serverObj.isUserNotificationEnabled());

        if (userNotification.isSelected()) {
            accountSend.setEnabled(true);
            mailSubject.setEnabled(true);
            textBody.setEnabled(true);
            jSpinnerDaysNotification.setEnabled(true);
            jSpinnerTimeNotification.setEnabled(true);
            sendNow.setEnabled(true);
        } else {
            accountSend.setEnabled(false);
            mailSubject.setEnabled(false);
            textBody.setEnabled(false);
            jSpinnerDaysNotification.setEnabled(false);
            jSpinnerTimeNotification.setEnabled(false);
            sendNow.setEnabled(false);
        }

    }

    /**
     * Parses "HH:mm" into a Date on the epoch base day; an unparseable string is ignored and null
     * is returned.
     */
    private Date getFormattedDate(String strDate) {
        DateFormat localeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date date = null;
        try {
            date = localeFormat.parse(strDate);
        }
        catch (ParseException e) {
        }
        return date;
    }

    /**
     * Checks run in this order and stop at the first failure, which shows an error dialog and
     * returns false: empty address, the object-name rule, the address pattern, then the days
     * spinner.
     */
    private boolean validateValues() {
        String errorStr;

        if (accountSend.getText().trim().equals("")) {
            UtilDialog.error(this, AdminUIConst.VALID_EMAIL_MSG, AdminUIConst.ERROR);
            accountSend.requestFocusInWindow();
            accountSend.selectAll();
            return false;
        } else if ((errorStr = CommonUtils.validateObjectName(accountSend.getText())) != null) {
            UtilDialog.error(getTopLevelAncestor(), errorStr, AdminUIConst.ERROR);
            accountSend.requestFocusInWindow();
            accountSend.selectAll();
            return false;                
        } else if (!accountSend.getText().matches("[^\\s]+@[^\\s]+([.]\\w{2,}+)+")) {
            UtilDialog.error(this, AdminUIConst.VALID_EMAIL_MSG, AdminUIConst.ERROR);
            accountSend.requestFocusInWindow();
            accountSend.selectAll();
            return false;
        } else if ((errorStr = jSpinnerDaysNotification.containValidValue()) != null ) {
            Object[] args = {errorStr};
            errorStr = MessageFormat.format(AdminUIConst.USER_NOTIFICATION_MSG, args);
            UtilDialog.error(getTopLevelAncestor(), errorStr, AdminUIConst.ERROR);
            return false;
        }


        return true;
    }

    /**
     * Turns the displayed time text back into "HH:mm". If that text does not parse, the error is
     * only logged, and a null time is stored.
     */
    private void setServerConfigData() {
        String strFormatTime = null;
        try {
            strFormatTime = sdf_m1.format(sdf_s.parse(getTextField(jSpinnerTimeNotification).getText()));
        }
        catch (ParseException e) {
            ServerUtils.debugMessage("Date parsing exception="+e.getMessage());
        }
        // Writes into the mediator's current ServerObj when one is cached, else into the one
        // loaded here, then hands it back, so edits land on the object the mediator holds.
        if (mediator.getServerObj() != null) {
            serverObj = mediator.getServerObj();
        }
        serverObj.setUserNotificationEnabled(userNotification.isSelected());
        serverObj.setFromEmail(accountSend.getText());
        serverObj.setSubjectText(mailSubject.getText());
        serverObj.setBodyText(textBody.getText());
        // Reads the editor text rather than the spinner value, so a number typed but not yet
        // committed is the one saved; ok and apply run validateValues first.
        serverObj.setDaysBetweenEmail(Integer.parseInt(getTextField(jSpinnerDaysNotification).getText().trim()));
        serverObj.setTimeToSend(strFormatTime);
        mediator.setServerObj(serverObj);
    }

     /**
      * Same conversion as in setServerConfigData, but returns an empty string when the text does
      * not parse.
      */
     public String getStrTime(JSpinner jSpinner) {
        String strTime = "";
        try {
            strTime = sdf_m1.format(sdf_s.parse(getTextField(jSpinner).getText()));
        }
        catch (ParseException e) {
            ServerUtils.debugMessage("Date parsing exception="+e.getMessage());
        }
        return strTime;
    }

    /**
     * Compares each widget with serverObj, and the first difference makes the result true. The
     * time check uses contains, so stored "09:00" matches widget "09:00", and an empty string from
     * a failed parse always matches.
     */
    public boolean hasNotificationPaneChanged(){
        int counterChange = 0;
        boolean hasChanged;

        if (serverObj.getDaysBetweenEmail() != Integer.parseInt(getTextField(jSpinnerDaysNotification).getText().trim()))
            hasChanged = true;
        else if (!serverObj.getTimeToSend().contains(getStrTime(jSpinnerTimeNotification)))
            hasChanged = true;
        else if (userNotification.isSelected() != serverObj.isUserNotificationEnabled())
            hasChanged = true;
        else if (!accountSend.getText().equals(serverObj.getFromEmail()))
            hasChanged = true;
        else if (!mailSubject.getText().equals(serverObj.getSubjectText()))
            hasChanged = true;
        else if (!textBody.getText().equals(serverObj.getBodyText()))
            hasChanged = true;
        else
            hasChanged = false;

        return hasChanged;
    }

    /**
     * Repeats the next-run calculation from populateValues, using the spinner's current time and
     * the interval just saved; the last-run label is left as it is.
     */
    private void updateView() {
       Calendar currentTime = Calendar.getInstance();
       Date currenTime = currentTime.getTime();
       String strCurrentTime = nextScheduledTimeFormat.format(currenTime);
       String strNextScheduledDate = nextScheduledDateFormat.format(currenTime);
       String strNextScheduledTime = null ;
       Date nextScheduledDateTime = (Date)jSpinnerTimeNotification.getModel().getValue();
       strNextScheduledTime = nextScheduledTimeFormat.format(nextScheduledDateTime);

       try {

            SimpleDateFormat sd = new SimpleDateFormat(AdminUIConst.TIME_FORMAT);
            Date currentTimeParsed = sd.parse(strCurrentTime);
            Date nextscheTimeParsed = sd.parse(strNextScheduledTime);

            if(nextscheTimeParsed.compareTo(currentTimeParsed) <= 0 || serverObj.getDaysBetweenEmail() > 1){
                    currentTime.add(currentTime.DATE, serverObj.getDaysBetweenEmail());
                    strCurrentTime = nextScheduledDateFormat.format(currentTime.getTime());
                    strNextScheduledDate = strCurrentTime;

            }
            nextScheduledRunDate.setText(strNextScheduledDate);
            nextScheduledRunTime.setText(strNextScheduledTime);
        }
        catch (ParseException e) {
            ServerUtils.debugMessage(e.getMessage());

        }
    }

    /**
     * Returns 0 after saving the widgets into the ServerObj, or -1 if validation fails; the
     * next-run labels are not updated here.
     */
    public int ok() {
        if (validateValues()) {
            setServerConfigData();
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Like ok, but also refreshes the next-run date and time labels after saving.
     */
    public int apply() {
        if (validateValues()) {
            setServerConfigData();
            updateView();            
            return 0;
        } else {
            return -1;
        }
    }

    /*
     * Enable or disable the controls according to the access type
     */
    public void updateUI(boolean accessType) {
        userNotification.setEnabled(accessType);
        if (accessType) {
            if (userNotification.isSelected()) {
                sendNow.setEnabled(accessType);
                accountSend.setEnabled(accessType);
                mailSubject.setEnabled(accessType);
                textBody.setEnabled(accessType);
                jSpinnerDaysNotification.setEnabled(accessType);
                jSpinnerTimeNotification.setEnabled(accessType);
            }
        } else {
            sendNow.setEnabled(accessType);
            accountSend.setEnabled(accessType);
            mailSubject.setEnabled(accessType);
            textBody.setEnabled(accessType);
            jSpinnerDaysNotification.setEnabled(accessType);
            jSpinnerTimeNotification.setEnabled(accessType);
        }
    }

    /**
     * Rebuilds the widgets from the ServerObj already held, without asking the mediator or the
     * server again.
     */
    public void refreshData() {
        populateValues();
    }
}
