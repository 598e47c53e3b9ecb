/*
 * A Swing panel that edits one SMTP address rules category in a simplified form. setPatternEntries
 * loads a RulesCategoryObj: it picks out the source-route, 8-bit-character and maximum-length
 * rules by name into fields, drives the two block checkboxes from them, and shows every other
 * named rule as a ListGeneralRuleEntry in the list. The Add, Remove and Delete-key handlers change
 * only the list model, and addPatternRule validates the typed text and builds either an allow rule
 * or a rewrite rule. syncValuesFromUI then writes the special rules, the listed rules and the
 * None-matched settings back into the same category object; it does nothing until
 * setPatternEntries has run. guiComponentsState is called after each change to recompute which
 * buttons and checkboxes are enabled.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

public class SimpleViewPatternRulesSmtpAddressPane extends JPanel {
    /**
     * Receives the exceptions that the static initializer, the constructor and the event handlers
     * catch and do not rethrow.
     */
    static Logger logger = Logger.getLogger(SimpleViewPatternRulesSmtpAddressPane.class);

    /**
     * Choices for the "None matched" combobox. The constructor replaces this reference when it is
     * given a non-null array. setPatternEntries works on a copy when it has to add an extra
     * choice, so this array itself never grows.
     */
    private String[] defaultActionChoices = new String[]
    {
        ConfigConst.PROXY_RULE_ACTION_ALLOW,
        ConfigConst.PROXY_RULE_ACTION_REPLACE
    };

    /**
     * The category being edited. It is null until setPatternEntries runs, and syncValuesFromUI
     * returns early while it is null. Its rules list is cleared and refilled in place on sync.
     */
    private RulesCategoryObj rulesCategoryObj;

    /**
     * Maximum Length Rule
     */
    private GeneralRule maxLenRule;

    /**
     * 8 bit characters rule.
     */
    private GeneralRule eightBitCharsRule;

    /**
     * Source Route Rule
     */
    private GeneralRule sourceRouteRule;

    /**
     * Its document listener, installed in initialize, calls guiComponentsState on every insert and
     * remove. Pressing Enter here does nothing, because txtPattern_actionPerformed is empty.
     */
    private JTextField txtPattern = new JTextField("");
    /**
     * List of ListGeneralRuleEntry's
     */
    private JList lstEntries = new JList();
    /**
     * Instance initializers run after the static initializer has finished, so these labels already
     * carry the localized text from initLocalization.
     */
    private JButton btnAdd = new JButton(AddBtn);
    /**
     * jbInit places lstEntries in this scroll pane's viewport.
     */
    private JScrollPane scpLists = new JScrollPane();
    /**
     * guiComponentsState enables this only for a non-empty selection that
     * okStateToRemoveRules(false) accepts.
     */
    private JButton btnRemove = new JButton(RemoveBtn);

    /**
     * The "If matched" row shows a fixed action label instead of a chooser, because each listed
     * rule keeps its own action; only its alarm and log checkboxes are editable.
     */
    private JLabel lblMatchedAction = new JLabel(matchedActionLbl);
    private JLabel lblMatchedActionVal = new JLabel(ConfigConst.PROXY_RULE_ACTION_ALLOW);
    /**
     * On sync, these two checkboxes are copied onto every enabled listed rule and onto each
     * special rule. guiComponentsState clears and disables the alarm box whenever a rule named "*"
     * is in the list.
     */
    private JCheckBox ckbMatchedAlarm = new JCheckBox(cbxAlarm);
    private JCheckBox ckbMatchedLog = new JCheckBox(cbxLog);

    /**
     * initialize fills this from defaultActionChoices. Its item events call guiComponentsState,
     * which ties the default alarm box to the selected action.
     */
    private JComboBox cbxDefaultAction = new JComboBox();
    private JLabel lblDefaultAction = new JLabel(lblNoneMatched);
    /**
     * Forced off and disabled by guiComponentsState while the selected default action is the allow
     * action.
     */
    private JCheckBox ckbDefaultAlarm = new JCheckBox(cbxAlarm);
    private JCheckBox ckbDefaultLog = new JCheckBox(cbxLog);

    private JLabel lblPattern = new JLabel(patternLbl);
    private JLabel lblRewriteAs = new JLabel(rewriteLbl);

    /**
     * A non-empty value makes addPatternRule build a rewrite rule instead of an allow rule.
     * Pressing Enter here adds a rule, unlike Enter in txtPattern.
     */
    private JTextField txtRewriteAs = new JTextField();

    /**
     * syncValuesFromUI maps this box to sourceRouteRule and the next one to eightBitCharsRule.
     */
    private JCheckBox ckbBlockSourceRoutes = new JCheckBox(BlockSourceRoutesCkb);
    private JCheckBox ckbBlock8bit = new JCheckBox(Block8bitCkb);

    // resources
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    /**
     * English defaults that resourceDefaults assigns again during class initialization and that
     * initLocalization may then replace.
     */
    private static String AddBtn = "Add";
    private static String RemoveBtn = "Remove";
    private static String matchedActionLbl = "If matched:";
    private static String lblNoneMatched = "None matched:";
    private static String cbxAlarm = "Alarm";
    private static String cbxLog = "Log";
    private static String patternLbl = "Pattern:";
    private static String rewriteLbl = "Rewrite As:";
    private static String BlockSourceRoutesCkb = "Block source-routed addresses";
    private static String Block8bitCkb = "Block 8-bit characters";

    /**
     * Titles for the two titled borders that jbInit builds.
     */
    private static String strTitleSimpleView = "Rules (simple view)";
    private static String strTitleActionToTake = "Actions to take";

    /**
     * These dialog texts have no initializer and get values only from resourceDefaults and
     * initLocalization. Several are MessageFormat patterns: {0} is filled with a rule name, and a
     * doubled single quote prints as one quote.
     */
    private static String UtilDialogRuleForDisabled;
    private static String UtilDialogRuleForSimpleView;
    private static String UtilDialogSureToRemove;
    private static String UtilDialogExists;
    private static String UtilDialogAlreadyUsed;
    private static String UtilDialogCreateEmptyRule;
    private static String strCannotMove;
    private static String UtilDialogReservedEmptyRule;
    private static String UtilDialogIgnorPatternValue;
    private static String strMoveCharacters;
    private static String strBothValueIsSame;
    private static String UtilDialogReservedWord;
    private static String UtilDialogSpaceNtAllowed;
    private static String UtilDialogPatten;

    /**
     * The localized bundle, loaded once in the static block and read only by initLocalization.
     */
    static ResourceBundle res = null;

    static {
        // The order matters: defaults are set first, so a failure in loading the bundle leaves
        // English text in place. The overrides run only after the bundle exists. Any throwable is
        // logged and swallowed, so class initialization itself never fails here.
        try {
            SimpleViewPatternRulesSmtpAddressPane.resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);

            SimpleViewPatternRulesSmtpAddressPane.initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Assigns every text field, including the message strings that have no initializer. It must
     * run before initLocalization so that each key missing from the bundle keeps a usable value.
     */
    private static void resourceDefaults() {
        AddBtn = "Add";
        RemoveBtn = "Remove";
        matchedActionLbl = "If matched:";
        lblNoneMatched = "None matched:";
        cbxAlarm = "Alarm";
        cbxLog = "Log";
        patternLbl = "Pattern:";
        rewriteLbl = "Rewrite As:";
        BlockSourceRoutesCkb = "Block source-routed addresses";
        Block8bitCkb = "Block 8-bit characters";

        strTitleSimpleView = "Rules (simple view)";
        strTitleActionToTake = "Actions to take";

        UtilDialogRuleForDisabled = "Do not allow the removal of disabled rules in Simple View.";
        UtilDialogRuleForSimpleView = "Do not allow the removal of the * rule in Simple View if it is the only rule.";
        UtilDialogSureToRemove = "Are you sure you want to remove?";
        // In MessageFormat, ''{0}'' renders the rule name inside single quotes, and \n splits the
        // dialog text onto separate lines.
        UtilDialogExists = "The rule ''{0}'' exists but disabled.\nTo enable the rule, please change view to the Advanced view \nand enable it.";
        UtilDialogAlreadyUsed = "The rule ''{0}'' is already used by one of the patterns.";
        UtilDialogCreateEmptyRule = "Are you sure you want to create an empty rule ''{0}'' ?";
        // This limit matches the length check in createAllowRule; the Rewrite As message below
        // matches the check in createRewriteAsRule.
        strCannotMove = "Rules cannot have more than 200 characters.";
        UtilDialogReservedEmptyRule = "''{0}'' is a reserved empty rule name. Are you sure you want to use this name?";
        UtilDialogIgnorPatternValue = "Ignored because the pattern value ''{0}'' is a reserved word.";
        strMoveCharacters = "Rewrite As cannot have more than 200 characters.";
        strBothValueIsSame = "Ignored because both values of Pattern and Rewrite As are the same.";
        UtilDialogReservedWord = "Ignored because the Pattern value ''{0}'' is a reserved word.";
        UtilDialogSpaceNtAllowed = "An inner space is not allowed.";
        UtilDialogPatten = "Both Pattern and Rewrite As must contain no more than one '@'.";
    }

    /**
     * Each lookup replaces its default only when LocalizeUtils returns a non-null value. Some keys
     * are shared "ui." or "msg." keys and others carry the class-name prefix. Key names do not
     * always match field names: for example, "msg.UtilDialogDisabled" feeds UtilDialogExists. A
     * throwable stops the remaining lookups, but the values already assigned stay.
     */
    private static void initLocalization() {
        try {
            String resKey = null;
            String val = null;

            resKey = "ui.addBtn";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                AddBtn = val;
            }

            resKey = "ui.removeBtn";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                RemoveBtn = val;
            }

            resKey = "ui.MatchedActionLbl";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                matchedActionLbl = val;
            }

            resKey = "ui.lblNoneMatched";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                lblNoneMatched = val;
            }

            resKey = "ui.chkBoxAlarm";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                cbxAlarm = val;
            }

            resKey = "ui.chkBoxLog";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                cbxLog = val;
            }

            resKey = "ui.patternLbl";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                patternLbl = val;
            }

            resKey = "SimpleViewPatternRulesSmtpAddressPane.ui.rewriteLbl";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                rewriteLbl = val;
            }

            resKey = "SimpleViewPatternRulesSmtpAddressPane.ui.BlockSourceRoutesCkb";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                BlockSourceRoutesCkb = val;
            }

            resKey = "SimpleViewPatternRulesSmtpAddressPane.ui.Block8bitCkb";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                Block8bitCkb = val;
            }

            resKey = "ui.strTitleSimpleView";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                strTitleSimpleView = val;
            }

            resKey = "ui.strTitleActionToTake";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                strTitleActionToTake = val;
            }

            resKey = "msg.UtilDialogRuleForDisabled";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                UtilDialogRuleForDisabled = val;
            }

            resKey = "SimpleViewPatternRulesSmtpAddressPane.msg.UtilDialogRuleForSimpleView";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                UtilDialogRuleForSimpleView = val;
            }

            resKey = "msg.UtilDialogSureToRemove";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                UtilDialogSureToRemove = val;
            }

            // This key supplies the text for a disabled rule that already exists, which
            // addPatternRule shows as an info dialog.
            resKey = "msg.UtilDialogDisabled";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                UtilDialogExists = val;
            }

            resKey = "msg.UtilDialogRuleUsed";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                UtilDialogAlreadyUsed = val;
            }

            resKey = "msg.UtilDialogEmptyRule";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                UtilDialogCreateEmptyRule = val;
            }

            // This shared key holds the 200-character pattern limit message, stored in
            // strCannotMove.
            resKey = "msg.cantExceed200Chars";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                strCannotMove = val;
            }

            resKey = "msg.reservedEmptyRuleName";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                UtilDialogReservedEmptyRule = val;
            }

            resKey = "SimpleViewPatternRulesSmtpAddressPane.msg.UtilDialogIgnorPatternValue";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                UtilDialogIgnorPatternValue = val;
            }

            resKey = "SimpleViewPatternRulesSmtpAddressPane.msg.strMoveCharacters";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                strMoveCharacters = val;
            }

            resKey = "SimpleViewPatternRulesSmtpAddressPane.msg.strBothValueIsSame";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                strBothValueIsSame = val;
            }

            resKey = "SimpleViewPatternRulesSmtpAddressPane.msg.UtilDialogReservedWord";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                UtilDialogReservedWord = val;
            }

            resKey = "SimpleViewPatternRulesSmtpAddressPane.msg.UtilDialogSpaceNtAllowed";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                UtilDialogSpaceNtAllowed = val;
            }

            resKey = "SimpleViewPatternRulesSmtpAddressPane.msg.UtilDialogPatten";
            val = LocalizeUtils.getResStr(res, resKey);
            if (val != null) {
                UtilDialogPatten = val;
            }

        } catch (Throwable t) {
            // The throwable is printed and logged but not rethrown, so the static initializer that
            // calls this method never sees it.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return;
    }

    /**
     * Passing null keeps the built-in two choices, allow and replace, for the None-matched
     * combobox.
     */
    public SimpleViewPatternRulesSmtpAddressPane() {
        this(null);
        return;
    }

    /**
     * The steps run in a fixed order. jbInit builds the layout and attaches listeners. initialize
     * installs the DefaultListModel and the combobox model. guiComponentsState must come last,
     * because it casts the list model to DefaultListModel and the JList starts with a different
     * model type. An exception is logged, and the panel is left as far as it got.
     */
    public SimpleViewPatternRulesSmtpAddressPane(String[] defActChoices) {
        super();

        if (defActChoices != null) {
            this.defaultActionChoices = defActChoices;
        }

        try {
            jbInit();
            initialize();
            guiComponentsState();
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }

        return;
    }

    /**
     * Toggles the editable controls together. The three row labels and lblMatchedActionVal are not
     * touched. This method ignores the selection and "*" rules that guiComponentsState uses for
     * btnRemove and ckbMatchedAlarm, so those are recomputed only when guiComponentsState next
     * runs.
     */
    public void enableUI(boolean bEnable) {
        this.lblRewriteAs.setEnabled(bEnable);
        this.lstEntries.setEnabled(bEnable);
        this.txtPattern.setEnabled(bEnable);
        this.btnAdd.setEnabled(bEnable);
        this.btnRemove.setEnabled(bEnable);
        this.txtRewriteAs.setEnabled(bEnable);

        this.ckbBlockSourceRoutes.setEnabled(bEnable);
        this.cbxDefaultAction.setEnabled(bEnable);

        this.ckbBlock8bit.setEnabled(bEnable);
        this.ckbDefaultAlarm.setEnabled(bEnable);
        this.ckbDefaultLog.setEnabled(bEnable);

        this.lblPattern.setEnabled(bEnable);
        this.ckbMatchedAlarm.setEnabled(bEnable);
        this.ckbMatchedLog.setEnabled(bEnable);
        return;
    }

    /**
     * Writes the panel state back into rulesCategoryObj. It applies the two block checkboxes to
     * the special rules, creating them when needed, and copies the matched alarm and log settings
     * onto the rules. It then builds the new list with the special rules first and the list
     * entries after them, and stores the None-matched action, alarm and log.
     */
    public void syncValuesFromUI() {
        if (this.rulesCategoryObj == null) {
            return;
        }

        // The new order is collected separately, so the category's own list is swapped in one
        // clear-and-add step at the end.
        ArrayList newRulesList = new ArrayList();

        // Special rules
        if (!this.ckbBlock8bit.isSelected() == true) {
            if (eightBitCharsRule != null) {
                if (eightBitCharsRule.isEnabled())
                    eightBitCharsRule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
            }
        } else {
            // When checked and the rule is absent, it is created as a regular-expression rule. The
            // character class matches any single character outside the listed letters, digits and
            // punctuation.
            if (eightBitCharsRule == null) {
                // create rule
                eightBitCharsRule = new GeneralRule(ConfigConst.EIGHT_BIT_CHARACTERS_RULE);
                eightBitCharsRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_REGEXP);
                eightBitCharsRule.setMatchVal("[^-_'.+=%*/#$^`{|}~!&@?0-9a-zA-Z]");
                eightBitCharsRule.setAlarm(false);
                eightBitCharsRule.setLog(false);
            }

            // set eightBitCharsRule
            eightBitCharsRule.setEnabled(true);
            eightBitCharsRule.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
        }

        // Mirrors the 8-bit handling. A created rule uses a regular expression that matches a
        // single '!' or '%' character.
        if (!this.ckbBlockSourceRoutes.isSelected()) {
            if (sourceRouteRule != null) {
                if (sourceRouteRule.isEnabled()) {
                    sourceRouteRule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
                }
            }
        } else {
            if (sourceRouteRule == null) {
                sourceRouteRule = new GeneralRule(ConfigConst.SOURCE_ROUTE_RULE);
                sourceRouteRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_REGEXP);
                sourceRouteRule.setMatchVal("[!%]");
                sourceRouteRule.setAlarm(false);
                sourceRouteRule.setLog(false);
            }

            sourceRouteRule.setEnabled(true);
            sourceRouteRule.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
        }

        // handle log / alarm for special rules.

        boolean toAlarm = this.ckbMatchedAlarm.isSelected();
        // The alarm and log values read here are applied to the three special rules below.
        boolean toLog = this.ckbMatchedLog.isSelected();

        // Maximum Length Rule
        if (maxLenRule != null) {
            // Each special rule is inserted at index 0, so the final order reverses the insertion
            // order: maxLen gives [M], then 8-bit gives [E, M], then source route gives [S, E, M].
            // maxLenRule is never created here; it appears only if setPatternEntries found one.
            newRulesList.add(0, maxLenRule);
            maxLenRule.setAlarm(toAlarm);
            maxLenRule.setLog(toLog);
        }

        if (eightBitCharsRule != null) {
            newRulesList.add(0, eightBitCharsRule);
            eightBitCharsRule.setAlarm(toAlarm);
            eightBitCharsRule.setLog(toLog);
        }

        // Source Route Rule
        if (sourceRouteRule != null) {
            newRulesList.add(0, sourceRouteRule);
            sourceRouteRule.setAlarm(toAlarm);
            sourceRouteRule.setLog(toLog);
        }

        // Append the rules shown in the list.
        DefaultListModel allPatterns = (DefaultListModel) this.lstEntries.getModel();
        // List entries follow the special rules in their displayed order. Disabled rules are kept
        // but keep their own alarm and log values.
        for (Enumeration e = allPatterns.elements(); e.hasMoreElements(); ) {
            ListGeneralRuleEntry gRuleEntry = (ListGeneralRuleEntry) e.nextElement();
            GeneralRule gRule = gRuleEntry.getGeneralRule();

            if (gRule.isEnabled()) {
                gRule.setAlarm(this.ckbMatchedAlarm.isSelected());
                gRule.setLog(this.ckbMatchedLog.isSelected());
            }

            newRulesList.add(gRule);
        }

        // default action
        Object defAction = this.cbxDefaultAction.getSelectedItem();
        // The combobox selection is cast straight to String; setPatternEntries guarantees that the
        // category's current action is among its items.
        this.rulesCategoryObj.getDefActionSetting().setAction((String) defAction);
        this.rulesCategoryObj.getDefActionSetting().setAlarm(this.ckbDefaultAlarm.isSelected());
        this.rulesCategoryObj.getDefActionSetting().setLog(this.ckbDefaultLog.isSelected());

        // Now update the rules category.
        ArrayList rList = this.rulesCategoryObj.getRulesList();
        rList.clear();
        rList.addAll(newRulesList);

        return;
    }

    /**
     * Setup group of pattern entries for smtp and address rules category.
     */
    public void setPatternEntries(RulesCategoryObj rulesCategoryObj) {
        // Precondition: a category must be given. This is the only place rulesCategoryObj is set.
        Assert.isTrue(rulesCategoryObj != null);

        this.rulesCategoryObj = rulesCategoryObj;
        // Clearing the special-rule fields stops rules from a previously loaded category from
        // surviving when the new one lacks them.
        this.sourceRouteRule = null;
        this.eightBitCharsRule = null;
        this.maxLenRule = null;

        // Pick out the special rules.
        for (Iterator it=rulesCategoryObj.getRulesList().iterator(); it.hasNext(); ) {
            GeneralRule gr = (GeneralRule)it.next();
            String rName = gr.getName();

            // Rules with a null name are skipped here and in the list pass below. They are
            // therefore neither shown nor written back by syncValuesFromUI.
            if (rName == null) {
                continue;
            }

            if (rName.equals(ConfigConst.SOURCE_ROUTE_RULE)) {
                this.sourceRouteRule = gr;
                continue;
            }

            if (rName.equals(ConfigConst.EIGHT_BIT_CHARACTERS_RULE)) {
                this.eightBitCharsRule = gr;
                continue;
            }

            if (rName.equals(ConfigConst.MAXIMUM_LENGTH_RULE)) {
                this.maxLenRule = gr;
                continue;
            }
        }

        // The box is checked only if the rule exists, is enabled and does not allow. For example,
        // a disabled deny rule leaves it unchecked, and the next sync then leaves that rule as it
        // is.
        if (this.eightBitCharsRule != null && this.eightBitCharsRule.isEnabled() && (! this.eightBitCharsRule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))) {
            this.ckbBlock8bit.setSelected(true);
        } else {
            this.ckbBlock8bit.setSelected(false);
        }

        if (this.sourceRouteRule != null && this.sourceRouteRule.isEnabled() && (! this.sourceRouteRule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))) {
            this.ckbBlockSourceRoutes.setSelected(true);
        } else {
            this.ckbBlockSourceRoutes.setSelected(false);
        }

        // set List entries except for special rules.
        DefaultListModel listModel = new DefaultListModel();

        // Second pass: every named rule except the three special names becomes a list entry, in
        // category order.
        for (Iterator it=rulesCategoryObj.getRulesList().iterator(); it.hasNext(); ) {
            GeneralRule gr = (GeneralRule)it.next();
            String rName = gr.getName();

            if (rName == null) {
                continue;
            }

            if (rName.equals(ConfigConst.SOURCE_ROUTE_RULE)) {
                continue;
            }

            if (rName.equals(ConfigConst.EIGHT_BIT_CHARACTERS_RULE)) {
                continue;
            }

            if (rName.equals(ConfigConst.MAXIMUM_LENGTH_RULE)) {
                continue;
            }

            ListGeneralRuleEntry gre = new ListGeneralRuleEntry(gr);

            listModel.addElement(gre);
        }

        // The category's default alarm and log settings are the fallback when no listed rule is
        // enabled.
        boolean toAlarm = rulesCategoryObj.getDefActionSetting().isAlarm();
        boolean toLog = rulesCategoryObj.getDefActionSetting().isLog();

        // Alarm / log settings come from the first enabled rule, if any.
        for (Enumeration e = listModel.elements(); e.hasMoreElements(); ) {
            if (listModel.getSize() <= 0) {
                break;
            }

            ListGeneralRuleEntry gRuleEntry = (ListGeneralRuleEntry) e.nextElement();
            GeneralRule gRule = gRuleEntry.getGeneralRule();

            // The first enabled entry decides. For example, with [disabled rule with alarm on,
            // enabled rule with alarm off and log on], the result is alarm off and log on.
            if (!gRule.isEnabled()) {
                continue;
            }

            toAlarm = gRuleEntry.getGeneralRule().isAlarm();
            toLog = gRuleEntry.getGeneralRule().isLog();
            break;
        }

        // guiComponentsState, called at the end, may clear this alarm box again if a "*" rule is
        // listed.
        this.ckbMatchedAlarm.setSelected(toAlarm);
        this.ckbMatchedLog.setSelected(toLog);

        // checking in case that ALL rules in _simple view_ list are disabled.
        // In this case we will add * -> allowall rule in the list, so users
        // can add new rules.
        int enabledRulesNumber = 0;
        GeneralRule starRule = null;

        for (Enumeration e = listModel.elements(); e.hasMoreElements(); ) {
            ListGeneralRuleEntry gRuleEntry = (ListGeneralRuleEntry) e.nextElement();
            GeneralRule gRule = gRuleEntry.getGeneralRule();

            if (gRule.isEnabled())
                ++enabledRulesNumber;

            if (gRule.getName().equals("*"))
                starRule = gRule;
        }

        // only when there is no "*" rule yet.
        if (enabledRulesNumber == 0 && starRule == null) {
            // create rule
            starRule = createStarRule();
            // add new rule  to the list
            listModel.addElement(new ListGeneralRuleEntry(starRule));

            // createStarRule does not set the enabled flag, so it is set here explicitly.
            starRule.setEnabled(true);
            starRule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
        }

        // Installing a new model drops any previous selection.
        this.lstEntries.setModel(listModel);

        // default action
        String defAction = rulesCategoryObj.getDefActionSetting().getAction();
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before adding.
        // For example, with choices [allow, replace] and a category action of deny, the model
        // becomes [allow, replace, deny]. When the action is already a choice, the current
        // combobox model is kept, including any action added by an earlier call.
        ArrayList defActionChoicesList = new ArrayList(Arrays.asList(this.defaultActionChoices));
        if (defActionChoicesList.contains(defAction) == false) {
            // Just add the default action to selections if it is not available
            logger.warn("Category: " + rulesCategoryObj.getRuleCategory() +
                        ", action: " + defAction + " is not a valid action choice " +
                        "for Non Matched combobox, add to the choices...");

            defActionChoicesList.add(defAction);
            DefaultComboBoxModel cbModel = new DefaultComboBoxModel(defActionChoicesList.toArray());
            this.cbxDefaultAction.setModel(cbModel);
        }
        this.cbxDefaultAction.setSelectedItem(defAction);
        this.ckbDefaultAlarm.setSelected(rulesCategoryObj.getDefActionSetting().isAlarm());
        this.ckbDefaultLog.setSelected(rulesCategoryObj.getDefActionSetting().isLog());
        // Recomputes enablement for the newly loaded list and default action.
        guiComponentsState();

        return;
    }

    /**
     * Builds the layout. The block checkboxes sit on top, the titled rule list with its pattern
     * grid is in the center, and the titled actions grid is at the bottom. It also attaches the
     * listeners. This runs once, from the constructor.
     */
    private void jbInit() throws Exception {
        // Adding the list to the viewport puts it inside the scroll pane.
        this.scpLists.getViewport().add(lstEntries, null);
        UIUtils.smallButton(btnAdd);
        UIUtils.smallButton(btnRemove);

        this.setLayout(new BorderLayout());
        JPanel mainJPanel = new JPanel(new BorderLayout(0, 5));
        this.add(mainJPanel, BorderLayout.CENTER);

        JPanel ckbContainer = new JPanel();
        mainJPanel.add(ckbContainer, BorderLayout.NORTH);
        VerticalFlowLayout l = new VerticalFlowLayout();
        l.setHgap(0);
        l.setVgap(3);
        ckbContainer.setLayout(l);
        ckbContainer.setBorder(new EmptyBorder(4, 0, 2, 0));
        ckbContainer.add(ckbBlockSourceRoutes);
        ckbContainer.add(ckbBlock8bit);

        JPanel jpnListPanel = new JPanel();
        mainJPanel.add(jpnListPanel, BorderLayout.CENTER);
        jpnListPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), strTitleSimpleView), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
        jpnListPanel.setLayout(new BorderLayout(0, 6));
        jpnListPanel.add(scpLists, BorderLayout.CENTER);

        JPanel jpnLeft = new JPanel();
        jpnListPanel.add(jpnLeft, BorderLayout.SOUTH);
        jpnLeft.setLayout(new SpringLayout());

        // The pattern grid is filled row by row and must hold exactly 2×5 components for
        // makeCompactGrid. Row one is label, field, Add, Remove, glue. Row two is label, field,
        // two struts, glue. Adding or removing a cell means changing the counts passed below.
        jpnLeft.add(lblPattern);
        jpnLeft.add(txtPattern);
        jpnLeft.add(btnAdd);
        jpnLeft.add(btnRemove);
        jpnLeft.add(Box.createHorizontalGlue());

        jpnLeft.add(lblRewriteAs);
        jpnLeft.add(txtRewriteAs);

        jpnLeft.add(Box.createHorizontalStrut(1));
        jpnLeft.add(Box.createHorizontalStrut(1));
        jpnLeft.add(Box.createHorizontalGlue());

        // Both text fields get a fixed preferred width of 165 while keeping their natural height,
        // and this must happen before makeCompactGrid measures them.
        Dimension tpSz = this.txtPattern.getPreferredSize();
        this.txtPattern.setPreferredSize(new Dimension(165, tpSz.height));

        Dimension trSz = this.txtRewriteAs.getPreferredSize();
        this.txtRewriteAs.setPreferredSize(new Dimension(165, trSz.height));

        SpringUtilities.makeCompactGrid(jpnLeft, 2, 5, 0, 0, 7, 3);

        JPanel rightPanel = new JPanel();
        mainJPanel.add(rightPanel, BorderLayout.SOUTH);
        rightPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140)), strTitleActionToTake), BorderFactory.createEmptyBorder(0, 6, 2, 5)));
        rightPanel.setLayout(new SpringLayout());

        // The actions grid must hold exactly 2×7 components. Each row is label, value or combobox,
        // strut, Alarm, strut, Log, glue.
        rightPanel.add(lblMatchedAction);
        rightPanel.add(lblMatchedActionVal);

        rightPanel.add(Box.createHorizontalStrut(5));
        rightPanel.add(ckbMatchedAlarm);

        rightPanel.add(Box.createHorizontalStrut(5));
        rightPanel.add(ckbMatchedLog);

        rightPanel.add(Box.createHorizontalGlue());

        rightPanel.add(lblDefaultAction);
        rightPanel.add(cbxDefaultAction);

        rightPanel.add(Box.createHorizontalStrut(5));
        rightPanel.add(ckbDefaultAlarm);

        rightPanel.add(Box.createHorizontalStrut(5));
        rightPanel.add(ckbDefaultLog);

        rightPanel.add(Box.createHorizontalGlue());

        Dimension cbxSz = this.cbxDefaultAction.getPreferredSize();
        // The combobox width is reduced to 50 and the default checkbox margins are tightened
        // before the grid is compacted.
        this.cbxDefaultAction.setPreferredSize(new Dimension(50, cbxSz.height));
        this.ckbDefaultAlarm.setMargin(new Insets(0, 2, 0, 2));
        this.ckbDefaultLog.setMargin(new Insets(0, 2, 0, 2));

        // Right-aligns "None matched" within its grid column.
        lblDefaultAction.setHorizontalAlignment(SwingConstants.TRAILING);
        SpringUtilities.makeCompactGrid(rightPanel, 2, 7, 0, 0, 11, 3);

        // Attach necessary listener's.
        //
        this.cbxDefaultAction.addItemListener(new SimpleViewPatternRulesSmtpAddressPane_cbxDefaultAction_itemAdapter(this));
        // Each adapter is given this pane. The package-private handler methods below carry the
        // behaviour for these events.
        btnRemove.addActionListener(new SimpleViewPatternRulesSmtpAddressPane_btnRemove_actionAdapter(this));
        btnAdd.addActionListener(new SimpleViewPatternRulesSmtpAddressPane_btnAdd_actionAdapter(this));
        lstEntries.addListSelectionListener(new SimpleViewPatternRulesSmtpAddressPane_lstEntries_listSelectionAdapter(this));
        txtPattern.addActionListener(new SimpleViewPatternRulesSmtpAddressPane_txtPattern_actionAdapter(this));
        txtRewriteAs.addActionListener(new SimpleViewPatternRulesSmtpAddressPane_txtRewriteAs_actionAdapter(this));
        lstEntries.addKeyListener(new SimpleViewPatternRulesSmtpAddressPane_lstEntries_keyAdapter(this));

        return;
    }

    /**
     * Installs the initial models and the renderer. It must run before anything casts the list
     * model to DefaultListModel.
     */
    private void initialize() {
        // Initially display default action choices
        cbxDefaultAction.setModel(new DefaultComboBoxModel(defaultActionChoices));
        // The custom renderer shows disabled rules in italics, using the rule name as the text.
        lstEntries.setCellRenderer(new CustomizedListCellRenderer());

        // Initially as a place-holder, in case of nothing to show up.
        lstEntries.setModel(new DefaultListModel());

        // Only text insertions and removals trigger a recompute; attribute changes are ignored.
        // Only txtPattern gets this listener, not txtRewriteAs.
        DocumentListener docListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
            }
            public void insertUpdate(DocumentEvent e) {
                guiComponentsState();
            }
            public void removeUpdate(DocumentEvent e) {
                guiComponentsState();
            }
        };
        this.txtPattern.getDocument().addDocumentListener(docListener);

        return;
    }

    /**
     * Based on various state, appropriately enable/disable the
     * visual components.
     */
    protected void guiComponentsState() {
        // Remove is enabled only for a non-empty selection that passes okStateToRemoveRules
        // without dialogs. A listed rule named "*", in any state, disables the matched alarm box.
        // An allow default action disables the default alarm box.
        int enabledRulesNumber = 0;

        String txtVal = this.txtPattern.getText();

        // Remove button state.
        if (this.lstEntries.getSelectedValuesList().toArray().length == 0)
            this.btnRemove.setEnabled(false);
        else
            this.btnRemove.setEnabled(okStateToRemoveRules(false));

        // Finds the first rule named "*" whatever its enabled state or action; the loop stops at
        // that first match.
        GeneralRule starRule = null;

        // if rule * exist, disable Alarm checkbox and set it unchecked
        for (Enumeration e = ((DefaultListModel) this.lstEntries.getModel()).elements(); e.hasMoreElements(); ) {
            ListGeneralRuleEntry gRuleEntry = (ListGeneralRuleEntry) e.nextElement();
            GeneralRule gRule = gRuleEntry.getGeneralRule();

            if (gRule.getName().equals("*")) {
                    starRule = gRule;
                    break;
            }
        }

        // Clearing before disabling means syncValuesFromUI writes alarm=false to the rules while a
        // "*" rule is listed.
        if (null != starRule) {
            ckbMatchedAlarm.setSelected(false);

            ckbMatchedAlarm.setEnabled(false);
        } else {
            ckbMatchedAlarm.setEnabled(true);
        }

        // The instanceof test also covers an empty combobox, where the selected item is null; any
        // other action re-enables the box without changing its state.
        Object defAct = this.cbxDefaultAction.getSelectedItem();
        if (defAct instanceof String && ((String) defAct).equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
            ckbDefaultAlarm.setSelected(false);
            ckbDefaultAlarm.setEnabled(false);
        } else {
            ckbDefaultAlarm.setEnabled(true);
        }

        return;
    }

    /**
     * Removal is refused if any selected entry is disabled. It is also refused for a single
     * selection when exactly one listed rule is enabled and some "*" allow rule exists. That "*"
     * rule counts whether or not it is enabled, so with [A enabled, "*" allow disabled], selecting
     * A is refused. Multi-selections skip the second test. bShowMessages controls the error
     * dialogs.
     */
    private boolean okStateToRemoveRules(boolean bShowMessages) {
        // Ok to remove rules when not
        // a single disabled rule included
        Object[] selectedValues = this.lstEntries.getSelectedValuesList().toArray();
        if (selectedValues != null) {
            for (int i = 0; i < selectedValues.length; i++) {
                ListGeneralRuleEntry gre = (ListGeneralRuleEntry)selectedValues[i];
                if (!gre.getGeneralRule().isEnabled()) {

                    if (bShowMessages)
                    {
                        String message = SimpleViewPatternRulesSmtpAddressPane.UtilDialogRuleForDisabled;
                        UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
                    }

                    return false;
                }
            }
        }

        // calculate enabled rules number and if " * -> allowall" rule included.
        if (selectedValues != null && selectedValues.length == 1) {
            int enabledRulesNumber = 0;
            GeneralRule starRule = null;

            for (Enumeration e = ((DefaultListModel) this.lstEntries.getModel()).elements(); e.hasMoreElements(); ) {
                ListGeneralRuleEntry gRuleEntry = (ListGeneralRuleEntry) e.nextElement();
                GeneralRule gRule = gRuleEntry.getGeneralRule();

                if (gRule.isEnabled()) {
                    ++enabledRulesNumber;
                }

                // Only a "*" rule whose action is allow is recognised here; the name test alone is
                // not enough.
                if (gRule.getName().equals("*") && gRule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                    starRule = gRule;
                }
            }

            if ((enabledRulesNumber == 1) && (starRule != null)) {

                // The * rule may not be removed when it is
                // the only enabled rule
                if (bShowMessages)
                {
                    String message = SimpleViewPatternRulesSmtpAddressPane.UtilDialogRuleForSimpleView;
                    UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
                }

                return false;
            }
        }


        return true;
    }

    /**
     * The Add button and Enter in Rewrite As share this path: add the rule, then recompute
     * enablement.
     */
    void btnAdd_actionPerformed(ActionEvent e) {
        addPatternRule();
        guiComponentsState();

        return;
    }

    /**
     * Enter in the Pattern field deliberately adds nothing; only the Add button or Enter in
     * Rewrite As does.
     */
    void txtPattern_actionPerformed(ActionEvent e) {
        return;
    }

    void txtRewriteAs_actionPerformed(ActionEvent e) {
        addPatternRule();
        guiComponentsState();

        return;
    }

    /**
     * Checks a selection exists, applies the removal rules with dialogs, and asks for
     * confirmation. It then removes the selected entries and makes sure an enabled rule remains.
     * Any throwable is logged and shown in an error dialog.
     */
    void btnRemove_actionPerformed(ActionEvent e) {
        try {
            if (this.lstEntries.getSelectedValuesList().toArray().length == 0)
                return;
            if (okStateToRemoveRules(true) == false)
                return;
            // Only a result of 1 or -1 cancels; any other return value goes ahead with the
            // removal.
            int choice = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), SimpleViewPatternRulesSmtpAddressPane.UtilDialogSureToRemove, ConfigConst.GENERIC_DIALOG_TITLE);
            // 1 = no, -1 = dialog closed
            if ((choice == 1) || (choice == -1))
                return;
            // Only the list model changes here; the category is updated when syncValuesFromUI
            // runs.
            CommonUtils.removeSelectedFromList(this.lstEntries);

            // Make sure an enabled rule remains in the list.
            int enabledRulesNumber = 0;
            GeneralRule starRule = null;
            DefaultListModel model = (DefaultListModel) this.lstEntries.getModel();

            for (Enumeration en = model.elements(); en.hasMoreElements(); ) {
                ListGeneralRuleEntry gRuleEntry = (ListGeneralRuleEntry) en.nextElement();
                GeneralRule gRule = gRuleEntry.getGeneralRule();

                if (gRule.isEnabled()) {
                    ++enabledRulesNumber;
                }

                if (gRule.getName().equals("*")) {
                    starRule = gRule;
                }
            }

            if (enabledRulesNumber == 0) {
                if (starRule == null) {
                    starRule = createStarRule();
                    model.addElement(new ListGeneralRuleEntry(starRule));
                }

                starRule.setEnabled(true);
            }

            guiComponentsState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }
        return;
    }

    /**
     * Add a new rule from the txtPattern field.
     * If the pattern with replacement is also
     * provided, we will add it as a match-pattern rule.
     */
    private void addPatternRule() {
        // Both fields are trimmed. A non-empty Rewrite As builds a rewrite rule from both values;
        // otherwise the pattern alone builds an allow rule.
        try {
            String pattern = this.txtPattern.getText().trim();
            String replacement = this.txtRewriteAs.getText().trim();

            GeneralRule gRule = null;

            if (! replacement.equals("")) {
                // (pattern, replacement) => match-pattern rule
                gRule = createRewriteAsRule(pattern, replacement);
            } else {
                // pattern => allow rule
                gRule = createAllowRule(pattern);
            }

            // Null means validation failed or the user cancelled. The creator has already shown
            // any dialog, and some empty-input cases return silently.
            if (gRule == null) {
                return;
            }

            ListGeneralRuleEntry newEntry = new ListGeneralRuleEntry(gRule);
            DefaultListModel model = (DefaultListModel) this.lstEntries.getModel();

            // Check for the existance of the entry.
            if (model.contains(newEntry) == true) {
                ListGeneralRuleEntry oldEntry = null;
                int idx = model.indexOf(new ListGeneralRuleEntry(gRule));
                if (idx >= 0)
                    oldEntry = (ListGeneralRuleEntry) model.get(idx);
                // The message names the typed pattern. For a rewrite rule this is not the full
                // "pattern->replacement" rule name.
                String ruleName = Utils.displayRuleName(pattern, 40);
                // A matching disabled rule gets an info dialog pointing to the Advanced view. A
                // matching enabled rule gets an error, and the pattern text is selected for
                // correction. The list is not changed in either case.
                if ((oldEntry != null) && !oldEntry.getGeneralRule().isEnabled()) {
                    // Disabled rule exists, display appropriate message
                    Object[] params = {ruleName};
                    String message = MessageFormat.format(SimpleViewPatternRulesSmtpAddressPane.UtilDialogExists, params);
                    UtilDialog.info(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
                    return;
                } else {
                    Object[] params = {ruleName};
                    String message = MessageFormat.format(SimpleViewPatternRulesSmtpAddressPane.UtilDialogAlreadyUsed, params);
                    UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);

                    // focus and select all text in text field
                    this.txtPattern.requestFocusInWindow();
                    this.txtPattern.selectAll();

                    return;
                }
            }

            // delete the * allow rule if it is the only enabled rule
            int enabledRulesNumber = 0;
            GeneralRule starRule = null;

            for (Enumeration e = model.elements(); e.hasMoreElements(); ) {
                ListGeneralRuleEntry gRuleEntry = (ListGeneralRuleEntry) e.nextElement();
                GeneralRule rule = gRuleEntry.getGeneralRule();

                if (rule.isEnabled())
                    ++enabledRulesNumber;

                if (rule.isEnabled() && rule.getName().equals("*") && rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
                    starRule = rule;
            }

            if ((enabledRulesNumber == 1) && (starRule != null))
                model.removeElement(new ListGeneralRuleEntry(starRule));

            // New rules go to the end of the list, and syncValuesFromUI keeps that order.
            model.addElement(newEntry);

            // empty input fields and selected created entry
            this.txtPattern.setText("");
            this.txtRewriteAs.setText("");

            this.lstEntries.setSelectedValue(newEntry, true);
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
        }

        return;
    }

    /**
     * Create a match-pattern rule that allows traffic from matching
     * pattern passes without modifying it.
     */
    private GeneralRule createAllowRule(String pattern) {
        // Builds an allow rule from a pattern alone. An empty pattern is allowed only after
        // confirmation and becomes the reserved empty rule. Patterns longer than 200 characters
        // and reserved names are refused with an error.
        if (pattern == null) {
            return null;
        }

        pattern = pattern.trim();

        // An empty pattern needs confirmation. If the user agrees, the rule is named
        // PROXY_EMPTY_RULE with an empty match value.
        if (pattern.equals("")) {
            // Empty rule to match everything
            //
            // Check with the user if really want
            // to set the empty rule.
            Object[] params = {ConfigConst.PROXY_EMPTY_RULE};
            String message = MessageFormat.format(SimpleViewPatternRulesSmtpAddressPane.UtilDialogCreateEmptyRule, params);
            int choice = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
            if ((choice == 1) || (choice == -1)) {
                return null;
            }

        }

        // The limit allows exactly 200 characters; 201 is refused, and the pattern field is
        // selected for correction.
        if (pattern.length() > 200) {
            String message = SimpleViewPatternRulesSmtpAddressPane.strCannotMove;
            UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
            // focus and select all text in text field
            this.txtPattern.requestFocusInWindow();
            this.txtPattern.selectAll();
            return null;
        }

        // Typing the reserved empty-rule name itself also needs confirmation, and the rule is then
        // named after that text.
        if (pattern.equals(ConfigConst.PROXY_EMPTY_RULE)) {
            Object[] params = {ConfigConst.PROXY_EMPTY_RULE};
            String message = MessageFormat.format(SimpleViewPatternRulesSmtpAddressPane.UtilDialogReservedEmptyRule, params);
            int choice = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
            if ((choice == 1) || (choice == -1)) {
                return null;
            }
        }

        // Reserved names are refused outright, with no option to continue; the comparison ignores
        // case.
        if (isReservedPattern(pattern) == true) {
            Object[] args = {pattern};
            String msg = MessageFormat.format(SimpleViewPatternRulesSmtpAddressPane.UtilDialogIgnorPatternValue, args);
            UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return null;
        }

        GeneralRule gr = null;
        if (pattern.equals("")) {
            gr = new GeneralRule(ConfigConst.PROXY_EMPTY_RULE);
        } else {
            gr = new GeneralRule(pattern);
        }

        // New allow rules start with alarm and log off. syncValuesFromUI later overwrites these
        // from the matched checkboxes if the rule is enabled.
        gr.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
        gr.setAlarm(false);
        gr.setLog(false);
        gr.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
        gr.setMatchVal(pattern);

        return gr;
    }

    /**
     * Create a match-pattern rule that replaces
     * a string matching the pattern with a
     * specified replacement.
     */
    private GeneralRule createRewriteAsRule(String pattern, String replacement) {
        // Validation runs in order, and the first failure returns null. Blank pattern or
        // replacement returns null silently, so the Add button then appears to do nothing. Next
        // come the 200-character replacement limit, identical values, reserved pattern, inner
        // spaces, and more than one '@'. After that both values are normalised to local@domain and
        // the wildcards are mapped.
        if (pattern == null) {
            return null;
        }

        if (replacement == null) {
            return null;
        }

        pattern = pattern.trim();
        if (pattern.equals("")) {
            return null;
        }

        replacement = replacement.trim();
        if (replacement.equals("")) {
            return null;
        }

        // Only the replacement length is limited here; the pattern has no length check in this
        // method.
        if (replacement.length() > 200) {
            String message = SimpleViewPatternRulesSmtpAddressPane.strMoveCharacters;
            UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
            // focus and select all text in text field
            this.txtRewriteAs.requestFocusInWindow();
            this.txtRewriteAs.selectAll();
            return null;
        }

        // The comparison uses the trimmed text before normalisation, so "a.com" and "*@a.com" are
        // treated as different.
        if (pattern.equals(replacement)) {
            String message = SimpleViewPatternRulesSmtpAddressPane.strBothValueIsSame;
            UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
            return null;
        }

        if (isReservedPattern(pattern) == true) {
            Object[] params = {pattern};
            String message = MessageFormat.format(SimpleViewPatternRulesSmtpAddressPane.UtilDialogReservedWord, params);
            UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
            return null;
        }
        // check pattern and rewriteAs fields, neither value may contain spaces.

        if (pattern.indexOf(" ") >= 0) {
            String message = SimpleViewPatternRulesSmtpAddressPane.UtilDialogSpaceNtAllowed;
            // focus and select all text in text field
            this.txtPattern.requestFocusInWindow();
            this.txtPattern.selectAll();
            UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
            return null;
        }

        if (replacement.indexOf(" ") >= 0) {
            String message = SimpleViewPatternRulesSmtpAddressPane.UtilDialogSpaceNtAllowed;
            // focus and select all text in text field
            this.txtRewriteAs.requestFocusInWindow();
            this.txtRewriteAs.selectAll();
            UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
            return null;
        }

        // Counts '@' characters; one per value is allowed. For example, "a@b@c" gives 2 and is
        // refused.
        int patternStrNum = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char each = pattern.charAt(i);
            if (each == '@') {
                patternStrNum++;
            }
        }

        int replacementStrNum = 0;
        for (int j = 0; j < replacement.length(); j++) {
            char each = replacement.charAt(j);
            if (each == '@') {
                replacementStrNum++;
            }
        }

        if ((patternStrNum > 1) || (replacementStrNum > 1)) {
                String message = SimpleViewPatternRulesSmtpAddressPane.UtilDialogPatten;
                UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
                // Focus goes to the Pattern field when it has the extra '@'; otherwise it goes to
                // Rewrite As.
                if (patternStrNum > 1) {
                    // focus and select all text in text field
                    this.txtPattern.requestFocusInWindow();
                    this.txtPattern.selectAll();
                } else {
                    // focus and select all text in text field
                    this.txtRewriteAs.requestFocusInWindow();
                    this.txtRewriteAs.selectAll();
                }
                return null;
        }

        // Normalize both values to "local@domain" form and map the
        // replacement's '*' wildcards to back-references of the pattern.
        String newPattern = "";
        // The rule name keeps the user's trimmed text, for example "a.com->b.com", while the match
        // value uses the normalised form.
        String finalName = pattern + "->" + replacement;

        // if no @ symbol exists in pattern string,  add *@ before it.
        if (pattern.indexOf("@") == -1) {
           if (pattern.startsWith("*")) {
              if (pattern.length() == 1) {
                  newPattern = "*@"+"*";
              } else {
                  newPattern = "*@" + pattern.substring(1);
              }
           } else {
               newPattern = "*@" + pattern;
           }
        } else {
            if (pattern.startsWith("@")) {
                newPattern = "*" + pattern;
            } else
                newPattern = pattern;
        }

        pattern = newPattern;

        // After normalisation the pattern always contains '@', so the split gives the local part
        // and the domain part.
        String[] array = pattern.split("@", 2);
        // Stars on each side are counted separately; they set how many back-references the
        // replacement may use on that side.
        int patternLeftStarNum = 0;
        if (array[0] != null) {
            for (int k = 0; k < array[0].length(); k++) {
                char each = array[0].charAt(k);
                if (each == '*') {
                    patternLeftStarNum++;
                }
            }
        }

        int patternRightStarNum = 0;
        if (array[1] != null) {
            for (int m = 0; m < array[1].length(); m++) {
               char each = array[1].charAt(m);
               if (each == '*') {
                   patternRightStarNum++;
                }
            }
        }

        // if replacement doesn't have @ symbol, we prepend *@ at the beginning
        if (replacement.indexOf("@") == -1) {
            if (replacement.startsWith("*")) {
                if (replacement.length() == 1) {
                    replacement = "*@" + "*";
                } else {
                    replacement = "*@" + replacement.substring(1);
                }
            } else {
                replacement = "*@" + replacement;
            }
        } else {
            // if @ symbol is at the beginning, we prepend * symbol.
           if (replacement.startsWith("@")) {
               replacement = "*" + replacement;
           }
        }

        StringBuffer replacementBuffer = new StringBuffer();
        String[] delim = replacement.split("@", 2);

        if ((delim[0] == null) || (delim[1] == null)) {
            String repl = replacementBuffer.toString();
            GeneralRule rule = new GeneralRule(finalName);
        // Set Match Type
            rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
            rule.setAlarm(false);
            rule.setLog(false);
        // Set Action Type
            rule.setAction(ConfigConst.PROXY_RULE_ACTION_REPLACE);
        // Set Pattern Value
            rule.setMatchVal(pattern);
        // Set Replacement Value
            rule.setActionVal(repl);
            return rule;
        }

        int index = 0;
        for (int i = 0; i < delim[0].length(); i++) {
            char c = delim[0].charAt(i);
            if (c != '*') {
                replacementBuffer.append(c);
                continue;
            }
            index++;
            if (index <= patternLeftStarNum)
                replacementBuffer.append("\\" + index);
            else
                replacementBuffer.append(c);
        }

        // we append @ symbol
        replacementBuffer.append('@');

        if ((patternRightStarNum == 0) && (delim[1].length() == 1) && (delim[1].charAt(0) == '*')) {
            replacementBuffer.append(array[1]);
        } else {
            // Domain stars continue the numbering after the local-part stars. For example, pattern
            // "*@*.old.com" and replacement "*@*.new.com" give "\1@\2.new.com".
            int index2 = 0;
            for (int k = 0; k < delim[1].length(); k++) {
                char c = delim[1].charAt(k);
                if (c != '*') {
                    replacementBuffer.append(c);
                    continue;
                }
                index2++;
                if (index2 <= patternRightStarNum)
                    replacementBuffer.append("\\" + (index2 + patternLeftStarNum));
                else
                    replacementBuffer.append(c);
            }
        }

        // The rule uses the replace action, the normalised pattern as its match value, and the
        // mapped replacement as its action value. Alarm and log start off until sync.
        GeneralRule rule = new GeneralRule(finalName);

        // Set Match Type
        rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
        rule.setAlarm(false);
        rule.setLog(false);

        // Set Action Type
        rule.setAction(ConfigConst.PROXY_RULE_ACTION_REPLACE);

        // Set Pattern Value
        rule.setMatchVal(pattern);

        // Set Replacement Value
        rule.setActionVal(replacementBuffer.toString());

        return rule;
    }

    /**
     * Intermediate events during a drag are skipped, so enablement is recomputed once for each
     * settled selection.
     */
    void lstEntries_valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }

        guiComponentsState();

        return;
    }

    void cbxMatchedAction_itemStateChanged(ItemEvent e) {
        guiComponentsState();

        return;
    }

    /**
     * Selecting the allow default action disables the default alarm box through
     * guiComponentsState.
     */
    void cbxDefaultAction_itemStateChanged(ItemEvent e) {
        guiComponentsState();

        return;
    }

    /**
     * Check if the passed in pattern value
     * is reserved by the backend config engine.
     *
     * @param pattern value to be checked if
     * reserved by the system.
     */
    private static boolean isReservedPattern(String pattern) {
        // The trimmed value is compared without regard to case against "Default" and the three
        // special rule names, so "default" is also refused. Null is not reserved.
        if (pattern == null) {
            return false;
        }

        pattern = pattern.trim();

        String[] reservedPatterns = {
            "Default",
            ConfigConst.SOURCE_ROUTE_RULE,
            ConfigConst.EIGHT_BIT_CHARACTERS_RULE,
            ConfigConst.MAXIMUM_LENGTH_RULE
        };

        for (int i = 0; i < reservedPatterns.length; i++) {
            if (reservedPatterns[i].equalsIgnoreCase(pattern) == true) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a "*" allow rule with alarm and log off. The enabled flag is not set here, so both
     * callers set it after adding the rule to the list.
     */
    private static GeneralRule createStarRule() {
        GeneralRule rule = new GeneralRule("*");

        // Set Match Type
        rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);

        // Set Pattern Value
        rule.setMatchVal("*");

        // Set Action Type for rule (allow)
        rule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);

        // Set Alarm & Log (None)
        rule.setAlarm(false);
        rule.setLog(false);

        return rule;
    }

    /**
     * Only the Delete key acts. It runs the full Remove path, including the removal rules and the
     * confirmation dialog; the null event is never read there.
     */
    void lstEntries_keyPressed(KeyEvent e) {
        try {
            if (e.getKeyCode() != KeyEvent.VK_DELETE) {
                return;
            }

            btnRemove_actionPerformed(null);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return;
    }

    /**
     * Draws each entry as its rule name. Disabled rules use an italic font and the disabled look.
     */
    private class CustomizedListCellRenderer extends DefaultListCellRenderer {

        // By default, disabled rule renderer the
        // same font as enabled rule. We want
        // to render the disabled rule differently
        Font normalFont = (new JLabel()).getFont();
        /**
         * Both fonts are derived once per renderer from a new JLabel's default font, keeping its
         * family and size.
         */
        Font italicFont = new Font(normalFont.getName(), Font.ITALIC, normalFont.getSize());

        public CustomizedListCellRenderer() {
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The superclass sets up the selection colours and focus state first; the text, font
            // and enabled state are then overridden.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            // Values that are not ListGeneralRuleEntry fall back to their toString text with the
            // superclass font.
            if (value instanceof ListGeneralRuleEntry) {
                ListGeneralRuleEntry wrapper = (ListGeneralRuleEntry) value;
                GeneralRule gr = wrapper.getGeneralRule();

                if (gr.isEnabled()) {
                    setFont(this.normalFont);
                } else {
                    setFont(this.italicFont);
                }

                setText(gr.getName());
                setEnabled(gr.isEnabled());
            } else {
                setText(value.toString());
            }

            return this;
        }
    }

}
