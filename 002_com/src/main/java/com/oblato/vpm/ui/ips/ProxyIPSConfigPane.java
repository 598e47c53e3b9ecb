/*
 * A Swing pane that edits intrusion-prevention settings held in an IpsConfigObj: three tiered
 * actions (allow and log, drop, auto-block), each with a 1–100 threat threshold, plus alarm and
 * log options, a body-scan option and a button that opens the log-notification dialog. The
 * constructor builds the controls, loads values with populateValues, then disables the block row
 * for SMTP and POP3 proxy actions. Every slider drag, field entry or action checkbox click goes
 * through updateThreatLevels, which pushes the other thresholds to keep log below drop below
 * block, then through updateThreatLabel, which rewrites the fields and the "to N" range labels.
 * The shared ignoreChange flag stops slider listeners from re-entering while this code sets values
 * itself. ok() validates and then writes the controls back into the same IpsConfigObj.
 */
package com.oblato.vpm.ui.ips;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.IpsConfigObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IntTextField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * This is the IPS property editing pane.
 */
public class ProxyIPSConfigPane extends AbstractPropPane {

	/**
	 * Shared by all instances; used by the static initializer, the constructor and the
	 * notification button to record caught errors.
	 */
	static Logger logger = Logger.getLogger(ProxyIPSConfigPane.class);
	/**
	 * Maps short keys such as "alarm" or "rangeText" to display text, filled once by
	 * initLocalization; every key read through labelTable.get in this class must appear in that
	 * table.
	 */
	private static Hashtable<String, String> labelTable = new Hashtable<String, String>();
	/**
	 * The bundle that initLocalization reads.
	 */
	public static ResourceBundle resBundle = WgResourceBundleLoader
			.getBundle("com.oblato.vpm.ui.ips.Resource");

	// Which action's threat level was changed.
	private static final int LOG = 0;
	/**
	 * These constants are passed to updateThreatLevels, whose switch tests LOG and DROP explicitly
	 * and treats any other value as BLOCK, which is why populateValues and setGUIEnabled pass the
	 * literal 2.
	 */
	private static final int DROP = 1;
	private static final int BLOCK = 2;

	/**
	 * Passed only to LogNotificationDialog when the notification button is pressed.
	 */
	private IPropertyManager pm = null;
	/**
	 * Read only by initializeState to decide whether the block row is disabled; it is null when
	 * the two-argument constructor is used.
	 */
	private ProxyActionObj proxyActionObj = null;
	/**
	 * The object this pane edits in place: populateValues replaces it, ok writes into it, and the
	 * notification button reads its IPS log-notification trigger.
	 */
	private IpsConfigObj originalObj = null;
	private ProxyActionObj proxyObj = null;

	// These are the controls
	private JCheckBox logAction;
    /**
     * The log row displays this label rather than the logAction checkbox, which is not added to
     * any panel here; the checkbox's selected state is still set by code in updateThreatLabel and
     * is read by the other methods.
     */
    private JLabel logActionLabel;
	/**
	 * Each action has a slider (range 1–100), a three-column text field mirroring it, and a label
	 * that shows the row's upper bound as "to N".
	 */
	private JSlider logLevel;
	private JLabel logLabel;
	private IntTextField logLevelField;
	private JCheckBox logAlarm;
	private JCheckBox logLog;
	private JCheckBox dropAction;
	private JSlider dropLevel;
	private JLabel dropLabel;
	private IntTextField dropLevelField;
	private JCheckBox dropAlarm;
	private JCheckBox dropLog;
	private JCheckBox blockAction;
	private JSlider blockLevel;
	private JLabel blockLabel;
	private IntTextField blockLevelField;
	private JCheckBox blockAlarm;
	private JCheckBox blockLog;
	/**
	 * Header and footer text, given as HTML so that the line breaks are kept.
	 */
	private JLabel topLabel;
	private JLabel bottomLabel;
	/**
	 * A static image beside the rows, not an interactive control.
	 */
	private JLabel verticalSlider;
	private JCheckBox bodyScan;
	/**
	 * Opens the log-notification dialog for the IPS trigger of originalObj.
	 */
	private JButton logNotification;
	// Control to indicate that some event should be ignored.
	private boolean ignoreChange = false;


	static {
		// A failure here is only logged, so the class still loads, but labelTable may then lack
		// entries.
		try {
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * This load the text strings from the resource file. If the control is
	 * not defined in the file then use the default English string.
	 */
	private static void initLocalization() {
		// Each row holds the labelTable key, the resource key, and the English default used when
		// the bundle lacks that key.
		String[][] localizationStuff = {
				//L10N: default string, not localized
				{"log", "ProxyIPSConfigPane.ui.log", "Log"},
				//L10N: default string, not localized
				{"alarm", "ProxyIPSConfigPane.ui.alarm", "Alarm"},
				//L10N: default string, not localized
				{"logNotify", "ProxyIPSConfigPane.ui.logNotify", "Logging and Notification"},
				//L10N: default string, not localized
				{"actionTitle", "ProxyIPSConfigPane.ui.actionTitle", "Actions"},
				//L10N: default string, not localized
				{"higherText", "ProxyIPSConfigPane.ui.higherText", "or higher"},
				//L10N: default string, not localized
				{"rangeText", "ProxyIPSConfigPane.ui.rangeText", "to {0}"},
				//L10N: default string, not localized
				{"logAction", "ProxyIPSConfigPane.ui.logActionText", "ALLOW & LOG threats rated from"},
				//L10N: default string, not localized
				{"dropAction", "ProxyIPSConfigPane.ui.dropActionText", "DROP threats rated from"},
				//L10N: default string, not localized
				{"blockAction", "ProxyIPSConfigPane.ui.blockActionText", "AUTOBLOCK threats rated"},
				//L10N: default string, not localized
				{"bodyScanTitle", "ProxyIPSConfigPane.ui.bodyScanTitle", "Body Scan"},
				//L10N: default string, not localized
				{"bodyScan", "ProxyIPSConfigPane.ui.bodyScanText", "Scan contents"},
				//L10N: default string, not localized
				{"badThreatLevel", "ProxyIPSConfigPane.msg.badThreatLevel", "The value, {0} is invalid."},
				//L10N: default string, not localized
				{"logDropLevel", "ProxyIPSConfigPane.msg.logDropLevel", "The log action threat level, {0} is bigger than drop action threat level, {1}."},
				//L10N: default string, not localized
				{"dropBlockLevel", "ProxyIPSConfigPane.msg.dropBlockLevel", "The drop action threat level, {0} is bigger than block action threat level, {1}."},
				{
					//L10N: default string, not localized
					"headerText",
					"ProxyIPSConfigPane.msg.headerText",
					"<html>"
						+ "Intruder threats are rated on a scle of increasing severity from 1 to 100.<br>"
						+ "By default, all threats are dropped and logged."
						+ "</html>"
				},
				{
					//L10N: default string, not localized
					"tailText",
					"ProxyIPSConfigPane.msg.tailText",
					"<html>"
						+ "Note: Intruder threats rated below the Allow & log<br>"
						+ "threshold will be allowed and will not be logged."
						+ "</html>"
				}
		};

		for (int i = 0; i < localizationStuff.length; i++) {
			String labelStr = LocalizeUtils.getResStr(resBundle, localizationStuff[i][1]);
			// A null result from getResStr means the resource key is missing, so the English
			// default in column 2 is stored instead.
			if (labelStr != null) {
				labelTable.put(localizationStuff[i][0], labelStr);
			} else {
				labelTable.put(localizationStuff[i][0],
						localizationStuff[i][2]);
			}
		}
	}

	/**
	 * Passes a null proxy action, so initializeState leaves the block row as it is.
	 */
	public ProxyIPSConfigPane(IPropertyManager pm, IpsConfigObj origObj) {
		this(pm, null, origObj);
	}

	/**
	 * Basic constructor.
	 */
	public ProxyIPSConfigPane(IPropertyManager pm, ProxyActionObj proxyActionObj, IpsConfigObj origObj) {
		super();
		// The order matters: populateValues touches controls that createContents makes, and
		// initializeState runs last so that its disabling of the block row is not undone by the
		// enabling pass inside populateValues. Any Throwable is only logged, which can leave the
		// pane partly built.
		try {
			this.pm = pm;
			this.proxyActionObj = proxyActionObj;
			this.originalObj = origObj;
			createContents();
			populateValues(origObj);
			initializeState();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * The body-scan checkbox is created in createContents but not added to this pane's own layout;
	 * this getter returns it.
	 */
	public JComponent getBodyScan()	{
			return bodyScan;
	}

	/**
	 * Update the controls based on the object's values.
	 * @param origObj The object containing the values to display.
	 */
	public void populateValues(IpsConfigObj origObj) {
		// A null argument leaves both the controls and originalObj unchanged.
		if (origObj == null) return;
		originalObj = origObj;

		// Suppresses the slider change listeners so that each setValue below does not trigger an
		// ordering pass while the values are only half loaded.
		ignoreChange = true;
		bodyScan.setSelected(origObj.getBodyScan());
		// When this is hidden, syncValues stores false no matter what the checkbox shows.
		bodyScan.setVisible(origObj.getShowBodyScan());
		logAction.setSelected(origObj.getLogEnabled());
		logLevel.setValue(origObj.getLogThreatLevel());
		logLevelField.setText(String.valueOf(origObj.getLogThreatLevel()));
		ActionSetting logActionSetting = origObj.getLogAction();
		// A null ActionSetting leaves the alarm and log checkboxes as they were.
		if (logActionSetting != null) {
			logAlarm.setSelected(logActionSetting.isAlarm());
			logLog.setSelected(logActionSetting.isLog());
		}
		dropAction.setSelected(origObj.getDropEnabled());
		dropLevel.setValue(origObj.getDropThreatLevel());
		dropLevelField.setText(String.valueOf(origObj.getLogThreatLevel()));
		ActionSetting dropActionSetting = origObj.getDropAction();
		if (dropActionSetting != null) {
			dropAlarm.setSelected(dropActionSetting.isAlarm());
			dropLog.setSelected(dropActionSetting.isLog());
		}
		blockAction.setSelected(origObj.getBlockEnabled());
		blockLevel.setValue(origObj.getBlockThreatLevel());
		blockLevelField.setText(String.valueOf(origObj.getBlockThreatLevel()));
		ActionSetting blockActionSetting = origObj.getBlockAction();
		if (blockActionSetting != null) {
			blockAlarm.setSelected(blockActionSetting.isAlarm());
			blockLog.setSelected(blockActionSetting.isLog());
		}
		ignoreChange = false;
		// A single BLOCK-style pass enforces the ordering from the block level downward and
		// refreshes enablement and labels. Example: loaded log 60, drop 50, block 80, all
		// selected: drop 50 is below 80 so it stays, log 60 is at least 50 so it becomes 49.
		updateThreatLevels(2);
	}

	/**
	 * Correct the user control's enabled state based on the object's status.
	 */
	public void initializeState() {
		// Only an SMTP or POP3 proxy action disables the block row; in every other case nothing is
		// changed, so this method never re-enables controls.
		boolean enabled = true;
		if ((proxyActionObj != null) &&
				((proxyActionObj instanceof SmtpProxyActionObj) ||
				 (proxyActionObj instanceof Pop3ProxyActionObj))) {
			enabled = false;
			blockLabel.setEnabled(enabled);
			blockAction.setEnabled(enabled);
			blockLevel.setEnabled(enabled);
			blockLevelField.setEnabled(enabled);
			blockAlarm.setEnabled(enabled);
			blockLog.setEnabled(enabled);
		}
	}

	/**
	 * Copies the control state into obj without validating it; ok runs validateValues first.
	 * Levels come from the sliders, so a typed value counts only after its field's Enter handler
	 * has pushed it into the slider.
	 */
	public void syncValues(IpsConfigObj obj) {
		if (obj == null) return;

		// A hidden body-scan option is always stored as false.
		if (obj.getShowBodyScan()) {
			obj.setBodyScan(bodyScan.isSelected());
		} else {
			obj.setBodyScan(false);
		}
		obj.setLogEnabled(logAction.isSelected());
		// The slider value is stored even when the action is unchecked; the enabled flag is
		// written separately.
		obj.setLogThreatLevel(logLevel.getValue());
		ActionSetting logActionSetting = obj.getLogAction();
		if (logActionSetting != null) {
			logActionSetting.setAlarm(logAlarm.isSelected());
			logActionSetting.setLog(logLog.isSelected());
		}

		obj.setDropEnabled(dropAction.isSelected());
		obj.setDropThreatLevel(dropLevel.getValue());
		ActionSetting dropActionSetting = obj.getDropAction();
		if (dropActionSetting != null) {
			dropActionSetting.setAlarm(dropAlarm.isSelected());
			dropActionSetting.setLog(dropLog.isSelected());
		}

		obj.setBlockEnabled(blockAction.isSelected());
		obj.setBlockThreatLevel(blockLevel.getValue());
		ActionSetting blockActionSetting = obj.getBlockAction();
		if (blockActionSetting != null) {
			blockActionSetting.setAlarm(blockAlarm.isSelected());
			blockActionSetting.setLog(blockLog.isSelected());
		}
	}

	/**
	 * Check the controls for a sane combinations. If not return an
	 * appropriate error message.
	 * @return String The error message to display. If null then there is
	 *    no error.
	 */
	public String validateValues() {
		// Unchecked actions keep neutral defaults (log 1, drop 1, block 100), so the ordering
		// checks pass for them. Example: drop unchecked and block checked at 30: dropActionLevel
		// stays 1 and 1 > 30 is false.
		int logActionLevel = 1;
		// Only rows whose checkbox is both enabled and selected are checked, so the block row
		// disabled for SMTP/POP3 is skipped.
		if (logAction.isEnabled() && logAction.isSelected()) {
			logActionLevel = logLevel.getValue();
			if (logActionLevel < 1 || logActionLevel > 100) {
				// Focus moves to the offending slider before the message is returned, so the user
				// lands on it after closing the error.
				logLevel.requestFocusInWindow();
			    return MessageFormat.format(labelTable.get("badThreatLevel"),
			    		String.valueOf(logActionLevel));
			}
		}
		int dropActionLevel = 1;
		if (dropAction.isEnabled() && dropAction.isSelected()) {
			dropActionLevel = dropLevel.getValue();
			if (dropActionLevel < 1 || dropActionLevel > 100) {
				dropLevel.requestFocusInWindow();
			    return MessageFormat.format(labelTable.get("badThreatLevel"),
			    		String.valueOf(dropActionLevel));
			}
			// Equal log and drop levels pass here; only a log level above the drop level is
			// rejected.
			if (logActionLevel > dropActionLevel) {
				dropLevel.requestFocusInWindow();
			    return MessageFormat.format(labelTable.get("logDropLevel"),
			    		String.valueOf(logActionLevel), String.valueOf(dropActionLevel));
			}
		}
		int blockActionLevel = 100;
		if (blockAction.isEnabled() && blockAction.isSelected()) {
			blockActionLevel = blockLevel.getValue();
			if (blockActionLevel < 1 || blockActionLevel > 100) {
				blockLevel.requestFocusInWindow();
			    return MessageFormat.format(labelTable.get("badThreatLevel"),
			    		String.valueOf(blockActionLevel));
			}
			// The same rule one tier up: the drop level must not exceed the block level.
			if (dropActionLevel > blockActionLevel) {
				blockLevel.requestFocusInWindow();
			    return MessageFormat.format(labelTable.get("dropBlockLevel"),
			    		String.valueOf(dropActionLevel),
			    		String.valueOf(blockActionLevel));
			}
		}
		// Null signals that every checked row is valid.
		return null;
	}

	/**
	 * Returns 1 after showing the error dialog and leaves originalObj untouched; returns 0 after
	 * writing the controls into originalObj.
	 */
	public int ok() {
		String msg = validateValues();
		if (msg != null) {
        	UtilDialog.error(getTopLevelAncestor(), msg,
        			ConfigConst.GENERIC_DIALOG_TITLE);
        	return 1;
		}
		syncValues(originalObj);
		return 0;
	}

	/**
	 * Enabling the pane through this override switches view-only mode instead of enabling the
	 * component; setGUIEnabled is the method that enables and disables the controls.
	 */
	public void setEnabled(boolean enabled) {
		setViewOnly(!enabled);
	}

	/**
	 * Toggles the top-level controls, then reruns the ordering pass to reset each row from its
	 * checkbox and from isViewOnly, and then initializeState so that SMTP/POP3 still disable the
	 * block row even when flag is true.
	 */
	public void setGUIEnabled(boolean flag) {
		super.setEnabled(flag);
		topLabel.setEnabled(flag);
		bottomLabel.setEnabled(flag);
		logActionLabel.setEnabled(flag);
		dropAction.setEnabled(flag);
		blockAction.setEnabled(flag);
		logNotification.setEnabled(flag);
		bodyScan.setEnabled(flag);
		updateThreatLevels(2);
		initializeState();
	}

	/**
	 * Called only from updateThreatLevels with levels it has already ordered; it rewrites fields
	 * and range labels and can deselect drop or log when its level collapses onto the tier above.
	 */
	private void updateThreatLabel(int blockThreatLevel,
			int dropThreatLevel, int logThreatLevel) {
		ignoreChange = true;
		boolean enableBlockAction = blockAction.isSelected();
		int blockTL = blockThreatLevel;
		int dropTL = dropThreatLevel;
		int logTL = logThreatLevel;
		// With block on, drop is capped at block − 1 but not below 1. Example: block 1 gives drop
		// max(1, min(d, 0)) = 1.
		if (enableBlockAction) {
			blockLevelField.setText(String.valueOf(blockTL));
			dropTL = Math.max(1,Math.min(dropTL, blockTL - 1));
		} else {
			// With block off, its slider is parked at 100 and the field is blank.
			blockTL = 100;
			blockLevelField.setText("");
		}
		blockLevel.setValue(blockTL);

		boolean enableDropAction = enableBlockAction;
		// After that cap, drop equals block only when block is 1, and then the drop action is
		// switched off and its row disabled.
		if (enableBlockAction && (dropTL == blockTL)) {
			dropAction.setSelected(false);
			dropLevel.setEnabled(false);
			dropAlarm.setEnabled(false);
			dropLog.setEnabled(false);
			dropLevelField.setText("");
			dropLabel.setText(MessageFormat.format(labelTable.get("rangeText"),
					""));
		} else {
			enableDropAction = dropAction.isSelected();
    		if (enableDropAction) {
    			dropLevelField.setText(String.valueOf(dropTL));
    			// The drop upper bound is block − 1 when block is on, else block, which is then
    			// 100. Example: block 80 shows "to 79", block off shows "to 100".
    			if (blockAction.isSelected()) {
        			dropLabel.setText(MessageFormat.format(
        					labelTable.get("rangeText"),
        					String.valueOf(blockTL - 1)));
    			} else {
        			dropLabel.setText(MessageFormat.format(
        					labelTable.get("rangeText"),
        					String.valueOf(blockTL)));
    			}
    			// Log is capped one below drop, but not below 1.
    			logTL = Math.max(1, Math.min(logTL, dropTL - 1));
    		} else {
    			dropLevelField.setText("");
    			dropLabel.setText(MessageFormat.format(
    					labelTable.get("rangeText"), ""));
    			// User can not manage the drop threat level manually.
    			// Follow the block threat level.
    			if (blockAction.isSelected()) {
    				dropTL = Math.max(1, blockTL - 1);
    			} else {
    				dropTL = blockTL;
    			}
    		}
		}
		dropLevel.setValue(dropTL);
		// The log action is enabled if neither drop or nor block action is
		// selected or if the log threat level differs from the drop threat level.
		if ((enableDropAction || enableBlockAction) && (logTL == dropTL)) {
			logAction.setSelected(false);
			logLevel.setEnabled(false);
			logAlarm.setEnabled(false);
			logLog.setEnabled(false);
			logLevelField.setEditable(false);
			logLevelField.setText("");
			logLabel.setEnabled(false);
			logLabel.setText(MessageFormat.format(labelTable.get("rangeText"),
					""));
		} else {
			// Otherwise the log action is forced on. The max(1, …) keeps a 0, passed for an
			// unchecked log when no action is active, out of the field.
			logAction.setSelected(true);
			logAlarm.setEnabled(true);
			logLevel.setEnabled(true);
			logLevelField.setEnabled(true);
			logLevelField.setEditable(true);
			logLevelField.setText(String.valueOf(Math.max(1, logTL)));
			logLabel.setEnabled(true);
			// The log upper bound is drop − 1 when drop is checked, else the level that the
			// unchecked drop is parked at.
			if (dropAction.isSelected()) {
    			logLabel.setText(MessageFormat.format(labelTable.get("rangeText"),
    					String.valueOf(dropTL - 1)));
    		} else {
    			logLabel.setText(MessageFormat.format(labelTable.get("rangeText"),
    					String.valueOf(dropTL)));
    		}
		}
		// The sliders are set after the labels while ignoreChange is still true, so their
		// listeners do not start another pass.
		logLevel.setValue(logTL);
		ignoreChange = false;
	}
	/**
	 * Refresh the UI controls based on current threat level values.
	 * @param currentAction The action whose threat level was changed.
	 */
	private void updateThreatLevels(int currentAction) {
		// Blocks listener re-entry while the setValue calls below move the other sliders.
		ignoreChange = true;
		// An unselected action uses 0, 100 or (drop) just below block, so it never blocks the
		// push of the others.
		int logTL =  logAction.isSelected() ? logLevel.getValue() : 0;
		int blockTL = blockAction.isSelected() ? blockLevel.getValue() : 100;
		int dropTL = dropAction.isSelected() ? dropLevel.getValue() : Math.max(1, blockTL - 1);
		// Pushes the levels away from the one the user changed. Example LOG: log 60, drop 50,
		// block 55 becomes drop 61 and block 62.
		switch (currentAction) {
			case LOG:
				if (dropTL <= logTL) {
					// The cap at 100 can leave log, drop and block all equal at 100;
					// updateThreatLabel then clamps them downward, for example to drop 99 and log
					// 98 when block is on.
					dropTL = Math.min(100, logTL + 1);
					dropLevel.setValue(dropTL);
				}
				if (blockTL <= dropTL) {
					blockTL = Math.min(100, dropTL + 1);
					blockLevel.setValue(blockTL);
				}
				break;
			// Example: drop set to 30 with log 40 and block 20 gives log 29 and block 31.
			case DROP:
				if (logTL >= dropTL) {
					logTL = Math.max(1, dropTL - 1);
					logLevel.setValue(logTL);
				}
				if (blockTL <= dropTL) {
					blockTL = Math.min(100, dropTL + 1);
					blockLevel.setValue(blockTL);
				}
				break;
			// Also reached for the literal 2. Example: block set to 10 with drop 40 and log 35
			// gives drop 9 and log 8.
			default:	// BLOCK
				if (dropTL >= blockTL) {
					dropTL = Math.max(1, blockTL - 1);
					dropLevel.setValue(dropTL);
				}
				if (logTL >= dropTL) {
					logTL = Math.max(1, dropTL - 1);
					logLevel.setValue(logTL);
				}
				break;
		}
		// The log row follows view-only mode and its checkbox; the drop and block rows require
		// their checkbox to be enabled, so a checkbox disabled by setGUIEnabled or initializeState
		// disables its row. updateThreatLabel can still change these states afterwards.
		if (isViewOnly() || !logAction.isSelected()) {
			logLevel.setEnabled(false);
			logLevelField.setEnabled(false);
			logLabel.setEnabled(false);
			logAlarm.setEnabled(false);
		} else {
			logLevel.setEnabled(true);
			logLevelField.setEnabled(true);
			logLabel.setEnabled(true);
			logAlarm.setEnabled(true);
		}
		if (dropAction.isEnabled() && dropAction.isSelected()) {
			dropLevel.setEnabled(true);
			dropLevelField.setEnabled(true);
			dropLabel.setEnabled(true);
			dropAlarm.setEnabled(true);
			dropLog.setEnabled(true);
		} else {
			dropLevel.setEnabled(false);
			dropLevelField.setEnabled(false);
			dropLabel.setEnabled(false);
			dropAlarm.setEnabled(false);
			dropLog.setEnabled(false);
		}
		if (blockAction.isEnabled() && blockAction.isSelected()) {
			blockLevel.setEnabled(true);
			blockLevelField.setEnabled(true);
			blockLabel.setEnabled(true);
			blockAlarm.setEnabled(true);
			blockLog.setEnabled(true);
		} else {
			blockLevel.setEnabled(false);
			blockLevelField.setEnabled(false);
			blockLabel.setEnabled(false);
			blockAlarm.setEnabled(false);
			blockLog.setEnabled(false);
		}
		// The labels are refreshed last, which may deselect drop or log as described in
		// updateThreatLabel.
		updateThreatLabel(blockTL, dropTL, logTL);
		ignoreChange = false;
	}

	/**
	 * Builds all controls, wires their listeners and lays them out; it must run before any method
	 * that reads the control fields.
	 */
	private void createContents() {
		logAction = new JCheckBox();
		// The log action starts selected and disabled.
		logAction.setSelected(true);
		logAction.setEnabled(false);
		logActionLabel = new JLabel(labelTable.get("logAction"));
		logAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				updateThreatLevels(ProxyIPSConfigPane.LOG);
			}
		});
		// The initial values 20, 50 and 80 are shown only until populateValues loads real ones.
		logLevel = new JSlider(JSlider.HORIZONTAL, 1, 100, 20);
		// "JSlider.isFilled" is a Metal look-and-feel client property that fills the track up to
		// the thumb.
		logLevel.putClientProperty("JSlider.isFilled", Boolean.TRUE);
		logLevel.setMajorTickSpacing(10);
		logLevel.setMinorTickSpacing(5);
		logLevel.setPaintTicks(false);
		logLevel.setPaintLabels(false);
		logLevel.addChangeListener(new ChangeListener() {
			//Listen for all change events and update the text field with the
			//current value.
			public void stateChanged(ChangeEvent e) {
				JSlider slider = (JSlider) e.getSource();
				String sliderValue = String.valueOf(slider.getValue());
				// While ignoreChange is set, the field is left alone because updateThreatLabel
				// writes it.
				if (!ignoreChange) logLevelField.setText(sliderValue);
				slider.setToolTipText(sliderValue + " (" + slider.getMinimum() + ", "+ slider.getMaximum() + ")");
				// Waits until the drag ends (getValueIsAdjusting false), so ordering runs once per
				// drag rather than on every tick.
				if (!ignoreChange && !slider.getValueIsAdjusting()) {
					updateThreatLevels(ProxyIPSConfigPane.LOG);
				}
			}
		});
		logLevelField = new IntTextField();
		logLevelField.setColumns(3);
		// Fires when Enter is pressed in the field.
		logLevelField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (ignoreChange) return;
				// Unparsable text becomes 0, and the result is clamped to 0–100. Example: "abc"
				// gives 0 and "250" gives 100.
				int val = 0;
				try {
					val = Integer.valueOf(logLevelField.getText()).intValue();
				} catch (Exception e) {
				}
				if (val < 0) val = 0;
				if (val > 100) val = 100;
				logLevelField.setText(String.valueOf(val));
				logLevel.setValue(val);
				logLevel.setToolTipText(val + " (" + logLevel.getMinimum() + ", "
					+ logLevel.getMaximum() + ")");
				updateThreatLevels(ProxyIPSConfigPane.LOG);
			}
		});
		logLabel = new JLabel();
		JPanel logActionPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		logActionPanel.add(Box.createRigidArea(new Dimension(3,10)));
		logActionPanel.add(logActionLabel);
		logActionPanel.add(logLevelField);
		logActionPanel.add(logLabel);
		logAlarm = new JCheckBox(labelTable.get("alarm"));
		logLog = new JCheckBox(labelTable.get("log"));
		// The log checkbox is selected, disabled and hidden, so the log row offers only the alarm
		// option.
		logLog.setSelected(true);
		logLog.setEnabled(false);
		logLog.setVisible(false);

		dropAction = new JCheckBox(labelTable.get("dropAction"));
		dropAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				updateThreatLevels(ProxyIPSConfigPane.DROP);
			}
		});
		dropLevel = new JSlider(JSlider.HORIZONTAL, 1, 100, 50);
		dropLevel.putClientProperty("JSlider.isFilled", Boolean.TRUE);
		dropLevel.setMajorTickSpacing(10);
		dropLevel.setMinorTickSpacing(5);
		dropLevel.setPaintTicks(false);
		dropLevel.setPaintLabels(false);
		dropLevel.addChangeListener(new ChangeListener() {
			//Listen for all change events and update the text field with the
			//current value.
			public void stateChanged(ChangeEvent e) {
				JSlider slider = (JSlider) e.getSource();
				String sliderValue = String.valueOf(slider.getValue());
				if (!ignoreChange) dropLevelField.setText(sliderValue);
				slider.setToolTipText(sliderValue + " (" + slider.getMinimum() + ", "
						+ slider.getMaximum() + ")");
				if (!ignoreChange && !slider.getValueIsAdjusting()) {
					updateThreatLevels(ProxyIPSConfigPane.DROP);
				}
			}
		});
		dropLevelField = new IntTextField();
		dropLevelField.setColumns(3);
		dropLevelField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (ignoreChange) return;
				int val = 0;
				try {
					val = Integer.valueOf(dropLevelField.getText()).intValue();
				} catch (Exception e) {
				}
				// The drop field clamps to 1–100, and unparsable text also ends at 1.
				if (val < 1) val = 1;
				if (val > 100) val = 100;
				dropLevelField.setText(String.valueOf(val));
				dropLevel.setValue(val);
				dropLevel.setToolTipText(val + " (" + dropLevel.getMinimum() + ", "
					+ dropLevel.getMaximum() + ")");
				updateThreatLevels(ProxyIPSConfigPane.DROP);
			}
		});
		dropLabel = new JLabel();
		JPanel dropActionPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		dropActionPanel.add(dropAction);
		dropActionPanel.add(dropLevelField);
		dropActionPanel.add(dropLabel);
		dropAlarm = new JCheckBox(labelTable.get("alarm"));
		dropLog = new JCheckBox(labelTable.get("log"));

		blockAction = new JCheckBox(labelTable.get("blockAction"));
		blockAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				updateThreatLevels(ProxyIPSConfigPane.BLOCK);
			}
		});
		blockLevel = new JSlider(JSlider.HORIZONTAL, 1, 100, 80);
		blockLevel.putClientProperty("JSlider.isFilled", Boolean.TRUE);
		blockLevel.setMajorTickSpacing(10);
		blockLevel.setMinorTickSpacing(5);
		blockLevel.setPaintTicks(false);
		blockLevel.setPaintLabels(false);
		blockLevel.addChangeListener(new ChangeListener() {
			//Listen for all change events and update the text field with the
			//current value.
			public void stateChanged(ChangeEvent e) {
				JSlider slider = (JSlider) e.getSource();
				String sliderValue = String.valueOf(slider.getValue());
				if (!ignoreChange) blockLevelField.setText(sliderValue);
				slider.setToolTipText(sliderValue + " (" + slider.getMinimum() + ", "
						+ slider.getMaximum() + ")");
				if (!ignoreChange && !slider.getValueIsAdjusting()) {
					updateThreatLevels(ProxyIPSConfigPane.BLOCK);
				}
			}
		});
		blockLevelField = new IntTextField();
		blockLevelField.setColumns(3);
		// The field starts at "100" until populateValues or an update rewrites it.
		blockLevelField.setText(String.valueOf(100));
		blockLevelField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (ignoreChange) return;
				// Unlike the other fields, unparsable text here becomes 100.
				int val = 100;
				try {
					val = Integer.valueOf(blockLevelField.getText()).intValue();
				} catch (Exception e) {
				}
				if (val < 1) val = 1;
				if (val > 100) val = 100;
				blockLevelField.setText(String.valueOf(val));
				blockLevel.setValue(val);
				blockLevel.setToolTipText(val + " (" + blockLevel.getMinimum() + ", "
					+ blockLevel.getMaximum() + ")");
				updateThreatLevels(ProxyIPSConfigPane.BLOCK);
			}
		});
		// The block label is a fixed "or higher", while the drop and log labels are rewritten with
		// "to N".
		blockLabel = new JLabel(labelTable.get("higherText"));
		JPanel blockActionPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		blockActionPanel.add(blockAction);
		blockActionPanel.add(blockLevelField);
		blockActionPanel.add(blockLabel);
		blockAlarm = new JCheckBox(labelTable.get("alarm"));
		blockLog = new JCheckBox(labelTable.get("log"));

		// The image is loaded through the image factory from a classpath path.
		verticalSlider = new JLabel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/slider.png"));
		verticalSlider.setPreferredSize(new Dimension(25, 80));
		JPanel sliderPanel = new JPanel(new BorderLayout());
		sliderPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 10));
		sliderPanel.add(verticalSlider, BorderLayout.CENTER);

		topLabel = new JLabel(labelTable.get("headerText"));
		bottomLabel = new JLabel(labelTable.get("tailText"));
		JPanel actionPanel = new JPanel(new BorderLayout(5, 5));
		actionPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		actionPanel.add(bottomLabel, BorderLayout.CENTER);
		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.add(topLabel, BorderLayout.NORTH);
		// The grid holds the image in column 0, spanning rows 0–8. Columns 1–5 hold block, spacer,
		// drop, spacer and log, each a header row (a panel over four columns plus a 20-pixel
		// strut) and a control row (indent, slider, gap, alarm, log).
		JPanel innerPanel = new JPanel(new GridBagLayout());
		mainPanel.add(innerPanel, BorderLayout.CENTER);
		innerPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 5));
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 0, 0 ,0);
		c.ipadx = 0;
		c.ipady = 0;
		c.weightx = 0;
		c.weighty = 1;

		// New Layout
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 9;
		innerPanel.add(sliderPanel, c);

		c.weightx = 0;
		c.weighty = 1;
		// A strut is placed below the image in row 9.
		c.gridy = c.gridy + c.gridheight;
		c.gridheight = 1;
		innerPanel.add(Box.createVerticalStrut(5), c);

		// Block Action
		c.gridheight = 1;
		c.gridx = c.gridx + c.gridwidth;
		c.gridy = 0;
		c.gridwidth = 4;
		c.weightx = 0;
		c.weighty = 0;
		innerPanel.add(blockActionPanel, c);
		c.gridx = c.gridx + c.gridwidth;
		c.gridwidth = 1;
		c.weightx = 0;
		innerPanel.add(Box.createHorizontalStrut(20), c);
		// The control row returns to column 1 with an indent so the slider sits under the header
		// text.
		c.gridx = 1;
		c.gridy = c.gridy + 1;
		c.gridwidth = 1;
		c.weightx = 0;
		innerPanel.add(Box.createRigidArea(new Dimension(15, 5)), c);
		// The slider column gets weight 0.2 and the trailing log column takes the rest of the
		// extra width.
		c.weightx = 0.2;
		c.gridx = c.gridx + c.gridwidth;
		c.gridwidth = 1;
		innerPanel.add(blockLevel, c);
		c.gridx = c.gridx + c.gridwidth;
		c.gridwidth = 1;
		c.weightx = 0;
		innerPanel.add(Box.createRigidArea(new Dimension(10, 5)), c);
		c.gridx = c.gridx + c.gridwidth;
		c.gridwidth = 1;
		innerPanel.add(blockAlarm, c);
		c.gridx = c.gridx + c.gridwidth;
		c.gridwidth = 1;
		c.weightx = 1;
		innerPanel.add(blockLog, c);
		// space
		c.gridx = 1;
		c.gridy = c.gridy + 1;
		c.weightx = 1;
		c.weighty = 1;
		c.gridwidth = 5;
		innerPanel.add(Box.createRigidArea(new Dimension(15, 10)), c);

		// Drop Action
		c.gridx = 1;
		c.gridy = c.gridy + 1;
		c.gridwidth = 4;
		c.weightx = 0;
		c.weighty = 0;
		innerPanel.add(dropActionPanel, c);
		c.gridx = c.gridx + c.gridwidth;
		c.gridwidth = 1;
		c.weightx = 0;
		innerPanel.add(Box.createHorizontalStrut(20), c);
		c.gridx = 1;
		c.gridy = c.gridy + 1;
		c.gridwidth = 1;
		c.weightx = 0;
		innerPanel.add(Box.createRigidArea(new Dimension(15, 5)), c);
		c.gridx = c.gridx + c.gridwidth;
		c.gridwidth = 1;
		c.weightx = 0.2;
		innerPanel.add(dropLevel, c);
		c.gridx = c.gridx + c.gridwidth;
		c.gridwidth = 1;
		c.weightx = 0;
		innerPanel.add(Box.createRigidArea(new Dimension(10, 5)), c);
		c.gridx = c.gridx + c.gridwidth;
		c.gridwidth = 1;
		innerPanel.add(dropAlarm, c);
		c.gridx = c.gridx + c.gridwidth;
		c.gridwidth = 1;
		c.weightx = 0.8;
		innerPanel.add(dropLog, c);

		// space
		c.gridx = 1;
		c.gridy = c.gridy + 1;
		c.weightx = 1;
		c.weighty = 1;
		c.gridwidth = 5;
		innerPanel.add(Box.createRigidArea(new Dimension(15, 10)), c);

		// Log
		c.gridx = 1;
		c.gridy = c.gridy + 1;
		c.gridwidth = 4;
		c.weightx = 0;
		c.weighty = 0;
		innerPanel.add(logActionPanel, c);
		c.gridx = c.gridx + c.gridwidth;
		c.gridwidth = 1;
		c.weightx = 0;
		innerPanel.add(Box.createHorizontalStrut(20), c);
		c.gridx = 1;
		c.gridy = c.gridy + 1;
		c.gridwidth = 1;
		c.weightx = 0;
		innerPanel.add(Box.createRigidArea(new Dimension(15, 5)), c);
		c.gridx = c.gridx + c.gridwidth;
		c.gridwidth = 1;
		c.weightx = 0.2;
		innerPanel.add(logLevel, c);
		c.gridx = c.gridx + c.gridwidth;
		c.gridwidth = 1;
		c.weightx = 0;
		innerPanel.add(Box.createRigidArea(new Dimension(10, 5)), c);
		c.gridx = c.gridx + c.gridwidth;
		c.gridwidth = 1;
		innerPanel.add(logAlarm, c);
		c.gridx = c.gridx + c.gridwidth;
		c.gridwidth = 1;
		c.weightx = 0.8;
		innerPanel.add(logLog, c);
		// A spacer row and then the footer note close the grid under the log row.
		c.gridx = 1;
		c.gridy = c.gridy + 1;
		c.weightx = 1;
		c.gridwidth = 5;
		innerPanel.add(Box.createRigidArea(new Dimension(5, 5)), c);
		c.gridx = 1;
		c.gridy = c.gridy + 1;
		c.weightx = 1;
		c.gridwidth = 5;
		innerPanel.add(actionPanel, c);

		// The body-scan checkbox is not placed in this pane's layout.
		bodyScan = new JCheckBox(labelTable.get("bodyScan"));
		logNotification = new JButton(labelTable.get("logNotify"));
		logNotification.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Builds a one-element trigger list from originalObj and picks the dialog
				// constructor that matches the enclosing Dialog or Frame. The log part is hidden
				// and the dialog is centred before it is shown. Errors are printed and logged
				// rather than propagated.
				try {
					ArrayList triggers = new ArrayList();
					triggers.add(originalObj.getIpsLogNotif());
					LogNotificationDialog dialog = null;
					Container parent = getTopLevelAncestor();
					if (parent instanceof Dialog) {
						dialog = new LogNotificationDialog((Dialog) parent,
								pm, triggers, true, true);
					} else {
						dialog = new LogNotificationDialog((Frame) parent,
								pm, triggers, true, true);
					}
					dialog.setLogVisible(false);
					dialog.snapToCenter(parent);
					dialog.setVisible(true);
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(new EmptyBorder(15, 0, 0, 0));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		buttonPanel.add(logNotification);

		// The grid content fills the centre and the notification button sits below it.
		setLayout(new BorderLayout(5, 5));
		add(mainPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}
}
