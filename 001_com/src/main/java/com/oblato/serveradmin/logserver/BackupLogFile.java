/*
 * Dialog that asks for a start and end date and time, then asks the log server, through the
 * mediator's XML-RPC client, to back up its logs for that range. jbInit builds the layout, the
 * base class initialize sets up the dialog around it, and populateValues then puts date models and
 * editors on the four spinners. When the OK button, relabelled as the backup button, is used,
 * notifyOKAction runs ok(). ok() reads the spinner text, rejects a reversed range, sends the
 * reformatted range and reports the returned status.
 */
package com.oblato.serveradmin.logserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.serveradmin.util.CommonPropDialog;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.serveradmin.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;

public class BackupLogFile extends CommonPropDialog
{
	/**
	 * Content panel that jbInit fills and that the mediator constructor hands to the base class.
	 */
	AbstractPropPane panel = new AbstractPropPane();
	private AdminUIMediator mediator = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(3);
	public boolean pressedOk = false;
	private JLabel manualBackupLabel = new JLabel(AdminUIConst.MANUAL_BACKUP_MSG);
	private JLabel startDateTimeLabel = new JLabel(AdminUIConst.STARTDATE_TIME_LABEL);
	private JLabel endDateTimeLabel = new JLabel(AdminUIConst.ENDDATE_TIME_LABEL);

	/**
	 * The four spinners get their date models and editors only in populateValues, after jbInit has
	 * already placed them in the layout.
	 */
	private JSpinner jSpinnerStartDate = new JSpinner();
	private JSpinner jSpinnerEndDate = new JSpinner();
	private JSpinner jSpinnerStartTime = new JSpinner();
	private JSpinner jSpinnerEndTime = new JSpinner();

	public BackupLogFile(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		try
		{
			// Any exception from building the layout or loading the icon is printed, and the
			// dialog is still constructed.
			jbInit();
			setTitle(title);
			Image img = Toolkit.getDefaultToolkit().createImage(ConsolidatedServerAdmin.class.getResource("images/log_server.png"));
			setIconImage(img);

		}
		catch (Exception e)
		{
			
			e.printStackTrace();
		}
	}

	public BackupLogFile(AdminUIMediator mediator, String title)
	{
		// The dialog has no owner frame and is not modal.
		this(null, title, false);
		this.mediator = mediator;
		// The base dialog is set up only after jbInit has laid out panel, so it receives the
		// finished content.
		super.initialize(panel, panelButton, false);
		this.panelButton.getOkButton().setText(AdminUIConst.BACKUP_NOW_BUTTON);
		// Runs after initialize and replaces the spinners' default models with date models.
		populateValues();
	}

	private void populateValues()
	{
		// Date Model for Start Date
		SpinnerDateModel startDateModel = new SpinnerDateModel();
		// A no-argument SpinnerDateModel starts at the current date and time with no bounds, so
		// start and end both show the present moment until edited.
		jSpinnerStartDate.setModel(startDateModel) ;
		JSpinner.DateEditor dateEditor1 = new JSpinner.DateEditor(jSpinnerStartDate, AdminUIConst.DATE_FORMAT);
		jSpinnerStartDate.setEditor(dateEditor1);
		
		// Date Model for End Date
		SpinnerDateModel endDateModel = new SpinnerDateModel();
		jSpinnerEndDate.setModel(endDateModel) ;
		JSpinner.DateEditor dateEditor2 = new JSpinner.DateEditor(jSpinnerEndDate, AdminUIConst.DATE_FORMAT);
		jSpinnerEndDate.setEditor(dateEditor2);
		
		// Time Model for Start Time
		SpinnerDateModel startTimeModel = new SpinnerDateModel() ;
		jSpinnerStartTime.setModel(startTimeModel) ;
		// The time spinners use the same kind of model with TIME_FORMAT1, so only the time part is
		// shown here and parsed later in ok().
		JSpinner.DateEditor timeEditor1 = new JSpinner.DateEditor(jSpinnerStartTime, AdminUIConst.TIME_FORMAT1);
		jSpinnerStartTime.setEditor(timeEditor1);
		
		// Time Model for End Time
		SpinnerDateModel endTimeModel = new SpinnerDateModel() ;
		jSpinnerEndTime.setModel(endTimeModel) ;
		JSpinner.DateEditor timeEditor2 = new JSpinner.DateEditor(jSpinnerEndTime, AdminUIConst.TIME_FORMAT1);
		jSpinnerEndTime.setEditor(timeEditor2);

		// Left-aligns the text in each spinner field; a null field from a non-default editor is
		// skipped.
		JFormattedTextField startTimeFormattedField = getTextField(jSpinnerStartTime) ;
		if (startTimeFormattedField != null) {
			startTimeFormattedField.setHorizontalAlignment(JTextField.LEFT) ;
		}
		JFormattedTextField endTimeformattedField = getTextField(jSpinnerEndTime) ;
		if (endTimeformattedField != null) {
			endTimeformattedField.setHorizontalAlignment(JTextField.LEFT) ;
		}
		JFormattedTextField startDateFormattedField = getTextField(jSpinnerStartDate) ;
		if (startDateFormattedField != null) {
			startDateFormattedField.setHorizontalAlignment(JTextField.LEFT) ;
		}
		JFormattedTextField endDateFormattedField = getTextField(jSpinnerEndDate) ;
		if (endDateFormattedField != null) {
			endDateFormattedField.setHorizontalAlignment(JTextField.LEFT) ;
		}
	}

	/**
	 * Returns the editor's formatted text field. If the editor is not a DefaultEditor, it shows an
	 * error and returns null. The DateEditors set in populateValues are DefaultEditor subclasses,
	 * so a field is returned for them.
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

	private void jbInit()
	{
		this.panel.setLayout(new BorderLayout());
		JPanel jPanel = new JPanel();
		SpringLayout sl = new SpringLayout();
		jPanel.setLayout(sl);

		jPanel.add(manualBackupLabel);
		jPanel.add(startDateTimeLabel);
		jPanel.add(endDateTimeLabel);
		jPanel.add(jSpinnerStartDate);
		jPanel.add(jSpinnerEndDate);
		jPanel.add(jSpinnerStartTime);
		jPanel.add(jSpinnerEndTime);
		// All four spinners share one fixed 93 by 20 size, so the two rows line up.
		jSpinnerStartDate.setPreferredSize(new Dimension(93, 20));
		jSpinnerEndDate.setPreferredSize(new Dimension(93, 20));
		jSpinnerStartTime.setPreferredSize(new Dimension(93, 20));
		jSpinnerEndTime.setPreferredSize(new Dimension(93, 20));
		// Both row labels get the wider label's preferred size. Each date spinner sits 15 pixels
		// east of its label, so both start at the same x.
		int width1 = startDateTimeLabel.getPreferredSize().width;
		int width2 = endDateTimeLabel.getPreferredSize().width;
		if (width1 > width2)
			endDateTimeLabel.setPreferredSize(startDateTimeLabel.getPreferredSize());
		else
			startDateTimeLabel.setPreferredSize(endDateTimeLabel.getPreferredSize());

		addComponent(sl, SpringLayout.WEST, manualBackupLabel, 5, SpringLayout.WEST, jPanel);
		addComponent(sl, SpringLayout.NORTH, manualBackupLabel, 10, SpringLayout.NORTH, jPanel);
		addComponent(sl, SpringLayout.WEST, startDateTimeLabel, 5, SpringLayout.WEST, jPanel);
		// Vertical chain: the start label sits 22 below the message and the start spinners 20
		// below it. The end spinners sit 10 below the start date spinner, and the end label 18
		// below the start label. With 20-pixel spinners, the end row starts 20+20+10 = 50 below
		// the message.
		addComponent(sl, SpringLayout.NORTH, startDateTimeLabel, 22, SpringLayout.SOUTH, manualBackupLabel);
		addComponent(sl, SpringLayout.WEST, endDateTimeLabel, 5, SpringLayout.WEST, jPanel);
		addComponent(sl, SpringLayout.NORTH, endDateTimeLabel, 18, SpringLayout.SOUTH, startDateTimeLabel);
		addComponent(sl, SpringLayout.WEST, jSpinnerStartDate, 15, SpringLayout.EAST, startDateTimeLabel);
		addComponent(sl, SpringLayout.NORTH, jSpinnerStartDate, 20, SpringLayout.SOUTH, manualBackupLabel);
		addComponent(sl, SpringLayout.WEST, jSpinnerStartTime, 10, SpringLayout.EAST, jSpinnerStartDate);
		addComponent(sl, SpringLayout.NORTH, jSpinnerStartTime, 20, SpringLayout.SOUTH, manualBackupLabel);
		addComponent(sl, SpringLayout.WEST, jSpinnerEndDate, 15, SpringLayout.EAST, endDateTimeLabel);
		addComponent(sl, SpringLayout.NORTH, jSpinnerEndDate, 10, SpringLayout.SOUTH, jSpinnerStartDate);
		addComponent(sl, SpringLayout.WEST, jSpinnerEndTime, 10, SpringLayout.EAST, jSpinnerEndDate);
		addComponent(sl, SpringLayout.NORTH, jSpinnerEndTime, 10, SpringLayout.SOUTH, jSpinnerStartDate);

		// Pins the panel's south edge 10 pixels below the end label, so SpringLayout gives the
		// panel a preferred height that covers both rows.
		SpringLayout.Constraints jPanelCons = sl.getConstraints(jPanel);
		jPanelCons.setConstraint("South", 
			Spring.sum(Spring.constant(10), 
				sl.getConstraint("South", endDateTimeLabel)));
		panel.add(jPanel, BorderLayout.CENTER);
	}

	private void addComponent(	SpringLayout sl, String edge1, Component c1, int padding, String edge2, Component c2)
	{
		sl.putConstraint(edge1, c1, padding, edge2, c2);
	}

	/**
	 * Maps ok()'s status to the base dialog: 0 goes to the base ok and -1 to cancel. Any other
	 * value, such as the 1 returned on bad input, leaves the dialog open. Anything thrown,
	 * including from the RPC call, is only printed.
	 */
	public void notifyOKAction()
	{
		try
		{
			int status = this.ok();
			if (status == 0)
				super.ok();
			else if (status == -1)
				super.cancel();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	public int ok()
	{
		int status = 0;
		
		// Code for manual backup
		SimpleDateFormat timeFormat = new SimpleDateFormat (AdminUIConst.TIME_FORMAT1, Locale.getDefault());
		SimpleDateFormat dateFormat = new SimpleDateFormat (AdminUIConst.DATE_FORMAT);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd") ;
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm:ss") ;
		String startDateInStringFormat = "";
		String endDateInStringFormat = "";
		try {
			
			Date date1 = (dateFormat.parse(getTextField(jSpinnerStartDate).getText())) ;
			startDateInStringFormat = formatter.format(dateFormat.parse(getTextField(jSpinnerStartDate).getText()));
			Date date2 = (dateFormat.parse(getTextField(jSpinnerEndDate).getText())) ;
			endDateInStringFormat = formatter.format(dateFormat.parse(getTextField(jSpinnerEndDate).getText()));
			
			// Only a result of exactly 1, meaning the start date is later, is treated as a
			// reversed range.
			int result = date1.compareTo(date2);  // Comparing two dates

			// The times are parsed from time-only text, so comparing them compares only the time
			// of day. They are compared only when the dates are equal.
			Date time1 = (timeFormat.parse(getTextField(jSpinnerStartTime).getText())) ;
			Date time2 = (timeFormat.parse(getTextField(jSpinnerEndTime).getText())) ;
			int result1 = 0 ;   // Variable for comparing two times
			
			/* If startDate > endDate, then it is invalid input.
			 * If startDate = endDate, then comparison of time is done to see if the two
			 * dates are within a day.
			 * If startDate < endDate, then no check is required.
			 * */
			if (result == 1) {
				UtilDialog.error(this, AdminUIConst.RESTORE_MSG_2, AdminUIConst.ERROR);
				return 1;
			} else if (result == 0) {
				// For example, a start of 14:00 and an end of 09:30 on the same day give result 0
				// and result1 1, so the error is shown and 1 is returned.
				result1 = time1.compareTo(time2) ;
				if (result1 == 1) {
					UtilDialog.error(this, AdminUIConst.RESTORE_MSG_6, AdminUIConst.ERROR);
					return 1 ;
				} 
			}
			
			// Converting Time to HH:mm:ss format
			startDateInStringFormat = startDateInStringFormat + " " + dateFormat1.format(time1) ;
			endDateInStringFormat = endDateInStringFormat + " " + dateFormat1.format(time2) ;
			System.out.println(startDateInStringFormat);
			System.out.println(endDateInStringFormat);
			
		} catch (ParseException pe) {
			// Unparseable text shows no message, only a printed trace, and returns 1, which keeps
			// the dialog open.
			pe.printStackTrace();
			return 1;
		}
		// The reply is cast to a HashMap and its "status" entry to an Integer. A different type or
		// a missing entry throws, and notifyOKAction catches it.
		HashMap map = (HashMap) mediator.getAdminXMLClient().backupLogFile(startDateInStringFormat, endDateInStringFormat);
		
		int statusObj = ((Integer) map.get("status")).intValue();
		// Status 0 shows an info message and 1 a warning; any other value shows nothing.
		if (statusObj == 0) {
			UtilDialog.info(this, AdminUIConst.MANUAL_BKUP_MSG_1, AdminUIConst.INFORMATION);
		} else if (statusObj == 1) {
			UtilDialog.warn(this, AdminUIConst.MANUAL_BKUP_MSG_2, AdminUIConst.WARNING);
		}
		
		// Returns 0 whatever the server reported, so once the request is sent, notifyOKAction
		// passes on to the base ok.
		return status;
	}
}
