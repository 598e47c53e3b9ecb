/*
 * A Swing panel that edits the content-type pattern rules of a mail container, together with one
 * shared matched action and one none-matched (default) action. setPatternEntries loads a
 * container, which is an SMTP, POP3 or IMAP proxy action object or mail antivirus settings, into
 * the list model and the action controls. The user then adds or removes patterns through the text
 * field, the Predefined dialog or the Delete key, and syncValuesFromUI writes the list and both
 * action rows back into the same rules category in place. Every enabled rule shares the single
 * matched action, alarm and log choice, while disabled rules are shown in italics and left
 * untouched. guiComponentsState recomputes which controls are enabled after list, combobox and
 * text changes, and validateValues checks the antivirus license for a scan action.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.antivirus.MailGavSettingsObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

/**
 * State shared between the methods is mailContainerObj and rulesCategoryObj, which
 * setPatternEntries sets and syncValuesFromUI reads; the widgets hold everything else the user
 * edits.
 */
public class SimpleViewPatternRulesMailContentTypesPane extends JPanel {
	static Logger logger = Logger.getLogger(SimpleViewPatternRulesMailContentTypesPane.class);

	//
	// Contents
	//
	private String[] actionChoices = new String[] { ConfigConst.PROXY_RULE_ACTION_ALLOW,
			ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK };

	/**
	 * These are the choices for the none-matched combobox. By default they are the same four
	 * actions as the matched list, and the two-argument constructor can replace either list on its
	 * own.
	 */
	private String[] defaultActionChoices = new String[] { ConfigConst.PROXY_RULE_ACTION_ALLOW,
			ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK };

	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	/**
	 * It stays null until the static block loads the bundle; initLocalization then reads its keys.
	 */
	static ResourceBundle res = null;

	/**
	 * The static block assigns these texts when the class initializes, before any instance exists,
	 * so the instance field initializers below see the final labels rather than null.
	 */
	private static String AddBtn;
	private static String Removebtn;
	private static String MatchedActionLbl;
	private static String DefaultActionLbl;
	private static String MatchedAlarmCkb;
	private static String MatchedLogCkb;
	private static String PatternLbl;
	private static String AddFromListBtn;
	private static String AutodetectCbk;

	private static String UtilDialogMatchedAction;
	private static String UtilDialogdefaultAction;

	private static String strTitleSimpleView;
	private static String strTitleAction;

	private static String UtilDialogRemoval;
	private static String UtilDialogSureToRemove;
	private static String UtilDialogSureForEmptyRule;
	private static String UtilDialogRuleSize;
	private static String UtilDialogReserved;
	private static String UtilDialogReservedWord;
	private static String UtilDialogExistsButDisabled;
	private static String UtilDialogRuleUsed;

	private static String strVB;
	private static String strGAV;

	/**
	 * It holds one of the four supported container types; syncValuesFromUI uses instanceof on it
	 * to choose which auto-detection setter to call.
	 */
	private Object mailContainerObj;
	private RulesCategoryObj rulesCategoryObj;

	private JTextField txtPattern = new JTextField("");

	private JList lstEntries = new JList();
	private JButton btnAdd = new JButton(AddBtn);
	private JScrollPane scpLists = new JScrollPane();
	private JButton btnRemove = new JButton(Removebtn);
	private JLabel lblMatchedAction = new JLabel(MatchedActionLbl);
	private JComboBox cbxMatchedAction = new JComboBox();
	private JComboBox cbxDefaultAction = new JComboBox();
	private JLabel lblDefaultAction = new JLabel(DefaultActionLbl);
	private JCheckBox ckbMatchedAlarm = new JCheckBox(MatchedAlarmCkb);
	private JCheckBox ckbDefaultAlarm = new JCheckBox(MatchedAlarmCkb);
	private JCheckBox ckbMatchedLog = new JCheckBox(MatchedLogCkb);
	private JCheckBox ckbDefaultLog = new JCheckBox(MatchedLogCkb);
	private JLabel lblPattern = new JLabel(PatternLbl);
	private JButton btnAddFromList = new JButton(AddFromListBtn);
	private JCheckBox ckbAutodetect = new JCheckBox(AutodetectCbk);

	/**
	 * This is the product name inserted as argument {1} in the license error messages; initialize
	 * assigns strGAV to it again.
	 */
	private String avService = strGAV;

	static {
		try {
			resourceDefaults(); // Init defaults in case we couldn't load from resource bundle
			res = WgResourceBundleLoader.getBundle(resourceFile); // Load up resource bundle
			initLocalization(); // Try to load i18n text
		} catch (Throwable e) {
			// Any failure is only logged, so class initialization still completes and the English
			// defaults set just before stay in effect.
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * These are the fallback English texts. The {0} and {1} placeholders are MessageFormat
	 * arguments, and under MessageFormat quoting a doubled quote such as ''{0}'' prints as single
	 * quotes around the argument.
	 */
	private static void resourceDefaults()
	{
		AddBtn = "Add";
		Removebtn = "Remove";
		MatchedActionLbl = "If matched:";
		DefaultActionLbl = "None matched:";
		MatchedAlarmCkb = "Alarm";
		MatchedLogCkb = "Log";
		PatternLbl = "Pattern:";
		AddFromListBtn = "Predefined...";
		strTitleSimpleView = "Rules (simple view)";
		strTitleAction = "Actions to take";
		AutodetectCbk = "Enable content type auto detection";
		UtilDialogMatchedAction = "The matched action cannot be \"{0}\" because \nthere is no {1} feature key.";
		UtilDialogdefaultAction = "The default action cannot be \"{0}\" because \nthere is no {1} feature key.";
		UtilDialogRemoval = "Do not allow the removal of disabled rules in Simple View.";
		UtilDialogSureToRemove = "Are you sure you want to remove?";
		UtilDialogSureForEmptyRule = "Are you sure you want to create an empty rule ''{0}'' ?";
		UtilDialogRuleSize = "Rules cannot have more than 200 characters.";
		UtilDialogReserved = "''{0}'' is a reserved empty rule name. Are you sure you want to use this name?";
		UtilDialogReservedWord = "Default is a reserved word.";
		UtilDialogExistsButDisabled = "The rule ''{0}'' exists but disabled.\nTo enable the rule, please change view to the Advanced view \nand enable it.";
		UtilDialogRuleUsed = "The rule ''{0}'' is already used by one of the patterns.";
		strVB = "VirusBlocker";
		strGAV = "Gateway AntiVirus";
	}

	/**
	 * Each key overrides its string only when getResStr returns non-null, so a missing key keeps
	 * the default. If an exception occurs partway, the strings read earlier stay localized and the
	 * later ones keep their defaults.
	 */
	private static void initLocalization() {
		try {
			String matchedActionLbltmp= LocalizeUtils.getResStr(res, "ui.addBtn");
			if (matchedActionLbltmp != null) {
				AddBtn = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "ui.strVB");
			if (matchedActionLbltmp != null) {
				strVB = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "ui.strGAV");
			if (matchedActionLbltmp != null) {
				strGAV = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "ui.removeBtn");
			if (matchedActionLbltmp != null) {
				Removebtn = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "ui.MatchedActionLbl");
			if (matchedActionLbltmp != null) {
				MatchedActionLbl = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "ui.lblNoneMatched");
			if (matchedActionLbltmp != null) {
				DefaultActionLbl = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
			if (matchedActionLbltmp != null) {
				MatchedAlarmCkb = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
			if (matchedActionLbltmp != null) {
				MatchedLogCkb = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "ui.patternLbl");
			if (matchedActionLbltmp != null) {
				PatternLbl = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "ui.predefinedBtn");
			if (matchedActionLbltmp != null) {
				AddFromListBtn = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "ui.ckBoxAutodetect");
			if (matchedActionLbltmp != null) {
				AutodetectCbk = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "msg.matchActionMsg");
			if (matchedActionLbltmp != null) {
				UtilDialogMatchedAction = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "msg.defaultActionMsg");
			if (matchedActionLbltmp != null) {
				UtilDialogdefaultAction = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "ui.strTitleSimpleView");
			if (matchedActionLbltmp != null) {
				strTitleSimpleView = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "ui.strTitleActionToTake");
			if (matchedActionLbltmp != null) {
				strTitleAction = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "msg.UtilDialogRuleForDisabled");
			if (matchedActionLbltmp != null) {
				UtilDialogRemoval = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "msg.UtilDialogSureToRemove");
			if (matchedActionLbltmp != null) {
				UtilDialogSureToRemove = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "msg.UtilDialogEmptyRule");
			if (matchedActionLbltmp != null) {
				UtilDialogSureForEmptyRule = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "msg.cantExceed200Chars");
			if (matchedActionLbltmp != null) {
				UtilDialogRuleSize = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "msg.reservedEmptyRuleName");
			if (matchedActionLbltmp != null) {
				UtilDialogReserved = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "msg.UtilDialogDefaultIsRes");
			if (matchedActionLbltmp != null) {
				UtilDialogReservedWord = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "msg.UtilDialogDisabled");
			if (matchedActionLbltmp != null) {
				UtilDialogExistsButDisabled = matchedActionLbltmp;
			}
			matchedActionLbltmp = LocalizeUtils.getResStr(res, "msg.UtilDialogRuleUsed");
			if (matchedActionLbltmp != null) {
				UtilDialogRuleUsed = matchedActionLbltmp;
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}

	//Construct the panel
	public SimpleViewPatternRulesMailContentTypesPane() {
		// Passing nulls keeps both built-in choice arrays.
		this(null, null);
	}

	/**
	 * The order matters. jbInit builds the widgets and attaches the listeners, initialize installs
	 * the combobox models and the renderer, and guiComponentsState then sets the initial enabled
	 * states; with the empty list, the matched controls start disabled. An exception is logged,
	 * and the panel stays as far as it was built.
	 */
	public SimpleViewPatternRulesMailContentTypesPane(String[] actionChoices, String[] defaultActionChoices) {
		if (actionChoices != null)
			this.actionChoices = actionChoices;

		if (defaultActionChoices != null)
			this.defaultActionChoices = defaultActionChoices;

		try {
			jbInit();
			initialize();
			guiComponentsState();
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Sets the enabled flag of every input control together; of the labels, only lblPattern is
	 * changed. Unlike guiComponentsState it ignores selection and list size, so enableUI(true)
	 * turns on Remove and the matched row regardless of them.
	 */
	public void enableUI(boolean enable) {
		ckbAutodetect.setEnabled(enable);

		lstEntries.setEnabled(enable);
		txtPattern.setEnabled(enable);
		btnAdd.setEnabled(enable);
		btnRemove.setEnabled(enable);
		btnAddFromList.setEnabled(enable);

		cbxMatchedAction.setEnabled(enable);
		cbxDefaultAction.setEnabled(enable);
		ckbMatchedAlarm.setEnabled(enable);
		ckbDefaultAlarm.setEnabled(enable);

		ckbMatchedLog.setEnabled(enable);
		ckbDefaultLog.setEnabled(enable);

		lblPattern.setEnabled(enable);
	}

	/**
	 * Returns false and shows an error when the antivirus feature status is below zero, either
	 * combobox is set to the scan action, and the property manager is not in template mode. The
	 * matched combobox is checked first, so at most one message appears.
	 */
	public boolean validateValues(IPropertyManager propManager) {
		//
		// Check if licenses are available for the user's choices.
		// If the matched / non-matched action is set to SCAN, make sure the AV feature is there.
		//
		int vavLicense = -1;

		try {
			// If this lookup throws, vavLicense stays -1, and the checks below run as if the
			// feature were absent.
			vavLicense = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_AV);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Error occurred while getting AV feature status.", e);
		}

		// For example, a status of -1 with a matched action of SCAN outside template mode gives
		// the matched-action error. A status of 0 or higher skips both checks.
		if (vavLicense < 0) {
			// Check matched action
			Object matchedAction = cbxMatchedAction.getSelectedItem();

			if (matchedAction.equals(ConfigConst.PROXY_RULE_ACTION_SCAN)) {
				if (!propManager.isTemplateMode()) {
					Object[] args = { matchedAction, avService };

					// The message receives the selected action text as {0} and avService as {1}.
					String msg = MessageFormat.format(UtilDialogMatchedAction, args);
					UtilDialog.error(getTopLevelAncestor(), msg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}

			// Check default action
			Object defaultAction = cbxDefaultAction.getSelectedItem();

			if (defaultAction.equals(ConfigConst.PROXY_RULE_ACTION_SCAN)) {
				if (!propManager.isTemplateMode()) {
					Object[] args = { defaultAction, avService };

					String msg = MessageFormat.format(UtilDialogdefaultAction, args);
					UtilDialog.error(getTopLevelAncestor(), msg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
		}

		return true;
	}

	//
	// Private class
	//

	private class CustomizedListCellRenderer extends DefaultListCellRenderer {
		/**
		 * Both fonts are derived once per renderer from a plain JLabel's default font, so disabled
		 * rules keep the same family and size and differ only in being italic.
		 */
		Font normalFont = (new JLabel()).getFont();
		Font italicFont = new Font(normalFont.getName(), Font.ITALIC, normalFont.getSize());

		/**
		 * The default renderer sets the colors and selection look first. The text is then replaced
		 * by the rule name, and a disabled rule is greyed out; any other value is shown through
		 * its toString.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			if (value instanceof ListGeneralRuleEntry) {
				ListGeneralRuleEntry listTreeGeneralRuleEntry = (ListGeneralRuleEntry) value;
				GeneralRule rule = listTreeGeneralRuleEntry.getGeneralRule();
				if (rule.isEnabled()) {
					setFont(normalFont);
				} else {
					setFont(italicFont);
				}
				setText(rule.getName());
				setEnabled(rule.isEnabled());
			} else {
				setText(value.toString());
			}

			return this;
		}
	}

	//
	// Data syncing
	//

	public void syncValuesFromUI() {
		// mailContainerObj must already be set by setPatternEntries, because anything that is not
		// one of the first three types is cast to MailGavSettingsObj. The auto-detection flag is
		// written even when there is no rules category.
		if (mailContainerObj instanceof SmtpProxyActionObj) {
			((SmtpProxyActionObj) mailContainerObj).setContentTypeAutoDetection(ckbAutodetect.isSelected());
		} else if (mailContainerObj instanceof Pop3ProxyActionObj) {
			((Pop3ProxyActionObj) mailContainerObj).setContentTypeAutoDetection(ckbAutodetect.isSelected());
		} else if (mailContainerObj instanceof ImapProxyActionObj) {
			((ImapProxyActionObj) mailContainerObj).setContentTypeAutoDetection(ckbAutodetect.isSelected());
		} else {
			((MailGavSettingsObj) mailContainerObj).setContentTypeAutoDetection(ckbAutodetect.isSelected());
		}

		// Without a rules category, only the auto-detection flag above is synced.
		if (rulesCategoryObj == null) {
			return;
		}

		// UI to data object
		// Build up a collection
		ArrayList enabledCol = new ArrayList(); //all entries of the list

		// A null selection becomes an empty string, so each enabled rule gets a non-null action.
		String action = (String) cbxMatchedAction.getSelectedItem();

		if (action == null) {
			action = "";
		}

		// Despite the names, these read the matched-row Alarm and Log boxes, which apply to every
		// enabled rule; the none-matched boxes are written to the default setting below.
		boolean defAlarm = ckbMatchedAlarm.isSelected();
		boolean defLog = ckbMatchedLog.isSelected();

		// Get all the rules from the list
		Enumeration entries = ((DefaultListModel) lstEntries.getModel()).elements();

		for (; entries.hasMoreElements();) {
			// The cast requires every model element to be a ListGeneralRuleEntry, which is what
			// setPatternEntries and addPattern put into the model.
			ListGeneralRuleEntry listGeneralRuleEntry = (ListGeneralRuleEntry) entries.nextElement();
			GeneralRule rule = listGeneralRuleEntry.getGeneralRule();

			// Disabled rules keep their own action, alarm and log, since this view edits only the
			// shared settings of enabled rules.
			if (rule.isEnabled()) {
				rule.setAction(action);
				rule.setAlarm(defAlarm);
				rule.setLog(defLog);
			} // else, keep what it has.

			// Disabled rules are still collected, so they survive the removal pass below.
			enabledCol.add(rule);
		}

		// Set default
		rulesCategoryObj.getDefActionSetting().setAction((String) cbxDefaultAction.getSelectedItem());
		// The none-matched row goes into the category's default action setting rather than into
		// any rule.
		rulesCategoryObj.getDefActionSetting().setAlarm(ckbDefaultAlarm.isSelected());
		rulesCategoryObj.getDefActionSetting().setLog(ckbDefaultLog.isSelected());

		// Get the collection of rules from rulesCategoryObj, and sync the list in place
		ArrayList removedCol = new ArrayList();
		// The category's list is edited in place rather than replaced. Rules that are no longer in
		// the UI are removed, then UI rules not yet present are appended, with membership decided
		// by GeneralRule.equals. For example, data [A, B, C] with UI [A, C, D] removes B and
		// appends D, giving [A, C, D]; A and C keep their positions.
		ArrayList currentRuleArr = rulesCategoryObj.getRulesList();

		Iterator iter = currentRuleArr.iterator();

		while (iter.hasNext()) {
			GeneralRule rule = (GeneralRule) iter.next();

			// Removals are collected first and applied afterwards, so the list is not changed
			// while this iterator walks it.
			if (!(enabledCol.contains(rule))) {
				removedCol.add(rule);
			}
		} // Found those rules that are current but no longer needed

		iter = removedCol.iterator();

		while (iter.hasNext()) {
			Object rule = iter.next();
			currentRuleArr.remove(rule);
		} // Delete

		ArrayList addedCol = new ArrayList();
		iter = enabledCol.iterator();

		while (iter.hasNext()) {
			GeneralRule rule = (GeneralRule) iter.next();

			// Only rules missing from the list are appended, so rules that are already present are
			// not duplicated.
			if (!(currentRuleArr.contains(rule))) {
				addedCol.add(rule);
			}
		} // Found those rules that are kept in UI and not in data obj.

		iter = addedCol.iterator();

		while (iter.hasNext()) {
			Object rule = iter.next();
			currentRuleArr.add(rule);
		} // Add
	}

	/**
	 * Loads a container into the panel: its content-type rules category, the auto-detect flag, the
	 * rule list and both action rows, followed by a control-state refresh. The asserts restrict
	 * obj to the four supported types, and the category obtained must be non-null, because its
	 * rules list is read without a check.
	 */
	public void setPatternEntries(Object obj) {
		Assert.isTrue(obj != null);
		Assert.isTrue(obj instanceof SmtpProxyActionObj || obj instanceof Pop3ProxyActionObj ||
				obj instanceof ImapProxyActionObj || obj instanceof MailGavSettingsObj);

		this.mailContainerObj = obj;
		// Cleared first, so a category from a previously loaded container is never carried over.
		rulesCategoryObj = null;

		// Determine and retrieve contents depending on the obj type
		if (mailContainerObj instanceof SmtpProxyActionObj) {
			rulesCategoryObj = ((SmtpProxyActionObj) mailContainerObj).getContChkingContentTypeRules();
		} else if (mailContainerObj instanceof Pop3ProxyActionObj) {
			rulesCategoryObj = ((Pop3ProxyActionObj) mailContainerObj).getContChkingContentTypeRules();
		} else if (mailContainerObj instanceof ImapProxyActionObj) {
			rulesCategoryObj = ((ImapProxyActionObj) mailContainerObj).getContChkingContentTypeRules();
		} else {
			rulesCategoryObj = ((MailGavSettingsObj) mailContainerObj).getContentTypesRuleset();
		}

		if (mailContainerObj instanceof SmtpProxyActionObj) {
			ckbAutodetect.setSelected(((SmtpProxyActionObj) mailContainerObj).getContentTypeAutoDetection());
		} else if (mailContainerObj instanceof Pop3ProxyActionObj) {
			ckbAutodetect.setSelected(((Pop3ProxyActionObj) mailContainerObj).getContentTypeAutoDetection());
		} else if (mailContainerObj instanceof ImapProxyActionObj) {
			ckbAutodetect.setSelected(((ImapProxyActionObj) mailContainerObj).getContentTypeAutoDetection());
		} else {
			ckbAutodetect.setSelected(((MailGavSettingsObj) mailContainerObj).getContentTypeAutoDetection());
		}

		// A fresh model is built on every call, so entries from an earlier container are dropped.
		DefaultListModel model = new DefaultListModel();

		for (Iterator it = rulesCategoryObj.getRulesList().iterator(); it.hasNext();) {
			GeneralRule rule = (GeneralRule) it.next();
			model.addElement(new ListGeneralRuleEntry(rule));
		}

		lstEntries.setModel(model);

		// The matched row starts from the default action setting, and only an enabled rule
		// overrides it; with no rules at all, the matched row is left as it was.
		String action = rulesCategoryObj.getDefActionSetting().getAction();
		boolean alarm = rulesCategoryObj.getDefActionSetting().isAlarm();
		boolean log = rulesCategoryObj.getDefActionSetting().isLog();

		// For example, rules [X disabled, Y enabled with DENY] show DENY in the matched row. If
		// every rule is disabled, the matched row shows the default setting's action, alarm and
		// log.
		if (model.getSize() > 0) {
			// Set matched settings.
			// Use the first enabled entry in the list
			Enumeration ruleEnum = model.elements();

			for (; ruleEnum.hasMoreElements();) {
				ListGeneralRuleEntry listGeneralRuleEntry = (ListGeneralRuleEntry) ruleEnum.nextElement();
				if (listGeneralRuleEntry.getGeneralRule().isEnabled() == true) {
					action = listGeneralRuleEntry.getGeneralRule().getAction();
					alarm = listGeneralRuleEntry.getGeneralRule().isAlarm();
					log = listGeneralRuleEntry.getGeneralRule().isLog();
					break;
				}
			}

			// An action missing from the choices is appended, and the combobox model is replaced
			// so that the stored value can still be selected. The enlarged model stays in place
			// until another replacement.
			ArrayList actionAL = new ArrayList(Arrays.asList(actionChoices));
			// in case custom actions besides the default ones.
			if (!actionAL.contains(action)) {
				logger.warn("Category: " + rulesCategoryObj.getRuleCategory() + ", action: " + action +
						" is not a valid action choice for Matched combobox, add to the choices...");
				actionAL.add(action);
				cbxMatchedAction.setModel(new DefaultComboBoxModel(actionAL.toArray()));
			}
			cbxMatchedAction.setSelectedItem(action);
			ckbMatchedAlarm.setSelected(alarm);
			ckbMatchedLog.setSelected(log);
		}

		// Set default non-matched settings
		action = rulesCategoryObj.getDefActionSetting().getAction();

		// The none-matched combobox gets the same treatment, using defaultActionChoices as its
		// base list.
		ArrayList actionAL = new ArrayList(Arrays.asList(defaultActionChoices));

		if (!actionAL.contains(action)) {
			logger.warn("Category: " + rulesCategoryObj.getRuleCategory() + ", action: " + action +
					" is not a valid action choice for Non Matched combobox, add to the choices...");
			actionAL.add(action);
			cbxDefaultAction.setModel(new DefaultComboBoxModel(actionAL.toArray()));
		}
		cbxDefaultAction.setSelectedItem(action);
		ckbDefaultAlarm.setSelected(rulesCategoryObj.getDefActionSetting().isAlarm());
		ckbDefaultLog.setSelected(rulesCategoryObj.getDefActionSetting().isLog());

		// Update components status
		guiComponentsState();
	}

	//Component initialization
	private void jbInit() throws Exception {
		// Builds the layout: the auto-detect checkbox on top, the titled simple-view box holding
		// the list and the pattern row in the center, and the titled action box at the bottom. It
		// then attaches the listeners, and each adapter is given this panel.
		scpLists.getViewport().add(lstEntries, null);
		UIUtils.smallButton(btnAdd);
		UIUtils.smallButton(btnRemove);
		UIUtils.smallButton(btnAddFromList);

		setLayout(new BorderLayout());

		// Sub panel
		JPanel pnlSub = new JPanel(new BorderLayout(0, 5));
		add(pnlSub, BorderLayout.CENTER);
		// Auto detection checkbox
		pnlSub.add(ckbAutodetect, BorderLayout.NORTH);

		JPanel pnlSimpleView = new JPanel();
		pnlSub.add(pnlSimpleView, BorderLayout.CENTER);

		pnlSimpleView.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), strTitleSimpleView),
				BorderFactory.createEmptyBorder(0, 6, 5, 5)));

		pnlSimpleView.setLayout(new BorderLayout(0, 6));

		pnlSimpleView.add(scpLists, BorderLayout.CENTER);

		// Pattern panel
		JPanel pnlPattern = new JPanel(new BorderLayout());
		pnlSimpleView.add(pnlPattern, BorderLayout.SOUTH);

		JPanel pnlPatterWest = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		pnlPattern.add(pnlPatterWest, BorderLayout.WEST);

		pnlPatterWest.add(lblPattern);
		pnlPatterWest.add(Box.createHorizontalStrut(11));
		pnlPatterWest.add(txtPattern);
		pnlPatterWest.add(Box.createHorizontalStrut(11));
		pnlPatterWest.add(btnAdd);
		pnlPatterWest.add(Box.createHorizontalStrut(5));
		pnlPatterWest.add(btnRemove);

		// Set the preferred size based on the current constraints
		Dimension size = txtPattern.getPreferredSize();
		// Only the width is fixed at 165; the height keeps the field's computed preferred height.
		txtPattern.setPreferredSize(new Dimension(165, size.height));
		pnlPattern.add(btnAddFromList, BorderLayout.EAST);

		JPanel pnlAction = new JPanel();
		pnlSub.add(pnlAction, BorderLayout.SOUTH);

		// Action panel
		pnlAction.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), strTitleAction),
				BorderFactory.createEmptyBorder(0, 6, 2, 5)));

		pnlAction.setLayout(new SpringLayout());
		pnlAction.add(lblMatchedAction);
		pnlAction.add(cbxMatchedAction);
		pnlAction.add(Box.createHorizontalStrut(5));
		pnlAction.add(ckbMatchedAlarm);
		pnlAction.add(Box.createHorizontalStrut(5));
		pnlAction.add(ckbMatchedLog);
		pnlAction.add(Box.createHorizontalGlue());

		pnlAction.add(lblDefaultAction);
		pnlAction.add(cbxDefaultAction);
		pnlAction.add(Box.createHorizontalStrut(5));
		pnlAction.add(ckbDefaultAlarm);
		pnlAction.add(Box.createHorizontalStrut(5));
		pnlAction.add(ckbDefaultLog);
		pnlAction.add(Box.createHorizontalGlue());

		// Set the preferred size based on the current constraints
		Dimension size1 = cbxMatchedAction.getPreferredSize();
		// As with the text field, only the width is overridden, here to 50, for both action
		// comboboxes.
		cbxMatchedAction.setPreferredSize(new Dimension(50, size1.height));

		Dimension size2 = cbxDefaultAction.getPreferredSize();
		cbxDefaultAction.setPreferredSize(new Dimension(50, size2.height));

		ckbMatchedAlarm.setMargin(new Insets(0, 2, 0, 2));
		ckbMatchedLog.setMargin(new Insets(0, 2, 0, 2));

		ckbDefaultAlarm.setMargin(new Insets(0, 2, 0, 2));
		ckbDefaultLog.setMargin(new Insets(0, 2, 0, 2));

		lblMatchedAction.setHorizontalAlignment(SwingConstants.TRAILING);
		lblDefaultAction.setHorizontalAlignment(SwingConstants.TRAILING);

		// Two rows by seven columns must match the fourteen components added above: each row has a
		// label, a combobox, a strut, Alarm, a strut, Log and glue.
		SpringUtilities.makeCompactGrid(pnlAction, 2, 7, 0, 0, 11, 3);

		// Listeners are attached after all components exist; the combobox models are installed
		// afterwards, in initialize.
		cbxDefaultAction.addItemListener(new SimpleViewPatternRulesMailContentTypesPane_cbxDefaultAction_itemAdapter(this));
		cbxMatchedAction.addItemListener(new SimpleViewPatternRulesMailContentTypesPane_cbxMatchedAction_itemAdapter(this));
		btnRemove.addActionListener(new SimpleViewPatternRulesMailContentTypesPane_btnRemove_actionAdapter(this));
		btnAdd.addActionListener(new SimpleViewPatternRulesMailContentTypesPane_btnAdd_actionAdapter(this));
		txtPattern.addActionListener(new SimpleViewPatternRulesMailContentTypesPane_txtPattern_actionAdapter(this));
		btnAddFromList.addActionListener(new SimpleViewPatternRulesMailContentTypesPane_btnAddFromList_actionAdapter(this));

		lstEntries.addListSelectionListener(new SimpleViewPatternRulesMailContentTypesPane_lstEntries_listSelectionAdapter(this));
		lstEntries.addKeyListener(new SimpleViewPatternRulesMailContentTypesPane_lstEntries_keyAdapter(this));
	}

	/**
	 * Installs the combobox models from the constructor's choice arrays, the italic-aware renderer
	 * and an empty list model, so the panel is usable before setPatternEntries runs.
	 */
	private void initialize() {
		avService = strGAV;
		cbxMatchedAction.setModel(new DefaultComboBoxModel(actionChoices));
		cbxDefaultAction.setModel(new DefaultComboBoxModel(defaultActionChoices));
		lstEntries.setCellRenderer(new CustomizedListCellRenderer());
		lstEntries.setModel(new DefaultListModel());
		
		
		
		// Typing or deleting in the pattern field re-runs guiComponentsState. changedUpdate
		// reports only attribute changes and is ignored.
		DocumentListener docListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent event) {
			}
			
			public void insertUpdate(DocumentEvent event) {
				guiComponentsState();
			}
			
			public void removeUpdate(DocumentEvent event) {
				guiComponentsState();
			}
		};

		txtPattern.getDocument().addDocumentListener(docListener);
	}

	/**
	 * Recomputes enabled states from the current selection, list size and combobox values. It is
	 * called by the constructor, setPatternEntries, the remove handler, and the list, combobox and
	 * document listeners.
	 */
	protected void guiComponentsState() {

		txtPattern.getText();

		//
		// Determine buttons' state
		//
		if (lstEntries.getSelectedValuesList().toArray().length == 0) {
			btnRemove.setEnabled(false);
		} else {
			btnRemove.setEnabled(!disabledRulesSelected());
		}

		//
		// Determine matched action, default action's state
		//
		lblMatchedAction.setEnabled(true);
		cbxMatchedAction.setEnabled(true);
		ckbMatchedAlarm.setEnabled(true);
		ckbMatchedLog.setEnabled(true);
		Object variable = cbxMatchedAction.getSelectedItem();
		if (variable instanceof String && variable.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
			ckbMatchedAlarm.setSelected(false);
			ckbMatchedAlarm.setEnabled(false);
		} else {
			ckbMatchedAlarm.setEnabled(true);
		}
		if (lstEntries.getModel().getSize() == 0) {
			// If there are no rules, disable the matched action controls.
			lblMatchedAction.setEnabled(false);
			cbxMatchedAction.setEnabled(false);
			ckbMatchedAlarm.setEnabled(false);
			ckbMatchedLog.setEnabled(false);
		}
		// The none-matched row is never disabled here; only its Alarm follows the ALLOW rule.
		variable = cbxDefaultAction.getSelectedItem();
		if (variable instanceof String && variable.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
			ckbDefaultAlarm.setSelected(false);
			ckbDefaultAlarm.setEnabled(false);
		} else {
			ckbDefaultAlarm.setEnabled(true);
		}
	}

	/**
	 * Returns true as soon as one selected entry wraps a disabled rule, and false when nothing is
	 * selected or every selected rule is enabled.
	 */
	private boolean disabledRulesSelected() {
		boolean disabledGRSelected = false;
		Object[] list = lstEntries.getSelectedValuesList().toArray();

		if (list != null && list.length > 0) {
			for (int i = 0; i < list.length; i++) {

				if (((ListGeneralRuleEntry) list[i]).getGeneralRule().isEnabled() == false)
					return true;
			}
		} else // no selection
			return disabledGRSelected;

		return disabledGRSelected;
	}

	/**
	 * The Add button and Enter in the text field, through txtPattern_actionPerformed, both pass
	 * the raw field text to addPattern.
	 */
	void btnAdd_actionPerformed(ActionEvent e) {
		addPattern(txtPattern.getText());
	}

	void txtPattern_actionPerformed(ActionEvent e) {
		addPattern(txtPattern.getText());
	}

	/**
	 * Removal needs a selection, no disabled rule within it, and a Yes answer; No or closing the
	 * dialog cancels. The event argument is never read, so lstEntries_keyPressed can pass null.
	 * Only the list model changes here; the data object follows on syncValuesFromUI.
	 */
	void btnRemove_actionPerformed(ActionEvent e) {
		try {
			if (lstEntries.getSelectedValuesList().toArray().length == 0) {
				return;
			}

			if (disabledRulesSelected()) {
				String question = UtilDialogRemoval;
				UtilDialog.error(getTopLevelAncestor(), question,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			int flag = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
					UtilDialogSureToRemove, ConfigConst.GENERIC_DIALOG_TITLE);
			
			if (flag == JOptionPane.NO_OPTION || flag == JOptionPane.CLOSED_OPTION) {
				return;
			}

			CommonUtils.removeSelectedFromList(lstEntries);
		  
			// Removing entries changes the list size and the selection, so the control states are
			// recomputed.
			guiComponentsState();
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			// Any failure is logged and shown to the user instead of propagating into the event
			// thread.
			CommonUtils.showErrorDialog(getTopLevelAncestor(), th);
		}
	}

	/**
	 * Validates one pattern and appends it as a rule. The checks run in order: null, empty (which
	 * asks to confirm), length, the reserved empty-rule name (which asks to confirm), the word
	 * Default, then duplicates. The first check that fails returns without adding anything.
	 */
	private void addPattern(String enteredPattern) {
		try {
			if (enteredPattern == null)
				return;

			// For example, "  image/gif  " becomes "image/gif", which is 9 characters.
			String newPattern = enteredPattern.trim();

			// An empty pattern is accepted after confirmation. It becomes a rule named
			// PROXY_EMPTY_RULE, while its match value stays empty.
			if (newPattern.equals("")) {
				Object[] args = { ConfigConst.PROXY_EMPTY_RULE };
				String msg = MessageFormat.format(UtilDialogSureForEmptyRule, args);
				int flag = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				
				if (flag == JOptionPane.NO_OPTION || flag == JOptionPane.CLOSED_OPTION) {
					return;
				}
			}

			// The limit applies to the trimmed text: 200 characters pass, 201 are rejected, and
			// the field is then selected for re-editing.
			if (newPattern.length() > 200) {
				UtilDialog.error(getTopLevelAncestor(), UtilDialogRuleSize,
						ConfigConst.GENERIC_DIALOG_TITLE);
				txtPattern.requestFocusInWindow();
				txtPattern.selectAll();
				return;
			}

			if (newPattern.equals(ConfigConst.PROXY_EMPTY_RULE)) {
				Object[] args = { ConfigConst.PROXY_EMPTY_RULE };
				String msg = MessageFormat.format(UtilDialogReserved, args);
				int flag = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg,
						ConfigConst.GENERIC_DIALOG_TITLE);

				if (flag == JOptionPane.NO_OPTION || flag == JOptionPane.CLOSED_OPTION) {
					return;
				}
			}

			// The comparison ignores case, so "default" and "DEFAULT" are rejected too.
			if (newPattern.equalsIgnoreCase("Default")) {

				UtilDialog.error(getTopLevelAncestor(), UtilDialogReservedWord,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			GeneralRule generalRule;

			if (newPattern.equals("")) {
				generalRule = new GeneralRule(ConfigConst.PROXY_EMPTY_RULE);
			} else {
				generalRule = new GeneralRule(newPattern);
			}
			// Every rule created here is a pattern match, and it copies the matched row's action,
			// alarm and log, the same values syncValuesFromUI later writes to enabled rules.
			generalRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
			generalRule.setMatchVal(newPattern);
			generalRule.setAction((String) cbxMatchedAction.getSelectedItem());
			generalRule.setAlarm(ckbMatchedAlarm.isSelected());
			generalRule.setLog(ckbMatchedLog.isSelected());

			ListGeneralRuleEntry newListGeneralRuleEntry = new ListGeneralRuleEntry(generalRule);

			DefaultListModel model = (DefaultListModel) lstEntries.getModel();

			// Duplicates are found through the list entry's equals. An equal entry that wraps a
			// disabled rule gets an informational message instead of the duplicate error, because
			// this view cannot enable it.
			if (model.contains(newListGeneralRuleEntry)) {
				ListGeneralRuleEntry foundListGeneralRuleEntry = null;
				int i = model.indexOf(new ListGeneralRuleEntry(generalRule)); // Locate an instance of this node
				if (i >= 0)
					foundListGeneralRuleEntry = (ListGeneralRuleEntry) model.get(i);
				String newPatternDisp = Utils.displayRuleName(newPattern, 40); // Shorten for display
				if (foundListGeneralRuleEntry != null) { // should always be true since model.contains is true
					if (!foundListGeneralRuleEntry.getGeneralRule().isEnabled()) {
						Object[] args = { newPatternDisp };
						String msg = MessageFormat.format(UtilDialogExistsButDisabled, args);

						UtilDialog.info(getTopLevelAncestor(), msg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						return;
					}
				}

				// Already exists
				Object[] args = { newPatternDisp };
				String msg = MessageFormat.format(UtilDialogRuleUsed, args);

				UtilDialog.error(getTopLevelAncestor(), msg,
						ConfigConst.GENERIC_DIALOG_TITLE);

				txtPattern.requestFocusInWindow();
				txtPattern.selectAll();
				return;
			}

			// On success, the field is cleared and the new entry is selected and scrolled into
			// view; the selection listener then updates the control states.
			model.addElement(newListGeneralRuleEntry);
			txtPattern.setText("");

			lstEntries.setSelectedValue(newListGeneralRuleEntry, true);
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), th);
		}
	}

	/**
	 * Opens the predefined content-type dialog, owned by the top-level container (a Dialog,
	 * otherwise cast to Frame) and centered on it. Only a return code of 0 adds the chosen types,
	 * each one through addPattern, so each type goes through the same checks and may show its own
	 * message.
	 */
	void btnAddFromList_actionPerformed(ActionEvent e) {
		try {
			SelectContentTypeDialog dlg;
			Container c = getTopLevelAncestor();

			if (c instanceof Dialog) {
				dlg = new SelectContentTypeDialog((Dialog) c);
			} else {
				dlg = new SelectContentTypeDialog((Frame) c);
			}

			dlg.snapToCenter(c);
			dlg.setVisible(true);

			if (dlg.getReturnCode() == 0) {
				String[] patterns = dlg.getContTypes();

				for (int i = 0; i < patterns.length; i++) {
					addPattern(patterns[i]);
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), th);
		}
	}

	/**
	 * Selection events repeat while a drag is in progress; only the final, non-adjusting event
	 * recomputes the states.
	 */
	void lstEntries_valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) // Suppress redundant events
		{
			guiComponentsState();
		}
	}

	/**
	 * Changing either action combobox can toggle its row's Alarm checkbox through the ALLOW rule
	 * in guiComponentsState.
	 */
	void cbxMatchedAction_itemStateChanged(ItemEvent e) {
		guiComponentsState();
	}

	void cbxDefaultAction_itemStateChanged(ItemEvent e) {
		guiComponentsState();
	}

	/**
	 * The Delete key on the list follows the same removal path as the Remove button, including its
	 * checks and confirmation.
	 */
	void lstEntries_keyPressed(KeyEvent e) {
		try {
			if (e.getKeyCode() != KeyEvent.VK_DELETE)
				return;

			btnRemove_actionPerformed(null);
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}
}
