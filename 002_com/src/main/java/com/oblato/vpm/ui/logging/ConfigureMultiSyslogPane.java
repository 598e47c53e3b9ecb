/*
 * Builds a Swing form for editing one remote syslog destination held in a RemoteLoggingEntryObj:
 * server address and port, message format, description, which details to include, and the facility
 * for each of five log types. The constructor lays out three stacked panels and a restore-defaults
 * button, wires the listeners, copies the entry's values into the widgets and then syncs which
 * controls are shown or enabled. The caller's ok() validates the input with error dialogs and,
 * only when every check passes, writes the widgets back into the same entry object, so the entry
 * is edited in place. Display texts and the preferred pane size are static, set once per class
 * load from built-in defaults that a resource bundle may override.
 */
package com.oblato.vpm.ui.logging;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.SizedTextField;
import com.oblato.vpm.util.Assert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class ConfigureMultiSyslogPane extends AbstractPropPane {

	private static final long serialVersionUID = 1L;

	static Logger logger = Logger.getLogger(ConfigureMultiSyslogPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.logging.Resource";
	/**
	 * Stays null when the bundle lookup in the static block throws; initLocalization then never
	 * runs and the built-in texts remain in use.
	 */
	static ResourceBundle res = null;
	private static String lblAlarmLogsText;
	private static String lblTrafficLogsText;
	private static String lblEventLogsText;
	private static String lblDiagnosticLogsText;
	private static String lblPerformanceLogsText;
	private static String btnDefaultText;
	private static String lblCenterPanelText;
	private static String invalidStateMsg;
	private static String lblIncludeTimeText;
	private static String lblIncludeSerialText;
	private static String lblIncludeSyslogHeaderText;
	private static String lblBottomPanelText;
	private static String syslogServerIpAddress;
	private static String syslogServerPort;
	private static String syslogFormatText;
	private static String syslogFormatSyslogStr;
	private static String syslogFormatLeeStr;
	private static String syslogDescLbl;

	private static String enterSyslogServerIPMsg;
	private static String syslogServerIpSameAsInterfaceIpMsg;
	private static String syslogPortValidateMsg;

	private static String descOverLongMsg;

	static {
		// Defaults are set before the bundle is read so every text has a value even when loading
		// or localization fails; this also has to finish before any pane is built, because the
		// instance fields below read these statics.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Built per instance from the statics, so it holds the localized names; guiComponentsState and
	 * syncValues detect Syslog by comparing the selected item with syslogFormatSyslogStr, so the
	 * two localized names must differ.
	 */
	private String[] syslogFormatList = { syslogFormatSyslogStr, syslogFormatLeeStr };

	private JLabel lblSyslogServer = new JLabel(syslogServerIpAddress);
	private IPTextField txtSyslogServer = new IPTextField();
	private JLabel lblSyslogServerPort = new JLabel(syslogServerPort);
	/**
	 * 514 is the standard syslog port, the same value populateValues uses when the entry has no
	 * port.
	 */
	private IntSpinner intSyslogServerPort = new IntSpinner(514, 1, 65535, 1);
	private JLabel lblSyslogFormat = new JLabel(syslogFormatText);
	private JComboBox<String> cbxSyslogFormat = new JComboBox<>();
	private JLabel lblDesc = new JLabel(syslogDescLbl);

	private JCheckBox ckbIncludeTime = new JCheckBox(lblIncludeTimeText);
	private JCheckBox ckbIncludeSerial = new JCheckBox(lblIncludeSerialText);
	private JCheckBox ckbIncludeSyslogHeader = new JCheckBox(lblIncludeSyslogHeaderText);

	/**
	 * Filled by log type from the entry's facility entries; populateValues and setFacilityEntry
	 * store the diagnostic box under the type "Debug".
	 */
	private JComboBox<String> cbxAlarmLogs = new JComboBox<>();
	private JComboBox<String> cbxEventLogs = new JComboBox<>();
	private JComboBox<String> cbxTrafficLogs = new JComboBox<>();
	private JComboBox<String> cbxDiagnosticLogs = new JComboBox<>();
	private JComboBox<String> cbxPerformanceLogs = new JComboBox<>();

	/**
	 * Its 127 matches MAX_DESC_LENGTH, which validateValues checks again.
	 */
	private SizedTextField appDescField = new SizedTextField(127);
	private JButton btnDefault = new JButton(btnDefaultText);

	private IPropertyManager propManager;

	/**
	 * The entry being edited; ok() writes into this same object, so the caller sees the changes
	 * without any return value.
	 */
	private LogParamObj.RemoteLoggingEntryObj loggingObj;

	/**
	 * Static and replaceable from the bundle, so every pane built after class load gets the
	 * localized size in jbInit.
	 */
	private static int rootPaneWidth = 320;
	private static int rootPaneHeight = 418;

	private static final int MAX_DESC_LENGTH = 127;

	/**
	 * Both objects must be non-null; the int is ignored. The four steps run in this order:
	 * components must exist before listeners are added, and listeners are added before values are
	 * loaded so that selecting the format already runs guiComponentsState. initializeState runs it
	 * again because setSelected on the header box fires no action event. Any failure is logged and
	 * leaves a partly built pane instead of reaching the caller.
	 */
	public ConfigureMultiSyslogPane(IPropertyManager propManager, LogParamObj.RemoteLoggingEntryObj loggingObj, int unused) {
		Assert.isTrue(propManager != null);
		Assert.isTrue(loggingObj != null);

		this.propManager = propManager;
		this.loggingObj = loggingObj;

		try {
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Stacks the three panels, the button and a glue filler in one column. A gridwidth of 0 is
	 * GridBagConstraints.REMAINDER, so each of the first four spans the rest of its row; the glue
	 * in row 4 has weighty 1 and takes all extra height, keeping the content at the top.
	 */
	private void jbInit() throws Exception {
		JPanel northPanel = createNorthPanel(10);
		JPanel centerPanel = createCenterPanel(10);
		JPanel bottomPanel = createBottomPanel(10);

		setLayout(new GridBagLayout());

		this.add(northPanel, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		this.add(centerPanel, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		this.add(bottomPanel, new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		// SOUTHEAST with fill NONE keeps the button at its own size on the right, with a 3-pixel
		// gap at the edge.
		this.add(btnDefault, new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 3), 0, 0));
		this.add(Box.createVerticalGlue(), new GridBagConstraints(0, 4, 1, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
	}

	// first panel, including server ip, server port, log format(syslog, lee),
	// and description field
	private JPanel createNorthPanel(int padding) {
		// Labels go in column 0 and their fields in column 1, indented 13 pixels more than the
		// labels. The port and format rows carry weightx 1, which lets column 1 take the extra
		// width.
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new EmptyBorder(5, 0, 0, 0));

		txtSyslogServer.setSize(new Dimension(140, txtSyslogServer.getPreferredSize().height));
		intSyslogServerPort.setSize(new Dimension(140, intSyslogServerPort.getPreferredSize().height));
		cbxSyslogFormat.setSize(new Dimension(140, cbxSyslogFormat.getPreferredSize().height));
		appDescField.setSize(new Dimension(140, cbxSyslogFormat.getPreferredSize().height));

		// The model comes from syslogFormatList, so the Syslog entry is first and stays selected
		// until populateValues chooses another.
		cbxSyslogFormat.setModel(new DefaultComboBoxModel<>(syslogFormatList));

		panel.add(lblSyslogServer, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, padding, 5, 0), 0, 0));
		panel.add(txtSyslogServer, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, padding + 13, 5, 0), 0, 0));
		panel.add(lblSyslogServerPort, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, padding, 5, 0), 0, 0));
		panel.add(intSyslogServerPort, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, padding + 13, 5, 0), 0, 0));
		panel.add(lblSyslogFormat, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, padding, 5, 0), 0, 0));
		panel.add(cbxSyslogFormat, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, padding + 13, 5, 0), 0, 0));
		panel.add(lblDesc, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, padding, 5, 0), 0, 0));
		panel.add(appDescField, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, padding + 13, 5, 0), 0, 0));

		return panel;
	}

	// second panel
	private JPanel createCenterPanel(int padding) {
		JPanel panel = new JPanel(new GridBagLayout());

		// An etched, titled line plus 5 pixels of inner space at the top.
		panel.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), lblCenterPanelText),
				BorderFactory.createEmptyBorder(5, 0, 0, 0)));

		// All three boxes span the whole row; guiComponentsState shows only one of the time stamp
		// and header boxes at a time.
		panel.add(ckbIncludeTime, new GridBagConstraints(0, 0, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, padding, 5, 10), 0, 0));
		panel.add(ckbIncludeSerial, new GridBagConstraints(0, 1, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, padding, 5, 10), 0, 0));
		panel.add(ckbIncludeSyslogHeader, new GridBagConstraints(0, 2, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, padding, 5, 10), 0, 0));

		return panel;
	}

	// third panel
	private JPanel createBottomPanel(int padding) {
		JLabel alarmCmb = new JLabel(lblAlarmLogsText);
		JLabel trafficCmb = new JLabel(lblTrafficLogsText);
		JLabel eventCmb = new JLabel(lblEventLogsText);
		JLabel diagnosticCmb = new JLabel(lblDiagnosticLogsText);
		JLabel performanceCmb = new JLabel(lblPerformanceLogsText);

		// With fill NONE in the constraints below, this preferred width of 110 is the width the
		// combos keep whatever the panel's size.
		cbxAlarmLogs.setPreferredSize(new Dimension(110, cbxAlarmLogs.getPreferredSize().height));
		cbxTrafficLogs.setPreferredSize(new Dimension(110, cbxTrafficLogs.getPreferredSize().height));
		cbxEventLogs.setPreferredSize(new Dimension(110, cbxEventLogs.getPreferredSize().height));
		cbxDiagnosticLogs.setPreferredSize(new Dimension(110, cbxDiagnosticLogs.getPreferredSize().height));
		cbxPerformanceLogs.setPreferredSize(new Dimension(110, cbxPerformanceLogs.getPreferredSize().height));

		// Each combo gets its own model over the same list; a shared model would make all five
		// show one selection.
		JComboBox[] combos = { cbxAlarmLogs, cbxEventLogs, cbxTrafficLogs, cbxDiagnosticLogs, cbxPerformanceLogs };
		for (JComboBox comboBox : combos) {
			comboBox.setModel(new DefaultComboBoxModel<>(ConfigConst.RMT_LOG_FACILITY_LIST));
		}

		JPanel panel = new JPanel(new GridBagLayout());

		panel.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), lblBottomPanelText),
				BorderFactory.createEmptyBorder(5, 0, 0, 0)));
		// The on-screen row order is alarm, traffic, event, diagnostic, performance, unlike the
		// array order above.
		panel.add(alarmCmb, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, padding, 5, 0), 0, 0));
		panel.add(cbxAlarmLogs, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, padding, 5, 15), 0, 0));
		panel.add(trafficCmb, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, padding, 5, 0), 0, 0));
		panel.add(cbxTrafficLogs, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, padding, 5, 15), 0, 0));
		panel.add(eventCmb, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, padding, 5, 0), 0, 0));
		panel.add(cbxEventLogs, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, padding, 5, 15), 0, 0));
		panel.add(diagnosticCmb, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, padding, 5, 0), 0, 0));
		panel.add(cbxDiagnosticLogs, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, padding, 5, 15), 0, 0));
		panel.add(performanceCmb, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, padding, 5, 0), 0, 0));
		panel.add(cbxPerformanceLogs, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, padding, 5, 15), 0, 0));

		return panel;
	}

	/**
	 * Format and header changes both re-run guiComponentsState, since either can change what is
	 * shown or enabled. The button resets only the widgets; nothing reaches loggingObj until ok().
	 */
	private void initialize() {
		cbxSyslogFormat.addActionListener(event -> guiComponentsState());

		ckbIncludeSyslogHeader.addActionListener(event -> guiComponentsState());

		btnDefault.addActionListener(event -> restoreDefault());
	}

	/**
	 * Runs last in the constructor so that visibility and enabled state follow the loaded values;
	 * the content state sent to listeners is true here.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/*
	 * The Syslog format shows the time stamp option, the LEEF format shows the
	 * syslog header option; the serial option is always shown. The facility
	 * selections are disabled while the syslog header option is shown but
	 * cleared.
	 */
	private void guiComponentsState() {
		ckbIncludeSerial.setVisible(true);

		// Example: with LEEF selected and the header box cleared, the time stamp box hides, the
		// header box shows, and all five facility combos are disabled; checking the header box
		// enables them again. With Syslog the header box is hidden, so the combos stay enabled
		// whatever its stored value.
		boolean isSyslogFormat = cbxSyslogFormat.getSelectedItem().equals(syslogFormatSyslogStr);
		ckbIncludeTime.setVisible(isSyslogFormat);
		ckbIncludeSyslogHeader.setVisible(!isSyslogFormat);

		boolean isSyslogHeaderDisabled = (ckbIncludeSyslogHeader.isVisible() && !ckbIncludeSyslogHeader.isSelected());
		cbxAlarmLogs.setEnabled(!isSyslogHeaderDisabled);
		cbxDiagnosticLogs.setEnabled(!isSyslogHeaderDisabled);
		cbxEventLogs.setEnabled(!isSyslogHeaderDisabled);
		cbxPerformanceLogs.setEnabled(!isSyslogHeaderDisabled);
		cbxTrafficLogs.setEnabled(!isSyslogHeaderDisabled);
	}

	/**
	 * Returns true in this class, so validateValues' first check and the state fired by
	 * initializeState pass unless a subclass overrides it.
	 */
	@Override
	public boolean getContentState() {
		return true;
	}

	/**
	 * Copies loggingObj into the widgets without validating anything; a null port falls back to
	 * 514.
	 */
	private void populateValues() {
		txtSyslogServer.setText(UIUtils.nonZeroIP(loggingObj.getServerIp()));
		if (loggingObj.getServerPort() == null) {
			intSyslogServerPort.setValue(Integer.valueOf(514));
		} else {
			intSyslogServerPort.setValue(loggingObj.getServerPort());
		}

		// format 1 is Syslog, anything else is LEEF
		if (1 == loggingObj.getFormat()) {
			cbxSyslogFormat.setSelectedItem(syslogFormatSyslogStr);
		} else {
			cbxSyslogFormat.setSelectedItem(syslogFormatLeeStr);
		}

		appDescField.setText(loggingObj.getDescription());

		ckbIncludeTime.setSelected(loggingObj.getTimestamp());
		ckbIncludeSerial.setSelected(loggingObj.getSerial());
		ckbIncludeSyslogHeader.setSelected(loggingObj.getSyslogHeader());

		// Maps each stored type name to its combo; the diagnostic combo is stored under "Debug".
		// These names must match the ones written by setFacilityEntry.
		Object[][] fixedValues = {
			{ "Alarm", cbxAlarmLogs },
			{ "Event", cbxEventLogs },
			{ "Traffic", cbxTrafficLogs },
			{ "Debug", cbxDiagnosticLogs },
			{ "Performance", cbxPerformanceLogs }
		};

		// Each stored entry selects its facility in the matching combo. An unknown type is logged
		// and skipped, and when a type appears twice the last entry wins. A non-editable JComboBox
		// ignores a facility that is absent from RMT_LOG_FACILITY_LIST and keeps its earlier
		// selection.
		for (LogParamObj.FacilityEntryObj entry : loggingObj.getFacilityEntryObjs()) {
			String type = entry.getType();
			int index = -1;
			for (int i = 0; i < fixedValues.length; i++) {
				if (fixedValues[i][0].equals(type)) {
					index = i;
					((JComboBox<?>) fixedValues[index][1]).setSelectedItem(entry.getFacility());
					break;
				}
			}
			if (index == -1) {
				logger.error("Invalid remote logging type: " + type);
			}
		}
	}

	/**
	 * Writes the widgets back into loggingObj one field at a time; only ok() calls it, after
	 * validateValues passes. An exception part way through leaves the earlier fields already
	 * updated.
	 */
	private void syncValues() {
		loggingObj.setServerIp(txtSyslogServer.getIpStr());
		loggingObj.setServerPort(intSyslogServerPort.getLegalValue());
		if (syslogFormatSyslogStr.equals((String) cbxSyslogFormat.getSelectedItem())) {
			loggingObj.setFormat(1);
		} else {
			loggingObj.setFormat(2);
		}
		// The trimmed text is stored, while validateValues measured the untrimmed text; for "  abc
		// " the stored description is "abc".
		loggingObj.setDescription(appDescField.getText().trim());

		loggingObj.setTimestamp(ckbIncludeTime.isSelected());
		loggingObj.setSerial(ckbIncludeSerial.isSelected());
		loggingObj.setSyslogHeader(ckbIncludeSyslogHeader.isSelected());

		setFacilityEntry(loggingObj);
	}

	/*
	 * Every log type gets the facility selected in its combo box and the
	 * priority 'Original Setting'.
	 */
	private void setFacilityEntry(LogParamObj.RemoteLoggingEntryObj obj) {
		// Clearing first keeps repeated ok() calls from adding the entries again; five entries are
		// then added, one per combo.
		obj.clearFacilities();

		String priority = "Original Setting";

		Object[][] entriesData = {
			{ "Alarm", cbxAlarmLogs, priority },
			{ "Event", cbxEventLogs, priority },
			{ "Traffic", cbxTrafficLogs, priority },
			{ "Debug", cbxDiagnosticLogs, priority },
			{ "Performance", cbxPerformanceLogs, priority }
		};

		for (Object[] data : entriesData) {
			LogParamObj.FacilityEntryObj entry = new LogParamObj.FacilityEntryObj();
			entry.setType((String) data[0]);
			entry.setFacility((String) ((JComboBox<?>) data[1]).getSelectedItem());
			entry.setPriority((String) data[2]);
			obj.addFacilityEntry(entry);
		}
	}

	/*
	 * Restores the values of a new entry, with 'Syslog' as the default format.
	 */
	private void restoreDefault() {
		// A fresh entry supplies the default address, port, description and include flags, so
		// those defaults are defined by RemoteLoggingEntryObj.
		LogParamObj.RemoteLoggingEntryObj defaultObj = new LogParamObj.RemoteLoggingEntryObj();

		txtSyslogServer.setText(defaultObj.getServerIp());
		intSyslogServerPort.setValue(defaultObj.getServerPort());
		// Selecting Syslog runs the format listener, which hides the header box and so re-enables
		// all facility combos before the header flag is set below.
		cbxSyslogFormat.setSelectedItem(syslogFormatSyslogStr);
		appDescField.setText(defaultObj.getDescription());

		ckbIncludeSerial.setSelected(defaultObj.getSerial());
		ckbIncludeTime.setSelected(defaultObj.getTimestamp());
		ckbIncludeSyslogHeader.setSelected(defaultObj.getSyslogHeader());

		JComboBox<?>[] combos = { cbxAlarmLogs, cbxEventLogs, cbxTrafficLogs, cbxDiagnosticLogs, cbxPerformanceLogs };
		// Only the first five values are read, by index into combos: alarm Local0, event Local2,
		// traffic Local1, diagnostic Local3, performance Local4.
		String[] defaultFacilities = { "Local0", "Local2", "Local1", "Local3", "Local4", "NONE", "NONE", "NONE", "NONE", "NONE", "NONE", "NONE" };

		for (int i = 0; i < combos.length; i++) {
			combos[i].setSelectedItem(defaultFacilities[i]);
		}
	}

	/**
	 * Returns 0 when the input is valid and stored, 1 otherwise. A failed check has already shown
	 * its own dialog, and an exception is logged and shown in an error dialog. Nothing is written
	 * to loggingObj when validation fails.
	 */
	@Override
	public int ok() {
		try {
			if (!validateValues()) {
				return 1;
			}
			syncValues();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
			return 1;
		}
		return 0;
	}

	/*
	 * Among other checks, the syslog server ip must not be the same as any
	 * interface's ip.
	 */
	private boolean validateValues() {
		// Checks run in order and stop at the first failure, which shows one error dialog and, for
		// the address and description, moves focus to that field.
		if (!getContentState()) {
			UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		String errorMessage = null;

		if (txtSyslogServer.getText() == null) {
			errorMessage = enterSyslogServerIPMsg;
			UtilDialog.error(getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
			txtSyslogServer.requestFocusInWindow();
			return false;
		}

		// Null means a usable address; any other result is the error text, shown as it is.
		errorMessage = IpHelper.isUsableHostIP(txtSyslogServer.getText());
		if (errorMessage != null) {
			UtilDialog.error(getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
			txtSyslogServer.requestFocusInWindow();
			return false;
		}

		// A null list skips this check; the comparison is on the exact address text.
		ArrayList<String> interfaceIPs = ConfigUtils.getLicensedNonHAInterfacesIPs(propManager);
		if ((interfaceIPs != null) && (interfaceIPs.contains(txtSyslogServer.getText()))) {
			UtilDialog.error(getTopLevelAncestor(), syslogServerIpSameAsInterfaceIpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtSyslogServer.requestFocusInWindow();
			return false;
		}

		// The same rule applies here, with null meaning valid; the returned text fills {0} of
		// syslogPortValidateMsg.
		errorMessage = intSyslogServerPort.containValidValue();
		if (errorMessage != null) {
			errorMessage = MessageFormat.format(syslogPortValidateMsg, errorMessage);
			UtilDialog.error(getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		String desc = appDescField.getText();

		// On invalid characters the whole description is selected, so typing replaces it.
		errorMessage = ConfigUtils.invalidCharsInField(desc);
		if (errorMessage != null) {
			UtilDialog.error(this.getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
			appDescField.requestFocusInWindow();
			appDescField.selectAll();
			return false;
		}

		// A 130-character description yields the message with the server address, 130 and 127.
		if (desc.length() > MAX_DESC_LENGTH) {
			errorMessage = MessageFormat.format(descOverLongMsg, txtSyslogServer.getText(), desc.length(), MAX_DESC_LENGTH);
			UtilDialog.error(this.getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		return true;
	}

	/**
	 * Any key missing from the bundle keeps the value set here, and all of these texts are used
	 * when no bundle loads.
	 */
	private static void resourceDefaults() {
		// built-in texts, replaced by the resource bundle values in initLocalization()
		lblAlarmLogsText = "Alarm:";
		lblTrafficLogsText = "Traffic:";
		lblEventLogsText = "Event:";
		lblDiagnosticLogsText = "Diagnostic:";
		lblPerformanceLogsText = "Performance:";
		btnDefaultText = "Restore Defaults";
		lblCenterPanelText = "Select the details to include in syslog messages";
		invalidStateMsg = "Invalid state.";
		lblIncludeTimeText = "The time stamp";
		lblIncludeSerialText = "The serial number of the device";
		lblIncludeSyslogHeaderText = "The syslog header";
		lblBottomPanelText = "Select the syslog facility for each type of device log message";

		syslogServerIpAddress = "Address";
		syslogServerPort = "Port";

		syslogFormatText = "Log format:";
		syslogFormatLeeStr = "IBM LEEF";
		syslogFormatSyslogStr = "Syslog";
		syslogDescLbl = "Description";

		enterSyslogServerIPMsg = "Please enter the syslog server IP.";
		syslogServerIpSameAsInterfaceIpMsg = "The syslog server IP must not be the same as any interface IP address.";
		// In validateValues, {0} takes the spinner's validation text.
		syslogPortValidateMsg = "The syslog server Port {0}";

		// {0} is filled with the server address, {1} with the description length and {2} with the
		// limit.
		descOverLongMsg = "Description of \"{0}\" has a length of \"{1}\", which exceeds the maximum length of \"{2}\"";
	}

	/**
	 * Each key overrides its default only when LocalizeUtils returns non-null, so a partial bundle
	 * works. A throwable stops the remaining lookups, which leaves the earlier values localized
	 * and the later ones at their defaults. It is logged and not rethrown, so the class still
	 * loads.
	 */
	private static void initLocalization() {
		try {
			Integer tmpInt;

			// The two size keys are integers; jbInit applies them through setPreferredSize.
			tmpInt = LocalizeUtils.getResInt(res, "ConfigureMultiSyslogPane.ui.rootPaneWidth");
			if (tmpInt != null) {
				rootPaneWidth = tmpInt.intValue();
			}

			tmpInt = LocalizeUtils.getResInt(res, "ConfigureMultiSyslogPane.ui.rootPaneHeight");
			if (tmpInt != null) {
				rootPaneHeight = tmpInt.intValue();
			}

			String tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogPane.ui.lblAlarmLogsText");
			if (tmpStr != null) {
				lblAlarmLogsText = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogPane.ui.lblTrafficLogsText");
			if (tmpStr != null) {
				lblTrafficLogsText = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogPane.ui.lblEventLogsText");
			if (tmpStr != null) {
				lblEventLogsText = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogPane.ui.lblDiagnosticLogsText");
			if (tmpStr != null) {
				lblDiagnosticLogsText = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogPane.ui.lblPerformanceLogsText");
			if (tmpStr != null) {
				lblPerformanceLogsText = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogPane.ui.btnDefaultText");
			if (tmpStr != null) {
				btnDefaultText = tmpStr;
			}

			// The key name differs from the field name: lblCenterText fills lblCenterPanelText.
			tmpStr = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogPane.ui.lblCenterText");
			if (tmpStr != null) {
				lblCenterPanelText = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
			if (tmpStr != null) {
				invalidStateMsg = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogPane.ui.lblIncludeTimeText");
			if (tmpStr != null) {
				lblIncludeTimeText = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogPane.ui.lblIncludeSerialText");
			if (tmpStr != null) {
				lblIncludeSerialText = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogPane.ui.lblIncludeSyslogHeaderText");
			if (tmpStr != null) {
				lblIncludeSyslogHeaderText = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogPane.ui.lblBottomPanelText");
			if (tmpStr != null) {
				lblBottomPanelText = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogPane.ui.syslogServerIpAddress");
			if (tmpStr != null) {
				syslogServerIpAddress = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogPane.ui.syslogServerPort");
			if (tmpStr != null) {
				syslogServerPort = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogPane.ui.syslogFormatText");
			if (tmpStr != null) {
				syslogFormatText = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogPane.ui.syslogFormatLeeStr");
			if (tmpStr != null) {
				syslogFormatLeeStr = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogPane.ui.syslogFormatSyslogStr");
			if (tmpStr != null) {
				syslogFormatSyslogStr = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogPane.ui.syslogDescLbl");
			if (tmpStr != null) {
				syslogDescLbl = tmpStr;
			}

			// The three validation messages are read from LoggingSetupPane keys of the same
			// bundle.
			tmpStr = LocalizeUtils.getResStr(res, "LoggingSetupPane.msg.enterSyslogServerIPMsg");
			if (tmpStr != null) {
				enterSyslogServerIPMsg = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "LoggingSetupPane.msg.syslogServerIpSameAsInterfaceIpMsg");
			if (tmpStr != null) {
				syslogServerIpSameAsInterfaceIpMsg = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "LoggingSetupPane.msg.syslogPortValidateMsg");
			if (tmpStr != null) {
				syslogPortValidateMsg = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ConfigureMultiSyslogPane.ui.descOverLongMsg");
			if (tmpStr != null) {
				descOverLongMsg = tmpStr;
			}
		}

		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
