/*
 * Shows a dialog that lists the backup files found in a backup directory, lets the user pick one
 * and restore either the whole file or a time window, then asks the server to restore that range.
 * The second constructor builds the layout through jbInit, stores the mediator and path, then
 * fills the combo through populateValues and loadBackupFiles, which copy the keys of a map fetched
 * through the mediator's XML client into logFiles. Selecting a file runs the combo listener, which
 * bounds both time spinners by that file's start_time and end_time. Browsing reloads the list
 * through getStatus, and OK runs notifyOKAction, then ok, which converts the range to GMT and
 * sends it.
 */
package com.oblato.serveradmin.logserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.serveradmin.util.CommonPropDialog;
import com.oblato.serveradmin.util.CommonUtils;
import com.oblato.serveradmin.util.ProgressDialog;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.adminui.util.SwingWorker;
import com.oblato.serveradmin.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;

import org.apache.log4j.Logger;

/**
 * <p>
 * Description: This class allows the customers to restore data from backup
 * files.
 * </p>
 *
 */

public class RestoreLogFile extends CommonPropDialog {
	/**
	 * Content pane handed to the base dialog's initialize together with the button panel; jbInit
	 * puts the whole spring-laid form in its center.
	 */
	AbstractPropPane panel = new AbstractPropPane();
	private UtilButtonPanel panelButton = new UtilButtonPanel(3);
	public boolean pressedOk = false;
	private AdminUIMediator mediator = null;

	private JLabel backupLocLabel = new JLabel(AdminUIConst.BCKUP_LABEL);
	private JTextField logLocation = new JTextField("", 30);
	private JButton browseButton = new JButton(AdminUIConst.BROWSE);
	private JLabel backupFileLabel = new JLabel(AdminUIConst.BCKUP_FILE_LABEL);
	/**
	 * Backing list for backupFileList; loadBackupFiles clears and refills it in place, and because
	 * the combo box was built on this Vector, the combo model's size reflects each refill, which
	 * populateValues and ok both check.
	 */
	Vector logFiles = new Vector();
	private JComboBox backupFileList = new JComboBox(logFiles);

	private JRadioButton entireFileRadio = new JRadioButton(AdminUIConst.ENTIRE_FILE_LABEL, true);
	private JRadioButton filterTimeRadio = new JRadioButton(AdminUIConst.FILTER_FILE_LABEL);
	private JLabel startTimeLabel = new JLabel(AdminUIConst.START_TIME_LABEL);
	private JLabel placeHolderLabel = new JLabel(AdminUIConst.RESTORE_MSG_4);
	private JLabel endTimeLabel = new JLabel(AdminUIConst.END_TIME_LABEL);
	private JSpinner jSpinnerStartTime = new JSpinner();
	private JSpinner jSpinnerEndTime = new JSpinner();
	/**
	 * Directory given by the caller, used only for the first load; later loads and the restore
	 * request read logLocation's text, which browsing can change.
	 */
	private String logLocationPath = "";
	private ProgressDialog progressBarDialog;
	/**
	 * Result slot written by the worker in getStatus and read back after its progress dialog
	 * returns.
	 */
	boolean status = false;
	/**
	 * Map from each backup file name, as shown in the combo, to a HashMap holding start_time and
	 * end_time as HH:mm:ss text; replaced on every load.
	 */
	private HashMap backupFiles;
	/**
	 * 24-hour pattern for the per-file times and spinner bounds; parsed values carry only a time
	 * of day on the pattern's default date.
	 */
	private SimpleDateFormat militaryTimeFormat = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Same pattern as the spinner editors, used to turn a 24-hour time into the text shown in the
	 * tooltips.
	 */
	SimpleDateFormat regularTimeFormat = new SimpleDateFormat(AdminUIConst.TIME_FORMAT1);

    //create a logger
    static Logger logger = Logger.getLogger(RestoreLogFile.class);

	/**
	 * Default class constructor
	 * 
	 * @param f
	 *            root frame
	 * @param t
	 *            title
	 * @param m
	 *            modal
	 */

	public RestoreLogFile(Frame f, String t, boolean m) {
		// A failure while building the controls is printed and not rethrown, so construction still
		// completes.
		super(f, t, m);
		try {
			jbInit();
			setTitle(t);
			setIconImage(Toolkit.getDefaultToolkit().createImage(
					ConsolidatedServerAdmin.class
							.getResource("images/log_server.png")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method is class constructor with parameters
	 * 
	 * @param mediator
	 *            Admin UI mediator class
	 * @param title
	 *            title of the dialog
	 * @param logLocationPath
	 *            backup path of the log file
	 */
	public RestoreLogFile(AdminUIMediator mediator, String title,
			String logLocationPath) {
		// Non-modal and without a parent frame; jbInit has already built the layout when this
		// returns, so the fields below are set afterwards.
		this(null, title, false);
		this.mediator = mediator;
		this.logLocationPath = logLocationPath;
		// The mediator must be set before populateValues, because loading the backup list goes
		// through it.
		super.initialize(panel, panelButton, false);
		panelButton.getOkButton().setText(AdminUIConst.RESTORE);
		/* Population of backup file list */
		populateValues();

	}

	/**
	 * This method populates the values into the dialog
	 */
	private void populateValues() {
		// Loads the starting directory first; the spinner models must be installed before the
		// combo selection below, because selecting fires the combo listener, which casts each
		// spinner model to SpinnerDateModel.
		logLocation.setText(logLocationPath);
		/* Now, Getting list of backup files in given address */
		loadBackupFiles(logLocationPath);
		// Starts at the current time with no bounds; HOUR_OF_DAY makes the arrows step one hour.
		// Bounds come later from the selected file.
		SpinnerDateModel sdm = new SpinnerDateModel(new Date(), null, null,
				Calendar.HOUR_OF_DAY);
		jSpinnerStartTime.setModel(sdm);
		//the time format used to display the time in the spinner controls.
		JSpinner.DateEditor de = new JSpinner.DateEditor(jSpinnerStartTime,
				AdminUIConst.TIME_FORMAT1);
		// The editor pattern must match the one ok uses to parse the spinner text back.
		jSpinnerStartTime.setEditor(de);

		SpinnerDateModel sdm2 = new SpinnerDateModel(new Date(), null, null,
				Calendar.HOUR_OF_DAY);
		jSpinnerEndTime.setModel(sdm2);
		JSpinner.DateEditor de2 = new JSpinner.DateEditor(jSpinnerEndTime,
				AdminUIConst.TIME_FORMAT1);
		jSpinnerEndTime.setEditor(de2);
		// getTextField returns null for an editor that is not a DefaultEditor, hence the null
		// checks.
		JFormattedTextField txt = getTextField(jSpinnerStartTime);
		if (txt != null)
			txt.setHorizontalAlignment(JTextField.LEFT);
		JFormattedTextField txt2 = getTextField(jSpinnerEndTime);
		if (txt2 != null)
			txt2.setHorizontalAlignment(JTextField.LEFT);

		/* Checking whether backup file list is empty or not */
		if (backupFileList.getModel().getSize() == 0) {
			placeHolderLabel.setVisible(true);
			backupFileList.setEnabled(false);
			entireFileRadio.setEnabled(false);
			filterTimeRadio.setEnabled(false);

		} else {
			// Selecting the first entry fires the combo listener, which sets spinner values,
			// bounds and tooltips for that file.
			backupFileList.setSelectedIndex(0);
			placeHolderLabel.setVisible(false);
			backupFileList.setEnabled(true);
			entireFileRadio.setEnabled(true);
			filterTimeRadio.setEnabled(true);
		}

	}

	/**
	 * This method updates the spinner start and end time depends on the backup
	 * file selected
	 * 
	 * @param jSpinner
	 *            jSpinner control to be updated
	 * @param time
	 *            value of spinner
	 * @param startTime
	 *            starttime of spinner
	 * @param endTime
	 *            endtime of spinner
	 */
	private void updateSpinnerValues(JSpinner jSpinner, String time,
			String startTime, String endTime) {
		// Sets the shown value first, then the lower and upper bounds; a string that fails to
		// parse is logged and the calls after it are skipped.
		try {
			((SpinnerDateModel) jSpinner.getModel()).setValue(militaryTimeFormat.parse(time));
			((SpinnerDateModel) jSpinner.getModel()).setStart(militaryTimeFormat.parse(startTime));
			((SpinnerDateModel) jSpinner.getModel()).setEnd(militaryTimeFormat.parse(endTime));
		} catch (ParseException e) {
            logger.error("Error parsing the dates in RestoreLogFile: " + e.getMessage());
		}
	}

	/**
	 * This method for initialize dialogueRestoreLogFile controls and layout
	 */
	private void jbInit() {
		panel.setLayout(new BorderLayout());

		/* Spring layout */
		JPanel spanPanel = new JPanel();

		// Each control is placed by an offset from an edge of another control or of the panel,
		// through the addComponent calls further down.
		SpringLayout sprLayout = new SpringLayout();
		spanPanel.setLayout(sprLayout);

		// Groups the two radios so selecting one clears the other.
		ButtonGroup bgroup = new ButtonGroup();

		/* Set specific size for spinner control */
		jSpinnerStartTime.setPreferredSize(new Dimension(93, 20));
		jSpinnerEndTime.setPreferredSize(new Dimension(93, 20));
		/* Changing size of backup filelist combo box to fit within range */
		backupFileList.setPreferredSize(new Dimension(170, 20));
		backupFileList.setMaximumSize(new Dimension(170, 20));
		// At most three rows show before the drop-down scrolls.
		backupFileList.setMaximumRowCount(3);

		// Runs on every selection and limits both spinners to the file's range. Example:
		// start_time 08:15:00 and end_time 17:30:00 give a start spinner at 08:15:00 bounded
		// 08:15:00 to 23:59:59, and an end spinner at 17:30:00 bounded 00:00:00 to 17:30:00.
		backupFileList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				/* get selected combo */
				JComboBox cb = (JComboBox) e.getSource();

				// The selected item is the key into backupFiles.
				HashMap infoMap = (HashMap) backupFiles.get(cb.getSelectedItem());

				String startTime = (String) infoMap.get("start_time");
				String endTime = (String) infoMap.get("end_time");

				// The start spinner gets the file's first time as value and floor, with the end of
				// day as ceiling; a file starting at midnight gets the full day either way.
				if (!startTime.equals("00:00:00"))
					updateSpinnerValues(jSpinnerStartTime, startTime,
							startTime, "23:59:59");
				else
					updateSpinnerValues(jSpinnerStartTime, "00:00:00",
							"00:00:00", "23:59:59");

				// The end spinner mirrors this: the file's last time is value and ceiling,
				// midnight is the floor.
				if (!endTime.equals("23:59:59"))
					updateSpinnerValues(jSpinnerEndTime, endTime, "00:00:00",
							endTime);
				else
					updateSpinnerValues(jSpinnerEndTime, "23:59:59",
							"00:00:00", "23:59:59");

				/* converting military time format to regular */
				try {
					// Reformats both times into the display pattern for the tooltip; a time that
					// fails to parse keeps its HH:mm:ss text.
					startTime = regularTimeFormat.format(militaryTimeFormat
							.parse(startTime));
					endTime = regularTimeFormat.format(militaryTimeFormat
							.parse(endTime));
				} catch (ParseException e1) {
                    logger.error("Error parsing the dates in RestoreLogFile: " + e1.getMessage());
				}
				String tooltipMsg = null;

				// Fills TIME_RANGE_LIMIT_MSG with the file name, then the first and last times.
				Object[] timeargs = { cb.getSelectedItem(), startTime, endTime };
				tooltipMsg = MessageFormat.format(
						AdminUIConst.TIME_RANGE_LIMIT_MSG, timeargs);

				jSpinnerStartTime.setToolTipText(tooltipMsg);
				jSpinnerEndTime.setToolTipText(tooltipMsg);

			}
		});

		// The path changes only through the Browse button.
		logLocation.setEditable(false);
		bgroup.add(entireFileRadio);
		bgroup.add(filterTimeRadio);
		spanPanel.add(placeHolderLabel);
		spanPanel.add(backupLocLabel);
		spanPanel.add(logLocation);
		spanPanel.add(browseButton);
		spanPanel.add(backupFileLabel);
		spanPanel.add(backupFileList);
		spanPanel.add(entireFileRadio);
		spanPanel.add(filterTimeRadio);
		spanPanel.add(startTimeLabel);
		spanPanel.add(endTimeLabel);
		spanPanel.add(jSpinnerStartTime);
		spanPanel.add(jSpinnerEndTime);

		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				browseButton_ActionPerformed(e);
			}
		});
		// Entire file disables the time controls; ok then restores the whole day of the selected
		// file.
		entireFileRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (((JRadioButton) e.getSource()).isSelected()) {
					startTimeLabel.setEnabled(false);
					endTimeLabel.setEnabled(false);
					jSpinnerStartTime.setEnabled(false);
					jSpinnerEndTime.setEnabled(false);
				}
			}
		});
		// Filter mode enables the time controls so the user can choose a window.
		filterTimeRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (((JRadioButton) e.getSource()).isSelected()) {
					startTimeLabel.setEnabled(true);
					endTimeLabel.setEnabled(true);
					jSpinnerStartTime.setEnabled(true);
					jSpinnerEndTime.setEnabled(true);
				}
			}
		});
		// Matches the starting enabled state to the radio built as selected, since no action event
		// fires for that initial selection.
		if (entireFileRadio.isSelected()) {
			startTimeLabel.setEnabled(false);
			endTimeLabel.setEnabled(false);
			jSpinnerStartTime.setEnabled(false);
			jSpinnerEndTime.setEnabled(false);
		} else {
			startTimeLabel.setEnabled(true);
			endTimeLabel.setEnabled(true);
			jSpinnerStartTime.setEnabled(true);
			jSpinnerEndTime.setEnabled(true);
		}

		/* Setting up layout */

		if (backupLocLabel.getPreferredSize().width > backupFileLabel.getPreferredSize().width)
			backupFileLabel.setPreferredSize(backupLocLabel.getPreferredSize());
		else
			backupLocLabel.setPreferredSize(backupFileLabel.getPreferredSize());
		// Like the backup label pair above, the time labels get the wider of their two preferred
		// sizes, so both spinners, 15 pixels east of their labels, line up.
		if (startTimeLabel.getPreferredSize().width > endTimeLabel.getPreferredSize().width)
			endTimeLabel.setPreferredSize(startTimeLabel.getPreferredSize());
		else
			startTimeLabel.setPreferredSize(endTimeLabel.getPreferredSize());
		// The placeholder row sits at the top, indented 25; the location row is placed below its
		// south edge.
		addComponent(sprLayout, SpringLayout.WEST, placeHolderLabel, 25,
				SpringLayout.WEST, spanPanel);
		addComponent(sprLayout, SpringLayout.NORTH, placeHolderLabel, 0,
				SpringLayout.NORTH, spanPanel);
		addComponent(sprLayout, SpringLayout.WEST, backupLocLabel, 5,
				SpringLayout.WEST, spanPanel);
		addComponent(sprLayout, SpringLayout.NORTH, backupLocLabel, 10,
				SpringLayout.SOUTH, placeHolderLabel);

		addComponent(sprLayout, SpringLayout.WEST, logLocation, 15,
				SpringLayout.EAST, backupLocLabel);
		addComponent(sprLayout, SpringLayout.NORTH, logLocation, 9,
				SpringLayout.SOUTH, placeHolderLabel);
		addComponent(sprLayout, SpringLayout.WEST, browseButton, 12,
				SpringLayout.EAST, logLocation);
		addComponent(sprLayout, SpringLayout.NORTH, browseButton, 8,
				SpringLayout.SOUTH, placeHolderLabel);
		addComponent(sprLayout, SpringLayout.WEST, backupFileLabel, 5,
				SpringLayout.WEST, spanPanel);
		addComponent(sprLayout, SpringLayout.NORTH, backupFileLabel, 20,
				SpringLayout.SOUTH, backupLocLabel);

		// The file list, radios and time labels all anchor on backupLocLabel's east edge, widened
		// to match backupFileLabel, so the column aligns; the time labels' offset of 30 against
		// the radios' 12 indents them under the filter choice.
		addComponent(sprLayout, SpringLayout.WEST, backupFileList, 15,
				SpringLayout.EAST, backupLocLabel);
		addComponent(sprLayout, SpringLayout.NORTH, backupFileList, 17,
				SpringLayout.SOUTH, backupLocLabel);
		addComponent(sprLayout, SpringLayout.WEST, entireFileRadio, 12,
				SpringLayout.EAST, backupLocLabel);
		addComponent(sprLayout, SpringLayout.NORTH, entireFileRadio, 10,
				SpringLayout.SOUTH, backupFileList);
		addComponent(sprLayout, SpringLayout.WEST, filterTimeRadio, 12,
				SpringLayout.EAST, backupLocLabel);
		addComponent(sprLayout, SpringLayout.NORTH, filterTimeRadio, 5,
				SpringLayout.SOUTH, entireFileRadio);
		addComponent(sprLayout, SpringLayout.WEST, startTimeLabel, 30,
				SpringLayout.EAST, backupLocLabel);
		addComponent(sprLayout, SpringLayout.NORTH, startTimeLabel, 12,
				SpringLayout.SOUTH, filterTimeRadio);
		addComponent(sprLayout, SpringLayout.WEST, endTimeLabel, 30,
				SpringLayout.EAST, backupLocLabel);
		addComponent(sprLayout, SpringLayout.NORTH, endTimeLabel, 16,
				SpringLayout.SOUTH, startTimeLabel);

		addComponent(sprLayout, SpringLayout.WEST, jSpinnerStartTime, 15,
				SpringLayout.EAST, startTimeLabel);
		addComponent(sprLayout, SpringLayout.NORTH, jSpinnerStartTime, 10,
				SpringLayout.SOUTH, filterTimeRadio);

		addComponent(sprLayout, SpringLayout.WEST, jSpinnerEndTime, 15,
				SpringLayout.EAST, endTimeLabel);
		addComponent(sprLayout, SpringLayout.NORTH, jSpinnerEndTime, 10,
				SpringLayout.SOUTH, jSpinnerStartTime);
		// Pins the panel's bottom 10 pixels below the end time label, which sets the panel's
		// preferred height.
		SpringLayout.Constraints containerCons = sprLayout.getConstraints(spanPanel);
		containerCons.setConstraint(SpringLayout.SOUTH, Spring
				.sum(Spring.constant(10), sprLayout.getConstraint(
						SpringLayout.SOUTH, endTimeLabel)));
		panel.add(spanPanel, java.awt.BorderLayout.CENTER);
	}

	/**
	 * This method launches file chooser dialog when browse button is clicked
	 * 
	 * @param e
	 *            ActionEvent
	 */
	private void browseButton_ActionPerformed(ActionEvent e) {
		// Opens at the current path and offers directories only.
		JFileChooser chooser = new JFileChooser();

		chooser.setCurrentDirectory(new File(logLocation.getText()));
		chooser.setDialogTitle(AdminUIConst.BACKUP_PATH);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// disable the "All files" option.
		chooser.setAcceptAllFileFilterUsed(false);
		// The new directory goes into logLocation before getStatus runs, because getStatus loads
		// the list from that field's text.
		if (chooser.showOpenDialog(RestoreLogFile.this) == JFileChooser.APPROVE_OPTION) {
			ServerUtils.debugMessage("getCurrentDir" + chooser.getSelectedFile());
			File selectedFileOrDir = chooser.getSelectedFile();
			logLocation.setText(selectedFileOrDir.getPath());
			// getStatus reports whether any backup files were found; with none, the message shows
			// both as a dialog and as the placeholder label, and selection is disabled.
			if (!getStatus()) {
				UtilDialog.info(RestoreLogFile.this, AdminUIConst.RESTORE_MSG_4, AdminUIConst.INFORMATION);
				backupFileList.setEnabled(false);
				entireFileRadio.setEnabled(false);
				filterTimeRadio.setEnabled(false);
				placeHolderLabel.setVisible(true);

			} else {
				backupFileList.setEnabled(true);
				entireFileRadio.setEnabled(true);
				filterTimeRadio.setEnabled(true);
				placeHolderLabel.setVisible(false);
			}
		}
	}

	/**
	 * Fetches the backup files in the given location into backupFiles and refills logFiles with
	 * their names.
	 */
	private void loadBackupFiles(String location) {
		// The XML client's reply is cast to HashMap and kept as the name-to-range lookup for the
		// combo listener.
		backupFiles = (HashMap) mediator.getAdminXMLClient().getBackupFiles(location);
		// Refills the shared Vector in place rather than replacing it, so the combo built on it
		// sees the new names; order follows the HashMap's key iteration, so it is not sorted.
		logFiles.clear();
		Iterator it = backupFiles.keySet().iterator();
		while (it.hasNext()) {
			logFiles.add((String) it.next());
		}
	}

	/**
	 * Creates a fresh indeterminate progress dialog centered on this one each time; getStatus
	 * calls it before starting its worker so doUIUpdateLogic has a dialog to cancel.
	 */
	public void initilizeProgressDialog() {
		progressBarDialog = new ProgressDialog(null,
				AdminUIConst.CONNECTING_TO_SERVER, true);
		progressBarDialog.getProgressBar().setIndeterminate(true);
		progressBarDialog.snapToCenter(this);
	}

	/**
	 * This method retrieves available backup files
	 * 
	 * @return status of the operation
	 */

	public boolean getStatus() {
		// The worker reloads the list for the path in logLocation, selects the first entry when
		// any exist and records the outcome in status; doUIUpdateLogic then cancels the progress
		// dialog.
		SwingWorker worker = new SwingWorker(this) {
			protected void doNonUILogic() {
				loadBackupFiles(logLocation.getText());
				if (logFiles.size() == 0) {
					status = false;
				} else {
					backupFileList.setSelectedIndex(0);
					status = true;
				}
			}

			protected void doUIUpdateLogic() {
				progressBarDialog.cancel();
			}
		};
		initilizeProgressDialog();
		// The progress dialog is shown after the worker starts, and status is read only once
		// setVisible returns, so the result depends on the worker having finished by then.
		worker.start();
		progressBarDialog.setLabelText(AdminUIConst.RESTORE_MSG_5);
		progressBarDialog.setVisible(true);
		return status;
	}

	/**
	 * A wrapper method for adding components into spring layout
	 * 
	 * @param layout
	 *            layout
	 * @param side1
	 *            edge direction such as south ,north,east
	 * @param comp1
	 *            comp1
	 * @param gap
	 *            gap value
	 * @param side2
	 *            anchor position
	 * @param comp2
	 *            comp2
	 */
	private void addComponent(SpringLayout layout, String side1,
			Component comp1, int gap, String side2, Component comp2) {
		// Puts side1 of comp1 gap pixels past side2 of comp2, for example the WEST of logLocation
		// 15 pixels past the EAST of backupLocLabel.
		layout.putConstraint(side1, comp1, gap, side2, comp2);
	}

	/**
	 * This method to get handle for text fields created by spinner
	 * 
	 * @param spinner
	 *            spinner that holds the handle text field reference.
	 * @return JFormattedTextField reference.
	 */
	private JFormattedTextField getTextField(JSpinner spinner) {
		JComponent editor = spinner.getEditor();
		// Both spinners use JSpinner.DateEditor, a DefaultEditor subclass, so this branch is the
		// one taken here.
		if (editor instanceof JSpinner.DefaultEditor) {
			return ((JSpinner.DefaultEditor) editor).getTextField();
		} else {
			ServerUtils.errorMessage("Unexpected editor type: "
					+ spinner.getEditor().getClass()
					+ " isn't a descendant of DefaultEditor");
			return null;
		}
	}

	/**
	 * This method sets property page status after clicking ok button.
	 */
	public void notifyOKAction() {
		// Maps ok's result onto the base dialog: 0 closes through super.ok, -1 through
		// super.cancel, and any other value, such as the 1 ok returns after a message, leaves the
		// dialog open. Anything thrown is printed, not propagated.
		try {
			int status = ok();
			if (status == 0) {
				super.ok();
			} else if (status == -1) {
				super.cancel();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * This method for implementing ok actions
	 * 
	 * @return status of the operation
	 */

	public int ok() {
		// 0 means close the dialog; 1 keeps it open for another try.
		int res = 0;
		// An empty list leaves nothing to restore, so the user is told and the dialog stays open.
		if (backupFileList.getModel().getSize() == 0) {
			UtilDialog.info(RestoreLogFile.this, AdminUIConst.RESTORE_MSG_4,
					AdminUIConst.INFORMATION);
			res = 1;
			return res;
		} else {
			SimpleDateFormat regularTimeFormat = new SimpleDateFormat(
					AdminUIConst.TIME_FORMAT1, Locale.getDefault());
			SimpleDateFormat militaryTimeFormat = new SimpleDateFormat(
					"HH:mm:ss");
			Date startDate = null;
			Date endDate = null;
			String startTime = "";
			String endTime = "";
			try {
				// Reads the spinners' displayed text back with the editors' pattern and re-emits
				// it as HH:mm:ss, keeping only the time of day; this check runs even when Entire
				// file is selected.
				startDate = regularTimeFormat.parse(getTextField(
						jSpinnerStartTime).getText());
				startTime = militaryTimeFormat.format(startDate);
				endDate = regularTimeFormat.parse(getTextField(jSpinnerEndTime)
						.getText());
				endTime = militaryTimeFormat.format(endDate);
				// Date.compareTo returns 1 only when the start is after the end, so 18:00 to 09:00
				// is rejected while equal times pass.
				if (startDate.compareTo(endDate) == 1) {
					UtilDialog.error(RestoreLogFile.this,
							AdminUIConst.RESTORE_MSG_6, AdminUIConst.ERROR);
					res = 1;
					return res;
				}

			} catch (ParseException e2) {
				// On a parse failure, startTime and endTime may stay empty and the request still
				// goes ahead.
				e2.printStackTrace();
			}
			/* converting the selected time range from local time to GMT */
			String startTimeStamp;
			String endTimeStamp;
			// Joins the selected name and a time into yyyy-MM-dd HH:mm:ss text and converts it
			// from the JVM's default zone to GMT; Entire file uses 00:00:00 through 23:59:59 of
			// that name.
			if (entireFileRadio.isSelected()) {
				startTimeStamp = CommonUtils.convTimeZone(backupFileList.getSelectedItem() + " " + "00:00:00", Calendar.getInstance().getTimeZone(), TimeZone.getTimeZone("GMT+0000"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
				endTimeStamp = CommonUtils.convTimeZone(backupFileList.getSelectedItem() + " " + "23:59:59", Calendar.getInstance().getTimeZone(), TimeZone.getTimeZone("GMT+0000"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
			} else {
				// Filter mode sends the spinner window instead, for example 08:15:00 to 17:30:00
				// local, converted to GMT.
				startTimeStamp = CommonUtils.convTimeZone(backupFileList.getSelectedItem() + " " + startTime, Calendar.getInstance().getTimeZone(), TimeZone.getTimeZone("GMT+0000"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
				endTimeStamp = CommonUtils.convTimeZone(backupFileList.getSelectedItem() + " " + endTime, Calendar.getInstance().getTimeZone(), TimeZone.getTimeZone("GMT+0000"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
			}

            // The restore call runs on the calling thread, so the wait cursor is set before it and
            // reset after.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			HashMap result = (HashMap) mediator.getAdminXMLClient()
					.restoreLogFile(startTimeStamp, endTimeStamp,
							logLocation.getText());
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// The reply carries an Integer under status: 0 shows a success message naming the file
			// and 1 shows a warning; res is still 0 here, so notifyOKAction closes the dialog.
			int restoreStatus = ((Integer) result.get("status")).intValue();

			if (restoreStatus == 0) {

				Object[] restoreargs = { (String) backupFileList.getSelectedItem() };
				UtilDialog
						.info(RestoreLogFile.this, MessageFormat.format(AdminUIConst.RESTORE_MSG_1,
										restoreargs), AdminUIConst.INFORMATION);

			} else if (restoreStatus == 1) {
				UtilDialog.warn(RestoreLogFile.this,
						AdminUIConst.RESTORE_MSG_3, AdminUIConst.WARNING);
			}
			return res;
		}
	}

}
