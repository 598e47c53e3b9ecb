/*
 * Builds a Swing pane that edits the syslog settings of the first remote logging entry in a
 * SystemParamsObj: which details go into each message and which facility each log type uses. The
 * constructor clones the log parameters, builds the widgets, fills the facility combo boxes, loads
 * the clone's values into them and sets their enabled state. Edits stay in the widgets until ok()
 * writes them into the clone and hands the clone back to the SystemParamsObj. The log format given
 * at construction decides which checkboxes are shown and whether the facility boxes depend on the
 * syslog header checkbox. Labels start as built-in defaults and are replaced by resource bundle
 * values where a key is found.
 */
package com.oblato.vpm.ui.logging;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class ConfigureSyslogPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(ConfigureSyslogPane.class.getName());

	static final String resourceFile = "com.oblato.vpm.ui.logging.Resource";
	static ResourceBundle res = null; /* Variable for resource strings */

	private static String lblAlarmLogsText;
	private static String lblTrafficLogsText;
	private static String lblEventLogsText;
	private static String lblDiagnosticLogsText;
	private static String lblPerformanceLogsText;
	private static String btnDefaultText;
	private static String labelText;
	private static String invalidStateMsg;
	private static String lblIncludeTimeText;
	private static String lblIncludeSerialText;
	private static String lblIncludeSyslogHeaderText;
	private static String lblIncludeText;

	static {
		// Defaults are set before the bundle is loaded, so a failed load or lookup still leaves
		// every label with its built-in text. This block finishes before any instance exists, so
		// the checkbox fields below read the final strings.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	/* Instance Variables */
	private IPropertyManager propManager;

	/**
	 * Receives the edited copy in ok() and is not changed before then.
	 */
	private SystemParamsObj systParamsObj;

	/**
	 * Working copy that the pane reads from and writes to; a fresh LogParamObj is used when the
	 * system parameters hold none.
	 */
	private LogParamObj clonedLogParamObj;

	/**
	 * 1 adds the time stamp checkbox; 2 adds the syslog header checkbox and lets it gate the
	 * facility boxes; any other value shows only the serial checkbox.
	 */
	private int logFormat;

	private JCheckBox ckbIncludeTime = new JCheckBox(lblIncludeTimeText);

	private JCheckBox ckbIncludeSerial = new JCheckBox(lblIncludeSerialText);

	private JCheckBox ckbIncludeSyslogHeader = new JCheckBox(lblIncludeSyslogHeaderText);

	/**
	 * Each combo box picks the facility for one log type. The pairing of boxes with type names is
	 * repeated in populateValues, syncValues and btnDefault_actionPerformed, so all three must
	 * change together.
	 */
	private JComboBox cbxAlarmLogs = new JComboBox();

	private JComboBox cbxEventLogs = new JComboBox();

	private JComboBox cbxTrafficLogs = new JComboBox();

	private JComboBox cbxDiagnosticLogs = new JComboBox();

	private JComboBox cbxPerformanceLogs = new JComboBox();

	/**
	 * Main constructor
	 *
	 * @param prop
	 *            IPropertyManager
	 * @param obj
	 *            SystemParamsObj
	 * @param format
	 *            int
	 */
	public ConfigureSyslogPane(IPropertyManager prop, SystemParamsObj obj, int format) {
		super();

		// Null property manager or parameters are rejected here; the format value is not checked.
		Assert.isTrue(prop != null);
		Assert.isTrue(obj != null);

		propManager = prop;
		systParamsObj = obj;
		logFormat = format;

		// The clone keeps the caller's log parameters untouched until ok() copies it back.
		if (obj.getLogParam() != null)
			clonedLogParamObj = (LogParamObj) obj.getLogParam().clone();
		else
			clonedLogParamObj = new LogParamObj();

		// Order matters: the combo boxes need their models from initialize() before
		// populateValues() can select items, and the enabled state depends on the header checkbox
		// value that populateValues() loads. An exception stops the chain and is only logged,
		// leaving a partly built pane.
		try {
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * jbInit
	 *
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		/* Create UI Components and Layout */
		JLabel labelAlarm = new JLabel(lblAlarmLogsText);
		JLabel labelTraffic = new JLabel(lblTrafficLogsText);
		JLabel labelEvent = new JLabel(lblEventLogsText);
		JLabel labelDiagnostic = new JLabel(lblDiagnosticLogsText);
		JLabel labelPerformance = new JLabel(lblPerformanceLogsText);

		GridBagLayout layoutGB = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(3, 5, 3, 5);
		c.ipadx = 0;
		c.ipady = 0;

		JPanel panelLogs = new JPanel(layoutGB);
		panelLogs.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));
		// RELATIVE makes the label the next-to-last cell and REMAINDER ends the row at the combo
		// box; label weight 0 and combo weight 1 give all extra width to the combo boxes.
		c.gridwidth = GridBagConstraints.RELATIVE; /* next-to-last */
		c.weightx = 0;
		layoutGB.setConstraints(labelAlarm, c);
		panelLogs.add(labelAlarm);
		c.gridwidth = GridBagConstraints.REMAINDER; /* end row */
		c.weightx = 1;
		layoutGB.setConstraints(cbxAlarmLogs, c);
		panelLogs.add(cbxAlarmLogs);

		c.gridwidth = GridBagConstraints.RELATIVE; /* next-to-last */
		c.weightx = 0;
		layoutGB.setConstraints(labelTraffic, c);
		panelLogs.add(labelTraffic);
		c.gridwidth = GridBagConstraints.REMAINDER; /* end row */
		c.weightx = 1;
		layoutGB.setConstraints(cbxTrafficLogs, c);
		panelLogs.add(cbxTrafficLogs);

		c.gridwidth = GridBagConstraints.RELATIVE; /* next-to-last */
		c.weightx = 0;
		layoutGB.setConstraints(labelEvent, c);
		panelLogs.add(labelEvent);
		c.gridwidth = GridBagConstraints.REMAINDER; /* end row */
		c.weightx = 1;
		layoutGB.setConstraints(cbxEventLogs, c);
		panelLogs.add(cbxEventLogs);

		c.gridwidth = GridBagConstraints.RELATIVE; /* next-to-last */
		c.weightx = 0;
		layoutGB.setConstraints(labelDiagnostic, c);
		panelLogs.add(labelDiagnostic);
		c.gridwidth = GridBagConstraints.REMAINDER; /* end row */
		c.weightx = 1;
		layoutGB.setConstraints(cbxDiagnosticLogs, c);
		panelLogs.add(cbxDiagnosticLogs);

		c.gridwidth = GridBagConstraints.RELATIVE; /* next-to-last */
		c.weightx = 0;
		layoutGB.setConstraints(labelPerformance, c);
		panelLogs.add(labelPerformance);
		c.gridwidth = GridBagConstraints.REMAINDER; /* end row */
		c.weightx = 1;
		layoutGB.setConstraints(cbxPerformanceLogs, c);
		panelLogs.add(cbxPerformanceLogs);

		JButton btnDefault = new JButton(btnDefaultText);
		btnDefault.addActionListener(new ConfigureSyslogPane_btnDefault_actionAdapter(this));
		JPanel panelButton = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		panelButton.setBorder(new EmptyBorder(5, 0, 0, 0));
		panelButton.add(btnDefault);

		JLabel labelSelect = new JLabel(labelText);
		JLabel labelInclude = new JLabel(lblIncludeText);

		/* Layout MainPanel */
		setLayout(new BorderLayout(0, 5));

		JPanel panelInclude = new JPanel(new GridBagLayout());
		panelInclude.setBorder(new EmptyBorder(5, 5, 0, 6));
		this.add(panelInclude, BorderLayout.NORTH);
		// Rows use fixed gridy values 0, 1, 2 and 4; a row whose checkbox is left out for the
		// current format holds no component and takes no height.
		panelInclude.add(labelInclude, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 10), 100, 0));

		// The time stamp checkbox is added only for format 1 and the syslog header only for format
		// 2; the serial checkbox is added for every format.
		if (1 == logFormat) {
			panelInclude.add(ckbIncludeTime, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 10), 100, 0));

		}
		panelInclude.add(ckbIncludeSerial, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 10), 100, 0));

		if (2 == logFormat) {
			panelInclude.add(ckbIncludeSyslogHeader, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 10), 100, 0));
		}
		JPanel panelContent = new JPanel(new BorderLayout(0, 5));
		this.add(panelContent, BorderLayout.CENTER);
		panelContent.setBorder(new EmptyBorder(5, 5, 0, 6));
		panelContent.add(labelSelect, BorderLayout.NORTH);
		panelContent.add(panelLogs, BorderLayout.CENTER);
		panelContent.add(panelButton, BorderLayout.SOUTH);
		// Re-evaluates the facility boxes whenever the header checkbox changes state, including
		// programmatic changes from populateValues and the Restore Defaults button.
		ckbIncludeSyslogHeader.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ivt) {
				guiComponentsState();
			}
		});
	}

	/**
	 * initialize
	 */
	private void initialize() {
		/* set the default values of the facility combo boxes */
		JComboBox[] boxs = { cbxAlarmLogs, cbxEventLogs, cbxTrafficLogs, cbxDiagnosticLogs, cbxPerformanceLogs };

		for (JComboBox box : boxs) {
			// Each box gets its own model built from the same facility list, so the five
			// selections stay independent.
			box.setModel(new DefaultComboBoxModel(ConfigConst.RMT_LOG_FACILITY_LIST));
		}
	}

	/**
	 * initializeState
	 */
	private void initializeState() {
		guiComponentsState();

		fireContentStatus(getContentState());
	}

	/* Facilities are disabled for format 2 unless the syslog header is included */
	private void guiComponentsState() {
		// Example: format 2 with the header unchecked disables all five boxes; format 1, or format
		// 2 with the header checked, enables them.
		if (2 == logFormat && !ckbIncludeSyslogHeader.isSelected()) {
			facilityState(false);
		} else {
			facilityState(true);
		}
	}

	private void facilityState(boolean state) {
		cbxAlarmLogs.setEnabled(state);
		cbxDiagnosticLogs.setEnabled(state);
		cbxEventLogs.setEnabled(state);
		cbxPerformanceLogs.setEnabled(state);
		cbxTrafficLogs.setEnabled(state);
	}

	/**
	 * getContentState
	 *
	 * @return boolean
	 */
	public boolean getContentState() {
		boolean state = true;

		return state;
	}

	/**
	 * populateValues
	 */
	private void populateValues() {
		// The remote logging list must hold at least one entry; an empty list throws below, which
		// the constructor catches and logs.
		LogParamObj.RemoteLoggingEntryObj[] list = clonedLogParamObj.getRemoteLoggingObj().getRemoteLoggingList();

		/*
		 * Note this is Syslog Setting Dialog, so only need to track the facility
		 * settings of the 1st entry of the remote log list.
		 */
		LogParamObj.FacilityEntryObj[] listFacilities = list[0].getFacilityEntryObjs();

		// All three checkboxes are loaded even when hidden for the current format, so syncValues
		// writes the hidden ones back with their loaded values.
		this.ckbIncludeTime.setSelected(list[0].getTimestamp());
		this.ckbIncludeSerial.setSelected(list[0].getSerial());
		this.ckbIncludeSyslogHeader.setSelected(list[0].getSyslogHeader());

		/* initialize the facility settings */
		Object[][] facilityTypes = { { "Alarm", cbxAlarmLogs }, { "Event", cbxEventLogs },
				{ "Traffic", cbxTrafficLogs }, { "Debug", cbxDiagnosticLogs }, { "Performance", cbxPerformanceLogs }

		};

		/* populate the facility list */
		for (LogParamObj.FacilityEntryObj facility : listFacilities) {
			// Stored entries are matched by type name; "Debug" feeds the Diagnostic box.
			String facilityType = facility.getType();

			int i = -1;
			for (int j = 0; j < facilityTypes.length; j++) {
				// A non-editable combo box ignores setSelectedItem for a value not in its list, so
				// an unknown facility leaves the box on its previous selection; a duplicate type
				// overrides the earlier entry.
				if (((String) facilityTypes[j][0]).equals(facilityType)) {
					i = j;
					((JComboBox) facilityTypes[j][1]).setSelectedItem(facility.getFacility());
					break;
				}
			}

			// A type matching none of the five names is logged and otherwise ignored.
			if (-1 == i) {
				logger.error("Invalid remote logging type: " + facilityType);
			}
		}
	}

	/**
	 * syncValues
	 *
	 */
	private void syncValues() {
		// Only the first remote logging entry is written; other entries keep their values.
		LogParamObj.RemoteLoggingEntryObj obj = clonedLogParamObj.getRemoteLoggingObj().getRemoteLoggingList()[0];

		obj.setTimestamp((this.ckbIncludeTime.isSelected()));
		obj.setSerial((this.ckbIncludeSerial.isSelected()));
		obj.setSyslogHeader((this.ckbIncludeSyslogHeader.isSelected()));

		/* any format other than 2 is stored as format 1 */
		if (2 == logFormat) {
			obj.setFormat(2);
		} else {
			obj.setFormat(1);
		}

		// Existing facility entries are dropped, so the facilities written afterwards come only
		// from the five boxes below, each with the fixed priority text.
		obj.clearFacilities();

		/* initialize the facility settings */
		Object[][] facilityTypes = { { "Alarm", cbxAlarmLogs, "Original Setting" },
				{ "Event", cbxEventLogs, "Original Setting" }, { "Traffic", cbxTrafficLogs, "Original Setting" },
				{ "Debug", cbxDiagnosticLogs, "Original Setting" },
				{ "Performance", cbxPerformanceLogs, "Original Setting" }

		};

		// Disabled boxes are saved too, with whatever facility they currently show.
		for (int j = 0; j < facilityTypes.length; j++) {
			LogParamObj.FacilityEntryObj facility = new LogParamObj.FacilityEntryObj();
			facility.setType((String) facilityTypes[j][0]);
			facility.setFacility((String) ((JComboBox) facilityTypes[j][1]).getSelectedItem());
			facility.setPriority((String) facilityTypes[j][2]);

			obj.addFacilityEntry(facility);
		}
	}

	/**
	 * btnDefault_actionPerformed
	 *
	 * @param e
	 *            ActionEvent
	 */
	void btnDefault_actionPerformed(ActionEvent e) {
		// Only the facilities and the include settings are restored
		LogParamObj logParamObjTmp = new LogParamObj();
		// Defaults come from the first entry of a freshly built LogParamObj; only the checkboxes
		// shown for this format are reset, and hidden ones keep their current values.
		if (1 == logFormat) {
			this.ckbIncludeTime
					.setSelected((logParamObjTmp.getRemoteLoggingObj().getRemoteLoggingList()[0]).getTimestamp());
		}
		this.ckbIncludeSerial
				.setSelected((logParamObjTmp.getRemoteLoggingObj().getRemoteLoggingList()[0]).getSerial());
		if (2 == logFormat) {
			this.ckbIncludeSyslogHeader
					.setSelected((logParamObjTmp.getRemoteLoggingObj().getRemoteLoggingList()[0]).getSyslogHeader());
		}
		// values pairs with boxs by index (Alarm Local0, Event Local2, Traffic Local1, Diagnostic
		// Local3, Performance Local4); the loop stops at boxs.length, so only the first five
		// values are read.
		JComboBox[] boxs = { cbxAlarmLogs, cbxEventLogs, cbxTrafficLogs, cbxDiagnosticLogs, cbxPerformanceLogs };
		String[] values = { "Local0", // Alarm - Local0
				"Local2", // Event - Local2
				"Local1", // Traffic - Local1
				"Local3", // Diagnostic - Local3
				"Local4", // Performance - Local4
				"NONE", "NONE", "NONE", "NONE", "NONE", "NONE", "NONE" };

		/* populate the default facility */
		for (int i = 0; i < boxs.length; i++) {
			// Changes stay in the widgets; nothing reaches the log parameters until ok().
			boxs[i].setSelectedItem(values[i]);
		}
	}

	/**
	 * ok
	 *
	 * @return int
	 */
	public int ok() {
		// Returns 0 when the clone was synced and handed back, and 1 when validation failed or an
		// exception was shown to the user.
		int state = 0;

		try {
			/* validation */
			if (!validateValues()) {
				return 1;
			}

			// syncValues must run before setLogParam so the handed-back clone holds the widget
			// values; if either step throws, the system parameters keep their previous log
			// parameters.
			syncValues();

			/*
			 * Copy back
			 */
			systParamsObj.setLogParam(clonedLogParamObj);
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
			state = 1;
		}

		return state;
	}

	/**
	 * validateValues
	 *
	 * @return boolean
	 */
	private boolean validateValues() {
		if (!getContentState()) {
			// Validation failure shows this dialog and makes ok() return 1 without syncing.
			UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		return true;
	}

	/**
	 * These are the default resources for this dialog. Use these strings when
	 * initializing string resources.
	 */
	private static void resourceDefaults() {
		// Built-in English labels; each stays in effect when its resource key is missing.
		lblAlarmLogsText = "Alarm:";
		lblTrafficLogsText = "Traffic:";
		lblEventLogsText = "Event:";
		lblDiagnosticLogsText = "Diagnostic:";
		lblPerformanceLogsText = "Performance:";
		btnDefaultText = "Restore Defaults";
		labelText = "Select the syslog facility for each type of device log message.";
		invalidStateMsg = "Invalid state.";
		lblIncludeTimeText = "The time stamp";
		lblIncludeSerialText = "The serial number of the device";
		lblIncludeSyslogHeaderText = "The syslog header";
		lblIncludeText = "Select the details to include in syslog messages:";
	}

	/**
	 * Overrides the defaults with the localized resources where present.
	 */
	private static void initLocalization() {
		// Each key overrides one default only when the lookup returns non-null; if a lookup
		// throws, the values set so far stay and the rest keep their defaults.
		try {
			String value = null;

			value = LocalizeUtils.getResStr(res, "ConfigureSyslogPane.ui.lblAlarmLogsText");
			if (null != value) {
				lblAlarmLogsText = value;
			}
			value = LocalizeUtils.getResStr(res, "ConfigureSyslogPane.ui.lblTrafficLogsText");
			if (null != value) {
				lblTrafficLogsText = value;
			}
			value = LocalizeUtils.getResStr(res, "ConfigureSyslogPane.ui.lblEventLogsText");
			if (null != value) {
				lblEventLogsText = value;
			}
			value = LocalizeUtils.getResStr(res, "ConfigureSyslogPane.ui.lblDiagnosticLogsText");
			if (null != value) {
				lblDiagnosticLogsText = value;
			}
			value = LocalizeUtils.getResStr(res, "ConfigureSyslogPane.ui.lblPerformanceLogsText");
			if (null != value) {
				lblPerformanceLogsText = value;
			}
			value = LocalizeUtils.getResStr(res, "ConfigureSyslogPane.ui.btnDefaultText");
			if (null != value) {
				btnDefaultText = value;
			}
			// Some keys, such as this one, end in "Label" and so differ from the field name.
			value = LocalizeUtils.getResStr(res, "ConfigureSyslogPane.ui.labelTextLabel");
			if (null != value) {
				labelText = value;
			}
			// The invalid-state message uses a shared msg. key rather than the pane's own prefix.
			value = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
			if (null != value) {
				invalidStateMsg = value;
			}
			value = LocalizeUtils.getResStr(res, "ConfigureSyslogPane.ui.lblIncludeTimeTextLabel");
			if (null != value) {
				lblIncludeTimeText = value;
			}
			value = LocalizeUtils.getResStr(res, "ConfigureSyslogPane.ui.lblIncludeSerialTextLabel");
			if (null != value) {
				lblIncludeSerialText = value;
			}
			value = LocalizeUtils.getResStr(res, "ConfigureSyslogPane.ui.lblIncludeSyslogHeaderText");
			if (null != value) {
				lblIncludeSyslogHeaderText = value;
			}
			value = LocalizeUtils.getResStr(res, "ConfigureSyslogPane.ui.lblIncludeText");
			if (null != value) {
				lblIncludeText = value;
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
}
