/*
 * Swing panel that edits one rule category's shared set of pattern rules. It shows a list of rule
 * entries with a text field and buttons to add or remove patterns, plus two action rows: one for
 * rules that matched and one for when none matched, each with alarm and log checkboxes. A caller
 * loads a RulesCategoryObj with setPatternEntries, which fills the list and takes the matched
 * settings from the first enabled rule. Edits stay in the list model until syncValuesFromUI copies
 * the shared action, alarm and log onto each enabled rule and reconciles the category's rule list
 * with the list contents. guiComponentsState recomputes which controls are enabled after list,
 * combo and text changes, and the adapter classes at the end forward each Swing event to a
 * package-private handler on the pane.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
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

public class SimpleViewPatternRulesContentTypesPane extends JPanel {
	/**
	 * Static, so one logger serves every instance and the static initializer can use it before any
	 * instance exists.
	 */
	static Logger  logger = Logger.getLogger(SimpleViewPatternRulesContentTypesPane.class);

	/**
	 * Choices for the matched combo; the constructor replaces them when given a non-null array.
	 * setPatternEntries may show one extra action, but it adds that value to a copy, never to this
	 * array.
	 */
	private String[] 	actionChoices = {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_DENY,
		ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK};
	/**
	 * Choices for the none-matched combo, handled the same way as actionChoices.
	 */
	private String[] 	defaultActionChoices = {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_DENY,
		ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK};

	/**
	 * These texts are static, so the static initializer fills them once per class load. The
	 * instance component fields below read them only after class initialization has finished.
	 */
	private static String addBtn = "";
	private static String removeBtn = "";
	private static String matchedActionLbl = "";
	private static String nonematchedLbl = "";
	private static String matchedAlarmCbk = "";
	private static String matchedLogCbk = "";
	private static String patternLbl = "";
	private static String addFromListBtn = "";
	private static String strSimpleView = "";
	private static String strActionTake = "";
	private static String removalOfDisabledRuleMsg = "";
	private static String sureToRemoveMsg = "";
	private static String createEmptyRuleMsg = "";
	private static String ruleSizeMsg = "";
	private static String ruleNameReservedMsg = "";
	private static String defaultIsReservedWdMsg = "";
	private static String enableRuleMsg = "";
	private static String alreadyUsedByPatternsMsg = "";
	private static String matchActionMsg = "";
	private static String defaultActionMsg = "";
	/**
	 * strVB and strGAV start as null rather than empty; resourceDefaults assigns both.
	 */
	private static String strVB;
	private static String strGAV;

	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;

	static  {
		// Defaults are set before the bundle is loaded, so every text has a value even if loading
		// throws. In that case res stays null, initLocalization is skipped, and the English
		// defaults remain.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(
				resourceFile);
			initLocalization();
		}catch(Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private static void resourceDefaults() {
		 addBtn = "Add";
		 removeBtn = "Remove";
		 matchedActionLbl = "If matched:";
		 nonematchedLbl = "None matched:";
		 matchedAlarmCbk = "Alarm";
		 matchedLogCbk = "Log";
		 patternLbl = "Pattern:";
		 strSimpleView = "Rules (simple view)";
		 strActionTake = "Actions to take";
		 removalOfDisabledRuleMsg = "Do not allow the removal of disabled rules in Simple View.";
		 sureToRemoveMsg = "Are you sure you want to remove?";
		 createEmptyRuleMsg = "Are you sure you want to create an empty rule ''{0}'' ?";
		 ruleSizeMsg = "Rules cannot have more than 200 characters.";
		 ruleNameReservedMsg = "''{0}'' is a reserved empty rule name. Are you sure you want to use this name?";
		 defaultIsReservedWdMsg = "Default is a reserved word.";
		 enableRuleMsg = "The rule ''{0}'' exists but disabled.\nTo enable the rule, please change view to the Advanced view \nand enable it.";
		 alreadyUsedByPatternsMsg = "The rule ''{0}'' is already used by one of the patterns.";
		 addFromListBtn = "Predefined...";
		 matchActionMsg = "The matched action cannot be \"{0}\" because \nthere is no {1} feature key.";
		 defaultActionMsg = "The default action cannot be \"{0}\" because \nthere is no {1} feature key.";
		 strVB = "VirusBlocker";
		 strGAV = "Gateway AntiVirus";
	}

	/**
	 * A bundle value replaces a default only when the lookup returns non-null. If an exception is
	 * thrown partway through, the texts already replaced keep their new values, the rest keep
	 * their defaults, and the error is only logged.
	 */
	private static void initLocalization() {
		try {
			String sval;

			sval = LocalizeUtils.getResStr(res, "ui.addBtn");
			if (sval != null) { addBtn = sval; }
			sval = LocalizeUtils.getResStr(res, "ui.strVB");
			if (sval != null) { strVB = sval; }
			sval = LocalizeUtils.getResStr(res, "ui.strGAV");
			if (sval != null) { strGAV = sval; }
			sval = LocalizeUtils.getResStr(res, "ui.removeBtn");
			if (sval != null) { removeBtn = sval; }

			sval = LocalizeUtils.getResStr(res, "ui.MatchedActionLbl");
			if (sval != null) { matchedActionLbl = sval; }

			sval = LocalizeUtils.getResStr(res, "ui.lblNoneMatched");
			if (sval != null) { nonematchedLbl = sval; }

			sval = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
			if (sval != null) { matchedAlarmCbk = sval; }

			sval = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
			if (sval != null) { matchedLogCbk = sval; }

			sval = LocalizeUtils.getResStr(res, "ui.patternLbl");
			if (sval != null) { patternLbl = sval; }

			sval = LocalizeUtils.getResStr(res, "ui.strTitleSimpleView");
			if (sval != null) { strSimpleView = sval; }
			sval = LocalizeUtils.getResStr(res, "ui.strTitleActionToTake");
			if (sval != null) { strActionTake = sval; }

			sval = LocalizeUtils.getResStr(res, "msg.UtilDialogRuleForDisabled");
			if (sval != null) { removalOfDisabledRuleMsg = sval; }
			sval = LocalizeUtils.getResStr(res, "msg.UtilDialogSureToRemove");
			if (sval != null) { sureToRemoveMsg = sval; }
			sval = LocalizeUtils.getResStr(res, "msg.UtilDialogEmptyRule");
			if (sval != null) { createEmptyRuleMsg = sval; }
			sval = LocalizeUtils.getResStr(res, "msg.cantExceed200Chars");
			if (sval != null) { ruleSizeMsg = sval; }
			sval = LocalizeUtils.getResStr(res, "msg.reservedEmptyRuleName");
			if (sval != null) { ruleNameReservedMsg = sval; }
			sval = LocalizeUtils.getResStr(res, "msg.UtilDialogDefaultIsRes");
			if (sval != null) { defaultIsReservedWdMsg = sval; }
			sval = LocalizeUtils.getResStr(res, "msg.UtilDialogDisabled");
			if (sval != null) { enableRuleMsg = sval; }
			sval = LocalizeUtils.getResStr(res, "msg.UtilDialogRuleUsed");
			if (sval != null) { alreadyUsedByPatternsMsg = sval; }

			sval = LocalizeUtils.getResStr(res, "ui.predefinedBtn");
			if (sval != null) { addFromListBtn = sval; }

            sval = LocalizeUtils.getResStr(res, "msg.matchActionMsg");
            if (sval != null) { matchActionMsg = sval; }
            sval = LocalizeUtils.getResStr(res, "msg.defaultActionMsg");
            if (sval != null) { defaultActionMsg = sval; }
		}catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * This one uses the default set of action in simple view for "matched in list" and
	 * "none matched in list" drop-down boxes. 
	 */
	public SimpleViewPatternRulesContentTypesPane() {
		// Passing null for both arrays keeps the field defaults for both combos.
		this(null, null);
	}

	/**
	 * Create a simple view panel which allows user the set of possible actions in
	 * "Matched in list" and "None matched in list" drop-down boxes.
	 * 
	 * @param actionChoices  the possible actions user can select for "Matched in list".
	 * @param defaultActionChoices the possible actions user can select for "None matched in list".
	 */
	public SimpleViewPatternRulesContentTypesPane(String[] actionChoices, String[] defaultActionChoices) {
		// A null argument leaves the matching field default in place; a non-empty array is used
		// exactly as given.
		if (actionChoices != null)
			this.actionChoices = actionChoices;
		if (defaultActionChoices != null)
			this.defaultActionChoices = defaultActionChoices;

		// The order matters: jbInit builds the layout and registers listeners, initialize installs
		// the combo models, renderer, empty list model and document listener, and
		// guiComponentsState then sets the starting enabled flags. A failure is only logged, so
		// the panel can come back partly built.
		try {
			jbInit();
			initialize();
			guiComponentsState();
		}catch(Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Sets every editing control to the same state. guiComponentsState, which runs on list, combo
	 * and text events, sets the matched-row controls, the none-matched alarm box and the Remove
	 * button again by its own rules.
	 */
	public void enableUI(boolean enable) {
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
     * Returns false after showing an error when the scan action is chosen but the AV feature
     * status is negative. status starts at -1, so a failure to read the status is treated the same
     * as a negative status. Neither check applies in template mode.
     */
    public boolean validateValues(IPropertyManager pmgr) {
    	int status = -1;
		try {
			status = pmgr.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_AV);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Error occurred while getting AV feature status.", e);
		}
		if(status < 0) {
	        Object matchedAct = cbxMatchedAction.getSelectedItem();
	        // The matched selection is compared with equals on the selected item itself.
	        if (matchedAct.equals(ConfigConst.PROXY_RULE_ACTION_SCAN) && !pmgr.isTemplateMode()) {
	            // The message fills {0} with the chosen action and {1} with avService, the feature
	            // name.
	            Object[] objs = {matchedAct, avService};
	            String msg = MessageFormat.format(matchActionMsg, objs);
	            UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
	            return false;	            
	        }		
	        Object defaultAct = cbxDefaultAction.getSelectedItem();
	        // Putting the constant first means a null default selection simply does not match.
	        if (ConfigConst.PROXY_RULE_ACTION_SCAN.equals(defaultAct) && !pmgr.isTemplateMode()) {
	            Object[] objs = {defaultAct, avService};
	            String msg = MessageFormat.format(defaultActionMsg, objs);
	            UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
	            return false;
	        }
		}
        return true;
    }

	/**
	 * Does nothing until setPatternEntries has supplied a category.
	 */
	public void syncValuesFromUI() {
		if (rulesCategoryObj == null)
			return;

		/*
		 * lstEntries contains all the rules. We need to synchronize the rules back
		 * into the rulesCategoryObj.
		 */
		ArrayList	currRules = new ArrayList();

		// First, synchronize the simple view rules back to rulesCategoryObj
		String takeStr = (String) cbxMatchedAction.getSelectedItem();
		// A null matched selection is written to the enabled rules as "".
		if (takeStr == null )
			takeStr = "";
		boolean alarm = ckbMatchedAlarm.isSelected();
		boolean log = ckbMatchedLog.isSelected();

		/* Enumerate the rules in the rule entry list
		 */
		for(Enumeration enumer = ((DefaultListModel)lstEntries.getModel()).elements(); enumer.hasMoreElements();) {
			ListGeneralRuleEntry	ruleEntry = (ListGeneralRuleEntry)enumer.nextElement();
			GeneralRule rule = ruleEntry.getGeneralRule();

			// First, set the simple view defined values.
			if (rule.isEnabled())
			{
				// Only enabled rules take the shared action, alarm and log. Disabled rules keep
				// their own values but are still collected, so they stay in the category.
				rule.setAction(takeStr);
				rule.setAlarm(alarm);
				rule.setLog(log);
			}
			// currRules holds the same GeneralRule objects that the list entries wrap. The later
			// contains checks use GeneralRule.equals.
			currRules.add(rule);
		}

		// The none-matched row is written to the category's default action setting on every sync.
		rulesCategoryObj.getDefActionSetting().setAction((String)cbxDefaultAction.getSelectedItem());
		rulesCategoryObj.getDefActionSetting().setAlarm(ckbDefaultAlarm.isSelected());
		rulesCategoryObj.getDefActionSetting().setLog(ckbDefaultLog.isSelected());

		/* Now imply the added/removed rule results to rulesCategoryObj
		 */
		// Keep track of removed rules and remove them later (otherwise it
		// messes up the for loop)
		ArrayList removed = new ArrayList();
		// existRules is the category's own list and is changed in place, so anyone holding
		// rulesCategoryObj sees the result.
		ArrayList existRules = rulesCategoryObj.getRulesList();
		// Example: existing [a, b, c] with list [b, c, d] gives removed [a], then existRules [b,
		// c], then added [d], and the final list is [b, c, d]. Kept rules keep their old order,
		// and new rules are appended in list order.
		for (Iterator iter = existRules.iterator(); iter.hasNext(); ) {
			GeneralRule obj = (GeneralRule) iter.next();
			if (! currRules.contains(obj)) {
				removed.add(obj);
			}
		}
		// Now remove them from the original one.
		for (Iterator iter = removed.iterator(); iter.hasNext(); ) {
			GeneralRule obj = (GeneralRule) iter.next();
			existRules.remove(obj);
		}
		// Keep track of added rules and then add them to the original one.
		ArrayList added = new ArrayList();
		// existRules has already been trimmed here, so only rules not present after removal are
		// collected.
		for (Iterator iter = currRules.iterator(); iter.hasNext(); ) {
			GeneralRule obj = (GeneralRule) iter.next();
			if (! existRules.contains(obj)) {
				added.add(obj);
			}
		}
		// Now add them into the original one.
		for (Iterator iter = added.iterator(); iter.hasNext(); ) {
			GeneralRule obj = (GeneralRule) iter.next();
			existRules.add(obj);
		}
	}

	public void setPatternEntries(RulesCategoryObj obj) {
		// Precondition: the category must be non-null.
		Assert.isTrue(obj != null);

		// Only a reference is kept; syncValuesFromUI later writes into this same object.
		this.rulesCategoryObj = obj;

		/*
		 * rulesCategoryObj contains the rules that this rule category needs
		 * to make decision. These rules are shared among all the simple rule
		 * patterns. They share the same actions and settings.
		 */
		DefaultListModel lstModel = new DefaultListModel();
		// Add the rules to the list
		for (Iterator iter = obj.getRulesList().iterator(); iter.hasNext(); ) {
			// Each rule is wrapped in a ListGeneralRuleEntry. The new model replaces the whole
			// list, including the empty model installed by initialize.
			GeneralRule rule = (GeneralRule) iter.next(); 
			ListGeneralRuleEntry	ruleEntry = new ListGeneralRuleEntry(rule);
			lstModel.addElement(ruleEntry);
		}
		lstEntries.setModel(lstModel);

		// Starts from the category's default settings. If the list is not empty but every rule is
		// disabled, these defaults are shown in the matched row. If the list is empty, the matched
		// row is left as it was.
		String firstAction = obj.getDefActionSetting().getAction();
		boolean firstAlarm = obj.getDefActionSetting().isAlarm();
		boolean firstLog = obj.getDefActionSetting().isLog();

		// if there is something in the list
		// use the first enabled entry as the default
		if (lstModel.getSize() > 0) {
			for (Enumeration enumer = lstModel.elements(); enumer.hasMoreElements();) {
				ListGeneralRuleEntry	ruleEntry = (ListGeneralRuleEntry)enumer.nextElement();
				// The first enabled rule stands for all of them, because enabled rules share one
				// action, alarm and log.
				if (ruleEntry.getGeneralRule().isEnabled()) {
					firstAction = ruleEntry.getGeneralRule().getAction();
					firstAlarm = ruleEntry.getGeneralRule().isAlarm();
					firstLog = ruleEntry.getGeneralRule().isLog();
					break;
				}
			}

			// Try to set the cbxMatchedAction combo box with firstAction
			// (might not be a valid choice as we choose to display).
			ArrayList tmpActions = new ArrayList(Arrays.asList(actionChoices));
			// An action outside the offered choices, such as a value stored by other means, is
			// appended to a copy of the choices and a new model is installed. This lets the combo
			// select and show it; without it, setSelectedItem would not pick a value missing from
			// the model.
			if (!tmpActions.contains(firstAction)) {
				logger.warn("Category: " + obj.getRuleCategory() + ", action: " + firstAction +
						" is not a valid action choice for Matched combobox, add to the choices...");
				tmpActions.add(firstAction);	// add this as a choice
				cbxMatchedAction.setModel(new DefaultComboBoxModel(tmpActions.toArray()));
			}

			// Alarm and log are set here and may be changed by guiComponentsState at the end of
			// this method, which clears the alarm for ALLOW.
			cbxMatchedAction.setSelectedItem(firstAction);
			ckbMatchedAlarm.setSelected(firstAlarm);
			ckbMatchedLog.setSelected(firstLog);
		}

		// The none-matched row always comes from the category's default setting, whatever the
		// rules hold.
		String defAction = obj.getDefActionSetting().getAction();
		// Try to set the cbxDefaultAction combo box with defAction
		// (might not be a valid choice as we choose to display).
		ArrayList tmpActions = new ArrayList(Arrays.asList(defaultActionChoices));
		// Same widening as for the matched combo, applied to the none-matched choices.
		if (!tmpActions.contains(defAction)) {
			logger.warn("Category: " + obj.getRuleCategory() + ", action: " + defAction +
					" is not a valid action choice for Non Matched combobox, add to the choices...");
			tmpActions.add(defAction);	// add this as a choice
			cbxDefaultAction.setModel(new DefaultComboBoxModel(tmpActions.toArray()));
		}
		cbxDefaultAction.setSelectedItem(defAction);

		ckbDefaultAlarm.setSelected(obj.getDefActionSetting().isAlarm());
		ckbDefaultLog.setSelected(obj.getDefActionSetting().isLog());
		// Runs last so the enabled flags reflect the new list and both selections.
		guiComponentsState();
	}

	//
	// ******************** End of public API ********************
	//

	private RulesCategoryObj rulesCategoryObj;

	//
	// UI component declarations
	//
	private JTextField txtPattern = new JTextField("");
	/**
	 * The list model holds ListGeneralRuleEntry values. The renderer, disabledRulesSelected and
	 * syncValuesFromUI all cast to that type.
	 */
	private JList lstEntries = new JList();
	/**
	 * Button and label texts are read from the static strings when each instance is built.
	 */
	private JButton btnAdd = new JButton(addBtn);
	private JScrollPane scpLists = new JScrollPane();
	private JButton btnRemove = new JButton(removeBtn);
	private JLabel lblMatchedAction = new JLabel(matchedActionLbl);
	private JComboBox cbxMatchedAction = new JComboBox();
	private JComboBox cbxDefaultAction = new JComboBox();
	private JLabel lblDefaultAction = new JLabel(nonematchedLbl);
	private JCheckBox ckbMatchedAlarm = new JCheckBox(matchedAlarmCbk);
	/**
	 * The none-matched checkboxes reuse the same Alarm and Log texts as the matched ones.
	 */
	private JCheckBox ckbDefaultAlarm = new JCheckBox(matchedAlarmCbk);
	private JCheckBox ckbMatchedLog = new JCheckBox(matchedLogCbk);
	private JCheckBox ckbDefaultLog = new JCheckBox(matchedLogCbk);
	private JLabel lblPattern = new JLabel(patternLbl);
	private JButton btnAddFromList = new JButton(addFromListBtn);
	/**
	 * Feature name shown as {1} in the validateValues messages; initialize sets it to strGAV
	 * again.
	 */
	private String avService = strGAV;

    /**
     * Enabled rules are drawn in the normal font. Disabled rules are drawn in italics with a
     * disabled look, so they can be seen but not removed.
     */
    private class CustomizedListCellRenderer extends DefaultListCellRenderer {
    	/**
    	 * Both fonts are derived once per renderer from a fresh JLabel's default font.
    	 */
    	Font normalFont = new JLabel().getFont();
    	Font italicFont = new Font(normalFont.getName(), Font.ITALIC, normalFont.getSize());
    	public CustomizedListCellRenderer() {
    		super();
    	}
		public Component getListCellRendererComponent(
				JList list,
				Object value,            // value to display
				int index,               // cell index
				boolean isSelected,      // is the cell selected
				boolean cellHasFocus)    // the list and the cell have the focus
		{
			/* The DefaultListCellRenderer class will take care of
			 * the JLabels text property, it's foreground and background
			 * colors, and so on.
			 */
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			// For a rule entry, the text is the rule name, not its match value, so a blank pattern
			// appears under the reserved empty-rule name.
			if (value instanceof ListGeneralRuleEntry) {
				ListGeneralRuleEntry	ruleEntry = (ListGeneralRuleEntry)value;
				GeneralRule rule = ruleEntry.getGeneralRule();
				if (rule.isEnabled())
					setFont(normalFont);
				else
					setFont(italicFont);
				setText(rule.getName());
				setEnabled(rule.isEnabled());
			}else {
				// Any other value is shown through toString.
				setText(value.toString());
			}
			return this;
		}
    }

	//
	// Initialize UI
	//
	private void jbInit() throws Exception {
		// The list scrolls inside scpLists.
		scpLists.getViewport().add(lstEntries, null);
		UIUtils.smallButton(btnAdd);
		UIUtils.smallButton(btnRemove);
        UIUtils.smallButton(btnAddFromList);
		// Nesting: jPanel2 holds the list area (jPanel3) in the center and the action area
		// (jPanel6) at the bottom. The list area holds the scroll pane, with the pattern row below
		// it.
		this.setLayout(new BorderLayout());
		JPanel jPanel2 = new JPanel(new BorderLayout(0, 5));
			this.add(jPanel2, BorderLayout.CENTER);
		JPanel jPanel3 = new JPanel();
			jPanel2.add(jPanel3, BorderLayout.CENTER);
        jPanel3.setBorder(
            BorderFactory.createCompoundBorder(
                new TitledBorder(
                    BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), strSimpleView),
                BorderFactory.createEmptyBorder(0, 6, 5, 5)));
		jPanel3.setLayout(new BorderLayout(0, 6));
			jPanel3.add(scpLists, BorderLayout.CENTER);
		JPanel jPanel4 = new JPanel(new BorderLayout());
			jPanel3.add(jPanel4, BorderLayout.SOUTH);
		// The pattern row is laid out left to right: label, text field, Add, Remove. Predefined...
		// sits at the far right of the same row.
		JPanel jPanel5 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			jPanel4.add(jPanel5, BorderLayout.WEST);
			jPanel5.add(lblPattern);
			jPanel5.add(Box.createHorizontalStrut(11));
			jPanel5.add(txtPattern);
			jPanel5.add(Box.createHorizontalStrut(11));
			jPanel5.add(btnAdd);
			jPanel5.add(Box.createHorizontalStrut(5));
			jPanel5.add(btnRemove);
			Dimension who = txtPattern.getPreferredSize();
			// The text field gets a fixed width of 155 while keeping its natural height.
			txtPattern.setPreferredSize(new Dimension(155,who.height));
			jPanel4.add(btnAddFromList, BorderLayout.EAST);
		JPanel jPanel6 = new JPanel();
			jPanel2.add(jPanel6, BorderLayout.SOUTH);
        jPanel6.setBorder(
            BorderFactory.createCompoundBorder(
                new TitledBorder(
                    BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), strActionTake),
                BorderFactory.createEmptyBorder(0, 6, 2, 5)));
		// The 14 components added next fill a 2 x 7 grid row by row, each row being label, combo,
		// strut, Alarm, strut, Log, glue. Because makeCompactGrid below uses 2 rows and 7 columns,
		// adding or removing a component means changing that call too.
		jPanel6.setLayout(new SpringLayout());
		jPanel6.add(lblMatchedAction);
		jPanel6.add(cbxMatchedAction);
		jPanel6.add(Box.createHorizontalStrut(5));
		jPanel6.add(ckbMatchedAlarm);
		jPanel6.add(Box.createHorizontalStrut(5));
		jPanel6.add(ckbMatchedLog);
		jPanel6.add(Box.createHorizontalGlue());
		jPanel6.add(lblDefaultAction);
		jPanel6.add(cbxDefaultAction);
		jPanel6.add(Box.createHorizontalStrut(5));
		jPanel6.add(ckbDefaultAlarm);
		jPanel6.add(Box.createHorizontalStrut(5));
		jPanel6.add(ckbDefaultLog);
		jPanel6.add(Box.createHorizontalGlue());
		who = cbxMatchedAction.getPreferredSize();
		// Keep the current height and set the width to 50.
		cbxMatchedAction.setPreferredSize(new Dimension(50,who.height));
		// Same width of 50 as the matched combo, so both action columns line up.
		who = cbxDefaultAction.getPreferredSize();
		cbxDefaultAction.setPreferredSize(new Dimension(50,who.height));
		ckbMatchedAlarm.setMargin(new Insets(0,2,0,2));
		ckbMatchedLog.setMargin(new Insets(0,2,0,2));
		ckbDefaultAlarm.setMargin(new Insets(0,2,0,2));
		ckbDefaultLog.setMargin(new Insets(0,2,0,2));
		lblMatchedAction.setHorizontalAlignment(SwingConstants.TRAILING);
		lblDefaultAction.setHorizontalAlignment(SwingConstants.TRAILING);
		// The grid starts at 0, 0 with 11 pixels between columns and 3 between rows.
		SpringUtilities.makeCompactGrid(jPanel6, 2, 7, //rows, cols
				0, 0,        //initX, initY
				11, 3);       //xPad, yPad

		// All event wiring goes through the adapter classes below, which call the package-private
		// handlers on this pane.
		cbxDefaultAction.addItemListener(
			new SimpleViewPatternRulesContentTypesPane_cbxDefaultAction_itemAdapter(this));
		cbxMatchedAction.addItemListener(
			new SimpleViewPatternRulesContentTypesPane_cbxMatchedAction_itemAdapter(this));
		btnRemove.addActionListener(
			new SimpleViewPatternRulesContentTypesPane_btnRemove_actionAdapter(this));
		btnAdd.addActionListener(
			new SimpleViewPatternRulesContentTypesPane_btnAdd_actionAdapter(this));
		txtPattern.addActionListener(
			new SimpleViewPatternRulesContentTypesPane_txtPattern_actionAdapter(this));
		btnAddFromList.addActionListener(
			new SimpleViewPatternRulesContentTypesPane_btnAddFromList_actionAdapter(this));
		lstEntries.addListSelectionListener(
			new SimpleViewPatternRulesContentTypesPane_lstEntries_listSelectionAdapter(this));
		lstEntries.addKeyListener(
			new SimpleViewPatternRulesContentTypesPane_lstEntries_keyAdapter(this));
	}

	private void initialize() {
		// The combo models are built straight from the arrays. With a non-empty array,
		// DefaultComboBoxModel selects the first element, so each combo starts on its first
		// choice.
		avService = strGAV;
		cbxMatchedAction.setModel(new DefaultComboBoxModel(actionChoices));
		cbxDefaultAction.setModel(new DefaultComboBoxModel(defaultActionChoices));
		lstEntries.setCellRenderer(new CustomizedListCellRenderer());
		// new JList() does not come with a DefaultListModel. This empty one lets addPattern and
		// syncValuesFromUI cast the model before setPatternEntries runs.
		lstEntries.setModel(new DefaultListModel());

		// Inserting or removing text recomputes the enabled flags; changedUpdate reports only
		// attribute changes, so it does nothing.
		DocumentListener dl = new DocumentListener() {
			public void changedUpdate(DocumentEvent e)
			{
			}
			public void insertUpdate(DocumentEvent e)
			{
				guiComponentsState();
			}
			public void removeUpdate(DocumentEvent e)
			{
				guiComponentsState();
			}
		};
		txtPattern.getDocument().addDocumentListener(dl);
	}

	/**
	 * The rules are applied in order. Remove is enabled only when at least one entry is selected
	 * and none of the selected rules is disabled. The matched controls are enabled, with the alarm
	 * cleared and locked for ALLOW. An empty list then disables all four matched controls whatever
	 * the action. Example: an empty list with DENY selected leaves the matched label, combo, Alarm
	 * and Log all disabled.
	 */
	protected void guiComponentsState() {
		int status;
		String pattern = txtPattern.getText();
		if (lstEntries.getSelectedValuesList().toArray().length == 0) {
			btnRemove.setEnabled(false);
		}else {
			boolean disabledRuleSelected = disabledRulesSelected();
			btnRemove.setEnabled(!disabledRuleSelected);
		}
		lblMatchedAction.setEnabled(true);
    	cbxMatchedAction.setEnabled(true);
    	ckbMatchedAlarm.setEnabled(true);
    	ckbMatchedLog.setEnabled(true);

    	// If the selected action is ALLOW, we will not let them turn on alarm
    	Object item;
    	item = cbxMatchedAction.getSelectedItem();
    	// The instanceof check also covers a null selection, which enables the alarm.
    	if (item instanceof String && item.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
        	ckbMatchedAlarm.setSelected(false);
        	ckbMatchedAlarm.setEnabled(false);
    	}else {
        	ckbMatchedAlarm.setEnabled(true);
    	}

    	// This runs after the ALLOW check, so an empty list overrides it.
    	if (lstEntries.getModel().getSize() == 0) {
    		lblMatchedAction.setEnabled(false);
        	cbxMatchedAction.setEnabled(false);
        	ckbMatchedAlarm.setEnabled(false);
        	ckbMatchedLog.setEnabled(false);
    	}

    	// The none-matched alarm follows the same ALLOW rule, but this row stays enabled even when
    	// the list is empty.
    	item = cbxDefaultAction.getSelectedItem();
    	if (item instanceof String && item.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
        	ckbDefaultAlarm.setSelected(false);
        	ckbDefaultAlarm.setEnabled(false);
    	}else {
        	ckbDefaultAlarm.setEnabled(true);
    	}
	}

	/**
	 * @return true if any of the selected pattern in the list is disabled.
	 */
	private boolean disabledRulesSelected() {
		boolean disRule = false;
		// Stops at the first disabled rule. Every selected value is expected to be a
		// ListGeneralRuleEntry.
		Object[] v = lstEntries.getSelectedValuesList().toArray();
		if (v != null && v.length > 0) {
			for (int i = 0; i < v.length; i++) {
				ListGeneralRuleEntry	ruleEntry = (ListGeneralRuleEntry)v[i];
				GeneralRule rule = ruleEntry.getGeneralRule();
				if (! rule.isEnabled()) {
					disRule = true;
					break;
				}
			}
		}
		return disRule;
	}

	void btnAdd_actionPerformed(ActionEvent e) {
		// The Add button and Enter in the text field both go through addPattern with the raw text.
		addPattern(txtPattern.getText());
	}

	void txtPattern_actionPerformed(ActionEvent e) {
		addPattern(txtPattern.getText());
	}

	/**
	 * The checks run in order: an empty selection returns silently, a selected disabled rule shows
	 * an error, and then the user must confirm. Only a Yes answer removes anything.
	 */
	void btnRemove_actionPerformed(ActionEvent e) {
		try {
			if (lstEntries.getSelectedValuesList().toArray().length == 0) {
				return;
			}

			// Do not allow the removal if a disabled rule is selected in 
			// the simple view.
			if (disabledRulesSelected()) {
				String msg = removalOfDisabledRuleMsg;
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			int ret = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), sureToRemoveMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			if (ret == JOptionPane.NO_OPTION || ret == JOptionPane.CLOSED_OPTION)
				return;

			// Removes only from the list model; the category changes when syncValuesFromUI runs.
			CommonUtils.removeSelectedFromList(lstEntries);
			guiComponentsState();
		} catch (Throwable exc) {
			exc.printStackTrace();
			logger.error(exc.getMessage(), exc);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), exc);
		}
	}

	// --------------------------------------
	// Helper function
	// --------------------------------------

	/**
	 * Add a pattern object to a list.
	 * @param pattern the pattern text to add
	 */
	private void addPattern(String pattern) {
		// Checks run in this order: blank confirmation, 200-character limit, reserved-name
		// confirmation, then the Default word. Only after all of them is a rule built and checked
		// for duplicates.
		try {
			if (pattern == null)
				return;

			// Trimming means " text/html " is stored as "text/html", and spaces alone count as
			// blank.
			String parsed = pattern.trim();
			// Blank input is allowed only after the user confirms creating the reserved empty
			// rule.
			if (parsed.equals("")) {
				Object[] objs = { ConfigConst.PROXY_EMPTY_RULE};
				String msg = MessageFormat.format(createEmptyRuleMsg, objs);
				int ret = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				if (ret == JOptionPane.NO_OPTION || ret == JOptionPane.CLOSED_OPTION)
					return;
			}

			// The limit applies to the trimmed text: 200 characters pass and 201 are rejected,
			// with the text selected for editing.
			if (parsed.length() > 200) {
				String msg = ruleSizeMsg;
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtPattern.requestFocusInWindow();
				txtPattern.selectAll();
				return;
			}

			// Typing the reserved empty-rule name itself also needs confirmation.
			if (parsed.equals(ConfigConst.PROXY_EMPTY_RULE)) {
				Object[] objs = { ConfigConst.PROXY_EMPTY_RULE};
				String msg = MessageFormat.format(ruleNameReservedMsg, objs);
				int ret = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				if (ret == JOptionPane.NO_OPTION || ret == JOptionPane.CLOSED_OPTION)
					return;
			}

			// The check ignores case, so "default" and "DEFAULT" are rejected too.
			if (parsed.equalsIgnoreCase("Default")) {
				String msg = defaultIsReservedWdMsg;
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			GeneralRule rule;
			// A blank pattern gets the reserved name, but its match value below stays "".
			if (parsed.equals("")) {
				// the pattern is the empty rule name ""
				rule = new GeneralRule(ConfigConst.PROXY_EMPTY_RULE);
			}else {
				rule = new GeneralRule(parsed);
			}
			rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
			rule.setMatchVal(parsed);
			// A new rule takes the current matched action, alarm and log, so it agrees with the
			// shared settings of the enabled rules.
			rule.setAction((String) cbxMatchedAction.getSelectedItem());
			rule.setAlarm(ckbMatchedAlarm.isSelected());
			rule.setLog(ckbMatchedLog.isSelected());
			ListGeneralRuleEntry	ruleEntry = new ListGeneralRuleEntry(rule);
			DefaultListModel model = (DefaultListModel)lstEntries.getModel();
			// Duplicate detection depends on ListGeneralRuleEntry.equals. The text is cleared only
			// when the entry is added, and selecting the new entry scrolls it into view.
			if (! model.contains(ruleEntry)) {
				model.addElement(ruleEntry);
				txtPattern.setText("");
				lstEntries.setSelectedValue(ruleEntry, true);
			}else {
				ListGeneralRuleEntry	oldRuleEntry = null;
				// The existing equal entry is looked up so its enabled flag can decide which
				// message to show.
				int index = model.indexOf(new ListGeneralRuleEntry(rule));
				if (index >= 0) {
					oldRuleEntry = (ListGeneralRuleEntry) model.get(index);
				}

				// The message shows parsed after it passes through Utils.displayRuleName with 40.
				String displayPattern = Utils.displayRuleName(parsed, 40);
				// A duplicate of a disabled rule gets an information message and the text is left
				// as it is. Any other duplicate gets an error with the text selected.
				if (oldRuleEntry != null && ! oldRuleEntry.getGeneralRule().isEnabled()) {
					Object[] objs = { displayPattern };
					String msg = MessageFormat.format(enableRuleMsg, objs);
					UtilDialog.info(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}

				Object[] objs = { displayPattern };
				String msg = MessageFormat.format(alreadyUsedByPatternsMsg, objs);
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtPattern.requestFocusInWindow();
				txtPattern.selectAll();
			}
		} catch (Throwable exc) {
			exc.printStackTrace();
			logger.error(exc.getMessage(), exc);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), exc);
		}
	}

	void btnAddFromList_actionPerformed(ActionEvent e) {
		try {
			// The dialog is given the top-level window as its owner: a Dialog when the pane sits
			// in one, otherwise a Frame.
			Container parent = this.getTopLevelAncestor();
			SelectContentTypeDialog	dlg;
			if (parent instanceof Dialog) {
				dlg = new SelectContentTypeDialog((Dialog) parent);
			}else {
				dlg = new SelectContentTypeDialog((Frame) parent);
			}
			dlg.snapToCenter(parent);
			dlg.setVisible(true);

			// The selected strings are read only when the return code is 0.
			if (dlg.getReturnCode() == 0) {
				String[] cntTypStrs = dlg.getContTypes();
				// add each cntTypStr to the list.
				for (int i = 0; i < cntTypStrs.length; i++) {
					String pattern = cntTypStrs[i];
					addPattern(pattern);
				}
			}

		} catch (Throwable exc) {
			exc.printStackTrace();
			logger.error(exc.getMessage(), exc);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), exc);
		}
	}

	void lstEntries_valueChanged(ListSelectionEvent e) {
		// Intermediate events during a drag are skipped; only the final selection updates the
		// enabled flags.
		if (! e.getValueIsAdjusting())
			guiComponentsState();
	}

	/**
	 * Changing the matched action can clear and lock the Alarm box when the new action is ALLOW.
	 */
	void cbxMatchedAction_itemStateChanged(ItemEvent e) {
    	guiComponentsState();
	}

	void cbxDefaultAction_itemStateChanged(ItemEvent e) {
    	guiComponentsState();
	}

	void lstEntries_keyPressed(KeyEvent e) {
		try {
			// Only the Delete key acts. It reuses the Remove handler, which does not read its
			// event, so null is passed.
			if (e.getKeyCode() != KeyEvent.VK_DELETE)
				return;
			// If the Del key is pressed, call the btnRemove handler.
			btnRemove_actionPerformed(null);
		}catch(Throwable exc) {
			exc.printStackTrace();
			logger.error(exc.getMessage(), exc);
		}
	}
}

// ------------------------------------------------------------------------
// ------------------------------------------------------------------------
// ------------------------------------------------------------------------

class SimpleViewPatternRulesContentTypesPane_txtPattern_actionAdapter
	implements java.awt.event.ActionListener {
	/**
	 * Each adapter holds the pane it forwards to and has no other state.
	 */
	SimpleViewPatternRulesContentTypesPane adaptee;

	SimpleViewPatternRulesContentTypesPane_txtPattern_actionAdapter(
		SimpleViewPatternRulesContentTypesPane adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.txtPattern_actionPerformed(e);
	}
}

// ------------------------------------------------------------------------
// ------------------------------------------------------------------------
// ------------------------------------------------------------------------

class SimpleViewPatternRulesContentTypesPane_btnAdd_actionAdapter
	implements java.awt.event.ActionListener {
	SimpleViewPatternRulesContentTypesPane adaptee;

	SimpleViewPatternRulesContentTypesPane_btnAdd_actionAdapter(
		SimpleViewPatternRulesContentTypesPane adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnAdd_actionPerformed(e);
	}
}

// ------------------------------------------------------------------------
// ------------------------------------------------------------------------
// ------------------------------------------------------------------------

class SimpleViewPatternRulesContentTypesPane_btnRemove_actionAdapter
	implements java.awt.event.ActionListener {
	SimpleViewPatternRulesContentTypesPane adaptee;

	SimpleViewPatternRulesContentTypesPane_btnRemove_actionAdapter(
		SimpleViewPatternRulesContentTypesPane adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnRemove_actionPerformed(e);
	}
}

// ------------------------------------------------------------------------
// ------------------------------------------------------------------------
// ------------------------------------------------------------------------

class SimpleViewPatternRulesContentTypesPane_cbxDefaultAction_itemAdapter
	implements java.awt.event.ItemListener {
	SimpleViewPatternRulesContentTypesPane adaptee;

	SimpleViewPatternRulesContentTypesPane_cbxDefaultAction_itemAdapter(
		SimpleViewPatternRulesContentTypesPane adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.cbxDefaultAction_itemStateChanged(e);
	}
}

// ------------------------------------------------------------------------
// ------------------------------------------------------------------------
// ------------------------------------------------------------------------

class SimpleViewPatternRulesContentTypesPane_cbxMatchedAction_itemAdapter
	implements java.awt.event.ItemListener {
	SimpleViewPatternRulesContentTypesPane adaptee;

	SimpleViewPatternRulesContentTypesPane_cbxMatchedAction_itemAdapter(
		SimpleViewPatternRulesContentTypesPane adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.cbxMatchedAction_itemStateChanged(e);
	}
}

// ------------------------------------------------------------------------
// ------------------------------------------------------------------------
// ------------------------------------------------------------------------

class SimpleViewPatternRulesContentTypesPane_btnAddFromList_actionAdapter
	implements java.awt.event.ActionListener {
	SimpleViewPatternRulesContentTypesPane adaptee;

	SimpleViewPatternRulesContentTypesPane_btnAddFromList_actionAdapter(
		SimpleViewPatternRulesContentTypesPane adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnAddFromList_actionPerformed(e);
	}
}

// ------------------------------------------------------------------------
// ------------------------------------------------------------------------
// ------------------------------------------------------------------------

class SimpleViewPatternRulesContentTypesPane_lstEntries_listSelectionAdapter
	implements javax.swing.event.ListSelectionListener {
	SimpleViewPatternRulesContentTypesPane adaptee;

	SimpleViewPatternRulesContentTypesPane_lstEntries_listSelectionAdapter(
		SimpleViewPatternRulesContentTypesPane adaptee) {
		this.adaptee = adaptee;
	}

	public void valueChanged(ListSelectionEvent e) {
		adaptee.lstEntries_valueChanged(e);
	}
}

// ------------------------------------------------------------------------
// ------------------------------------------------------------------------
// ------------------------------------------------------------------------

class SimpleViewPatternRulesContentTypesPane_lstEntries_keyAdapter
	extends java.awt.event.KeyAdapter {
	SimpleViewPatternRulesContentTypesPane adaptee;

	SimpleViewPatternRulesContentTypesPane_lstEntries_keyAdapter(
		SimpleViewPatternRulesContentTypesPane adaptee) {
		this.adaptee = adaptee;
	}

	public void keyPressed(KeyEvent e) {
		adaptee.lstEntries_keyPressed(e);
	}
}
