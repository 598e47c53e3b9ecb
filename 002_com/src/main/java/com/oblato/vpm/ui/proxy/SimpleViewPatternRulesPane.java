/*
 * Provides a Swing panel for editing one proxy rule category in a simple view. The panel shows a
 * list of pattern rules with an input row for adding or removing them. One shared matched action,
 * alarm and log setting is applied to every enabled rule, and a separate setting covers traffic
 * that no rule matches. A caller loads a RulesCategoryObj with setPatternEntries, may check the
 * chosen actions against the antivirus license with validateValues, and writes the edits back with
 * syncValuesFromUI. Every listener funnels into guiComponentsState, which recomputes which
 * controls are enabled from the current list, selection and combo values. All user-visible strings
 * are static and are resolved once at class load, before any instance builds its widgets.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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

public class SimpleViewPatternRulesPane extends JPanel {
    static Logger logger = Logger.getLogger(SimpleViewPatternRulesPane.class);

    /**
     * Choices for the "If matched" combo; a non-null array passed to a constructor replaces this
     * default list of four actions.
     */
    private String[] actionChoices = new String[] {
            ConfigConst.PROXY_RULE_ACTION_ALLOW,
            ConfigConst.PROXY_RULE_ACTION_DENY,
            ConfigConst.PROXY_RULE_ACTION_DROP,
            ConfigConst.PROXY_RULE_ACTION_BLOCK
    }; //$NON-NLS-*$

    /**
     * Choices for the "None matched" combo, replaced the same way as actionChoices;
     * setPatternEntries may add a missing stored action to the combo model without changing this
     * array.
     */
    private String[] defaultActionChoices = new String[] {
            ConfigConst.PROXY_RULE_ACTION_ALLOW,
            ConfigConst.PROXY_RULE_ACTION_DENY,
            ConfigConst.PROXY_RULE_ACTION_DROP,
            ConfigConst.PROXY_RULE_ACTION_BLOCK
    };
    /**
     * Master switch for the controls, true by default; guiComponentsState reads it as the baseline
     * before applying its finer rules.
     */
    private boolean enabledState = true;
    /**
     * Category being edited; it stays null until setPatternEntries runs, and while it is null
     * syncValuesFromUI does nothing.
     */
    private RulesCategoryObj rulesCategoryObj;
    /**
     * Only handed to the list renderer, where a POP3 action object changes how three named rules
     * are labelled.
     */
    private ProxyActionObj proxyObj = null;

    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    /**
     * Loaded in the static block; if loading fails, it stays null and the English defaults remain
     * in effect.
     */
    static ResourceBundle res = null;

    /**
     * These strings are static and are filled in by the static block before any constructor runs,
     * so the instance field initializers below (for example new JButton(AddBtn)) already see the
     * localized text.
     */
    private static String AddBtn;
    private static String RemoveBtn;
    private static String MatchedActionLbl;
    private static String DefaultActionLbl;
    private static String ckbAlarm;
    private static String cbklog;
    private static String PatternLbl;
    private static String patternMatchTypeTxt;
    private static String ipv4AddressMatchTypeTxt;
    private static String UtilDialogMatchedAction;
    private static String UtilDialogNoGateWayAntiVirus;
    private static String strSimpleView;
    private static String strActionTake;
    private static String UtilDialogDisabledRuled;
    private static String UtilDialogSureToRemove;
    private static String UtilDialogEmptyRule;
    private static String strRuleSize;
    private static String UtilDialogReserved;
    private static String UtilDialogDefaultIsRes;
    private static String UtilDialogDisabled;
    private static String UtilDialogRuleUsed;
    private static String strVB;
    private static String strGAV;
    private static String invalidIPAddressMsg;

    private JTextField txtPattern = new JTextField("");
    private JList lstEntries = new JList();
    private JButton btnAdd = new JButton(AddBtn);
    private JScrollPane scpLists = new JScrollPane();
    private JButton btnRemove = new JButton(RemoveBtn);
    private JLabel lblMatchedAction = new JLabel(MatchedActionLbl);
    private JComboBox cbxMatchedAction = new JComboBox();
    private JComboBox cbxDefaultAction = new JComboBox();
    private JLabel lblDefaultAction = new JLabel(DefaultActionLbl);
    private JCheckBox ckbMatchedAlarm = new JCheckBox(ckbAlarm);
    private JCheckBox ckbDefaultAlarm = new JCheckBox(ckbAlarm);
    private JCheckBox ckbMatchedLog = new JCheckBox(cbklog);
    private JCheckBox ckbDefaultLog = new JCheckBox(cbklog);
    private JLabel lblPattern = new JLabel(PatternLbl);

    /**
     * Its two items are the localized type names, and the same strings serve as the CardLayout
     * keys in pnlMatchTypeCard, so guiComponentsState can pick the card from the selected item
     * text.
     */
    private JComboBox cbxMatchType = new JComboBox(new String[] { patternMatchTypeTxt, ipv4AddressMatchTypeTxt });
    private JPanel pnlMatchTypeCard = new JPanel(new CardLayout());
    private JTextField txtIPv4Addr = new IPTextField();

    /**
     * Service name substituted as {1} in the missing-feature messages of validateValues;
     * initialize sets it to strGAV again.
     */
    private String avService = strGAV;
    /**
     * When true, jbInit leaves the alarm checkboxes out of the layout, but they still exist and
     * syncValuesFromUI still reads their state.
     */
    private boolean hideAlarm = false;
    /**
     * Enables the pattern/IPv4 type combo and card panel in jbInit, plus its extra listeners in
     * initialize.
     */
    private boolean supportIPv4MatchType = false;
    private boolean showIPv4InfoText = false;

    static {
        // Defaults are assigned before the bundle is loaded, so a failing bundle lookup still
        // leaves every string usable; any Throwable is only logged so that class loading still
        // succeeds.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * English fallback text; the {0}/{1} placeholders and doubled quotes follow MessageFormat
     * syntax, since these strings are later formatted with it.
     */
    private static void resourceDefaults() {
        AddBtn = "Add"; //$NON-NLS-1$
        RemoveBtn = "Remove";
        MatchedActionLbl = "If matched:";
        DefaultActionLbl = "None matched:";
        ckbAlarm = "Alarm";
        cbklog = "Log";
        PatternLbl = "Pattern:";
        patternMatchTypeTxt = "Pattern";
        ipv4AddressMatchTypeTxt = "IPv4 Address";
        UtilDialogMatchedAction = "The matched action cannot be \"{0}\" because \nthere is no {1} feature key.";
        UtilDialogNoGateWayAntiVirus = "The default action cannot be \"{0}\" because \nthere is no {1} feature key.";
        strSimpleView = "Rules (simple view)";
        strActionTake = "Actions to take";
        UtilDialogDisabledRuled = "Do not allow the removal of disabled rules in Simple View.";
        UtilDialogSureToRemove = "Are you sure you want to remove?";
        UtilDialogEmptyRule = "Are you sure you want to create an empty rule ''{0}''?";
        strRuleSize = "Rules cannot have more than 200 characters.";
        UtilDialogReserved = "''{0}'' is a reserved empty rule name. Are you sure you want to use this name?";
        UtilDialogDefaultIsRes = "Default is a reserved word.";
        UtilDialogDisabled = "The rule ''{0}'' exists but disabled.\nTo enable the rule, please change view to the Advanced view \nand enable it.";
        UtilDialogRuleUsed = "The rule ''{0}'' is already used by one of the patterns.";
        strVB = "VirusBlocker";
        strGAV = "Gateway AntiVirus";
        invalidIPAddressMsg = "Invalid IP address.";
    }

    /**
     * Each key overrides its default only when the lookup returns non-null, so a bundle that lacks
     * some keys mixes localized and English text; a Throwable aborts the remaining lookups but
     * leaves the strings already set.
     */
    private static void initLocalization() {
        try {
            String str = LocalizeUtils.getResStr(res, "ui.addBtn");
            if (str != null) {
                AddBtn = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.strGAV");
            if (str != null) {
                strGAV = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if (str != null) {
                RemoveBtn = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.MatchedActionLbl");
            if (str != null) {
                MatchedActionLbl = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.lblNoneMatched");
            if (str != null) {
                DefaultActionLbl = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
            if (str != null) {
                ckbAlarm = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
            if (str != null) {
                cbklog = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.patternLbl");
            if (str != null) {
                PatternLbl = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.patternMatchTypeTxt");
            if (str != null) {
                patternMatchTypeTxt = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.ipv4AddressMatchTypeTxt");
            if (str != null) {
                ipv4AddressMatchTypeTxt = str;
            }
            str = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesPane.msg.UtilDialogMatchedAction");
            if (str != null) {
                UtilDialogMatchedAction = str;
            }
            str = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesPane.msg.UtilDialogNoGateWayAntiVirus");
            if (str != null) {
                UtilDialogNoGateWayAntiVirus = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.strTitleSimpleView");
            if (str != null) {
                strSimpleView = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.strTitleActionToTake");
            if (str != null) {
                strActionTake = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.UtilDialogRuleForDisabled");
            if (str != null) {
                UtilDialogDisabledRuled = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.UtilDialogSureToRemove");
            if (str != null) {
                UtilDialogSureToRemove = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.UtilDialogEmptyRule");
            if (str != null) {
                UtilDialogEmptyRule = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.cantExceed200Chars");
            if (str != null) {
                strRuleSize = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.reservedEmptyRuleName");
            if (str != null) {
                UtilDialogReserved = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.UtilDialogDefaultIsRes");
            if (str != null) {
                UtilDialogDefaultIsRes = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.UtilDialogDisabled");
            if (str != null) {
                UtilDialogDisabled = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.UtilDialogRuleUsed");
            if (str != null) {
                UtilDialogRuleUsed = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.invalidIPAddressMsg");
            if (str != null) {
                invalidIPAddressMsg = str;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Uses the default action lists, no proxy object, and all three optional features off.
     */
    public SimpleViewPatternRulesPane() {
        this(null, null);
    }

    public SimpleViewPatternRulesPane(String[] actionChoices, String[] defaultActionChoices) {
        this(actionChoices, defaultActionChoices, null, false, false, false);
    }

    public SimpleViewPatternRulesPane(String[] actionChoices, String[] defaultActionChoices, ProxyActionObj proxyObj) {
        this(actionChoices, defaultActionChoices, proxyObj, false, false, false);
    }

    /**
     * Stores the options before building the UI, because jbInit and initialize branch on hideAlarm
     * and supportIPv4MatchType. The order jbInit, then initialize, then guiComponentsState
     * matters: the layout exists first, then models and listeners, then the enabled states. An
     * exception is logged and the half-built pane is still returned.
     */
    public SimpleViewPatternRulesPane(String[] actionChoices, String[] defaultActionChoices, ProxyActionObj proxyObj,
            boolean hideAlarm, boolean supportIPv4MatchType, boolean showIPv4InfoText) {
        this.proxyObj = proxyObj;
        if (actionChoices != null) {
            this.actionChoices = actionChoices;
        }
        if (defaultActionChoices != null) {
            this.defaultActionChoices = defaultActionChoices;
        }
        this.hideAlarm = hideAlarm;
        this.supportIPv4MatchType = supportIPv4MatchType;
        this.showIPv4InfoText = showIPv4InfoText;
        try {
            jbInit();
            initialize();
            guiComponentsState();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Only stores the flag; the controls change at the next guiComponentsState call, for example
     * from setPatternEntries or a list event. Use enableUI for an immediate effect.
     */
    public void setEnabledState(boolean state) {
        enabledState = state;
    }

    public boolean getEnabledState() {
        return enabledState;
    }

    /**
     * Stores the flag and reapplies the enabled states right away.
     */
    public void enableUI(boolean enable) {
        enabledState = enable;
        guiComponentsState();
    }

    /**
     * Returns false and shows an error if the antivirus feature is unavailable while a scan action
     * is selected; template mode skips both checks. If the license query throws, avStatus stays
     * -1, which is handled the same as a missing feature.
     */
    public boolean validateValues(IPropertyManager manager) {

        int avStatus = -1;
        try {
            avStatus = manager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_AV);
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error("Error occurred while getting AV feature status.", e); //$NON-NLS-*$
        }
        // Only a negative status triggers the checks, so any status of zero or higher accepts
        // every action. The matched combo is checked before the default combo, and only the first
        // violation is reported.
        if (avStatus < 0) {
            Object action = cbxMatchedAction.getSelectedItem();
            if (action.equals(ConfigConst.PROXY_RULE_ACTION_SCAN)) {
                if (!manager.isTemplateMode()) {
                    Object[] args = { action, avService };
                    String msg = MessageFormat.format(UtilDialogMatchedAction, args);
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }

            action = cbxDefaultAction.getSelectedItem();
            if (action.equals(ConfigConst.PROXY_RULE_ACTION_SCAN)) {
                if (!manager.isTemplateMode()) {
                    Object[] args = { action, avService };
                    String msg = MessageFormat.format(UtilDialogNoGateWayAntiVirus, args);
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Writes the panel state back into rulesCategoryObj. Enabled rules take the shared matched
     * action, alarm and log settings, while disabled rules keep their own. Then the original rules
     * list is reconciled with the UI list in place: rules that are no longer listed are removed,
     * and new ones are appended. Example: an original list [A, B, C] and a UI list [A, C, D] give
     * [A, C] after removal and [A, C, D] after the append. Surviving rules keep their original
     * order.
     */
    public void syncValuesFromUI() {
        if (rulesCategoryObj == null) {
            return;
        }

        ArrayList newRulesList = new ArrayList();
        String matchAction = (String)cbxMatchedAction.getSelectedItem();
        // A null selection is written as an empty string, so no rule is given a null action.
        if (matchAction == null) {
            matchAction = ""; //$NON-NLS-*$
        }
        boolean matchAlarm = ckbMatchedAlarm.isSelected();
        boolean matchLog = ckbMatchedLog.isSelected();

        DefaultListModel model = (DefaultListModel)lstEntries.getModel();
        Enumeration enumList = model.elements();
        while (enumList.hasMoreElements()) {
            ListGeneralRuleEntry entry = (ListGeneralRuleEntry)enumList.nextElement();
            GeneralRule rule = entry.getGeneralRule();
            // Disabled rules are carried over unchanged; simple view can only change them through
            // the Advanced view.
            if (rule.isEnabled()) {
                rule.setAction(matchAction);
                rule.setAlarm(matchAlarm);
                rule.setLog(matchLog);
            }

            newRulesList.add(rule);
        }

        // The default-action setting is written from its own combo and checkboxes, independent of
        // whether any rules exist.
        rulesCategoryObj.getDefActionSetting().setAction((String)cbxDefaultAction.getSelectedItem());
        rulesCategoryObj.getDefActionSetting().setAlarm(ckbDefaultAlarm.isSelected());
        rulesCategoryObj.getDefActionSetting().setLog(ckbDefaultLog.isSelected());

        // Removal candidates are collected first and removed in a second pass, because removing
        // from origRulesList while iterating over it would break the iterator.
        ArrayList removeRulesList = new ArrayList();
        ArrayList origRulesList = rulesCategoryObj.getRulesList();
        Iterator iter = origRulesList.iterator();
        while (iter.hasNext()) {
            Object origRule = iter.next();
            if (!newRulesList.contains(origRule)) {
                removeRulesList.add(origRule);
            }
        }

        iter = removeRulesList.iterator();
        while (iter.hasNext()) {
            Object removeRule = iter.next();
            origRulesList.remove(removeRule);
        }

        // The add pass runs after the removals, so contains checks against the trimmed list;
        // matching relies on GeneralRule equality.
        ArrayList addRulesList = new ArrayList();
        iter = newRulesList.iterator();
        while (iter.hasNext()) {
            Object newRule = iter.next();
            if (!origRulesList.contains(newRule)) {
                addRulesList.add(newRule);
            }
        }

        iter = addRulesList.iterator();
        while (iter.hasNext()) {
            Object addRule = iter.next();
            origRulesList.add(addRule);
        }
    }

    /**
     * Loads a category into the panel. The category must be non-null, or the assertion fails. The
     * list shows one wrapper per rule in stored order. The matched controls are seeded from the
     * first enabled rule, or from the category's default setting if no rule is enabled. A stored
     * action missing from a combo's choices is appended to that combo's model, so that it can
     * still be selected.
     */
    public void setPatternEntries(RulesCategoryObj rulesCatObj) {
        Assert.isTrue(rulesCatObj != null);
        this.rulesCategoryObj = rulesCatObj;

        DefaultListModel model = new DefaultListModel();
        ArrayList rulesList = rulesCatObj.getRulesList();
        Iterator iter = rulesList.iterator();
        while (iter.hasNext()) {
            GeneralRule rule = (GeneralRule)iter.next();
            model.addElement(new ListGeneralRuleEntry(rule));
        }
        lstEntries.setModel(model);

        // These fallbacks matter when every rule is disabled: the matched controls then mirror the
        // default setting instead of keeping stale values.
        String firstAction = rulesCatObj.getDefActionSetting().getAction();
        boolean firstAlarm = rulesCatObj.getDefActionSetting().isAlarm();
        boolean firstLog = rulesCatObj.getDefActionSetting().isLog();
        // With an empty list the matched controls are left as they are; guiComponentsState
        // disables them anyway.
        if (model.getSize() > 0) {
            Enumeration enumList = model.elements();
            while (enumList.hasMoreElements()) {
                ListGeneralRuleEntry entry = (ListGeneralRuleEntry)enumList.nextElement();
                if (entry.getGeneralRule().isEnabled()) {
                    firstAction = entry.getGeneralRule().getAction();
                    firstAlarm = entry.getGeneralRule().isAlarm();
                    firstLog = entry.getGeneralRule().isLog();
                    break;
                }
            }

            // The check runs against actionChoices, not against the combo's current model.
            // Example: if actionChoices holds the four standard actions and the first enabled
            // rule's action is not among them, the combo gets a five-item model ending with that
            // action.
            ArrayList list = new ArrayList(Arrays.asList(actionChoices));
            if (!list.contains(firstAction)) {
                //this case shouldn't happen. But if it does... patch it.
                logger.warn("Category: " + rulesCatObj.getRuleCategory() + ", action: " + firstAction
                        + " is not a valid action choice for Matched combobox, add to the choices...");
                list.add(firstAction);
                cbxMatchedAction.setModel(new DefaultComboBoxModel(list.toArray()));
            }
            cbxMatchedAction.setSelectedItem(firstAction);
            ckbMatchedAlarm.setSelected(firstAlarm);
            ckbMatchedLog.setSelected(firstLog);
        }

        // The default combo is always reloaded, even when the category has no rules.
        String defaultAction = rulesCatObj.getDefActionSetting().getAction();
        ArrayList list = new ArrayList(Arrays.asList(defaultActionChoices));
        if (!list.contains(defaultAction)) {
            //this case shouldn't happen. But if it does... patch it.
            logger.warn("Category: " + rulesCatObj.getRuleCategory() + ", action: " + defaultAction
                    + " is not a valid action choice for Non Matched combobox, add to the choices...");
            list.add(defaultAction);
            cbxDefaultAction.setModel(new DefaultComboBoxModel(list.toArray()));
        }
        cbxDefaultAction.setSelectedItem(defaultAction);
        ckbDefaultAlarm.setSelected(rulesCatObj.getDefActionSetting().isAlarm());
        ckbDefaultLog.setSelected(rulesCatObj.getDefActionSetting().isLog());

        // Called last so that the enabled states reflect the newly loaded list and selections.
        guiComponentsState();
    }

    /**
     * Builds the fixed layout. The rule list fills a titled "simple view" box with the input row
     * below it, and a titled "actions" box at the bottom holds the matched and default action
     * rows. The listeners are attached at the end, after all components are in place.
     */
    private void jbInit() throws Exception {
        scpLists.getViewport().add(lstEntries, null);
        UIUtils.smallButton(btnAdd);
        UIUtils.smallButton(btnRemove);

        this.setLayout(new BorderLayout());

        JPanel rulePanelPanel = new JPanel(new BorderLayout(0, 5));
        this.add(rulePanelPanel, BorderLayout.CENTER);

        JPanel rightPanel = new JPanel();
        rulePanelPanel.add(rightPanel, BorderLayout.CENTER);
        rightPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(148, 145, 140)), strSimpleView), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
        rightPanel.setLayout(new BorderLayout(0, 6));
        rightPanel.add(scpLists, BorderLayout.CENTER);

        JPanel controlRightPanel = new JPanel();
        rightPanel.add(controlRightPanel, BorderLayout.SOUTH);

        // In IPv4 mode, the input row puts the type combo and a card panel holding the pattern
        // field and the IPv4 field before the buttons. Otherwise, a plain "Pattern:" label and
        // text field are used.
        if (supportIPv4MatchType) {
            controlRightPanel.setLayout(new BorderLayout(0, 5));
            JPanel pnlTop = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            controlRightPanel.add(pnlTop, BorderLayout.NORTH);

            Dimension cbxPreferredSize = cbxMatchType.getPreferredSize();
            // The type combo's width is fixed at 125 pixels while its natural height is kept, so
            // both item texts fit without the row resizing.
            Dimension newSize = new Dimension(125, cbxPreferredSize.height);
            cbxMatchType.setPreferredSize(newSize);
            cbxMatchType.setMinimumSize(newSize);
            cbxMatchType.setSelectedIndex(0);

            // Card names are the same localized strings as the combo items, which lets
            // guiComponentsState switch cards by the selected text.
            pnlMatchTypeCard.add(txtPattern, patternMatchTypeTxt);
            pnlMatchTypeCard.add(txtIPv4Addr, ipv4AddressMatchTypeTxt);
            pnlTop.add(cbxMatchType);
            pnlTop.add(Box.createHorizontalStrut(11));
            pnlTop.add(pnlMatchTypeCard);
            pnlTop.add(Box.createHorizontalStrut(11));
            pnlTop.add(btnAdd);
            pnlTop.add(Box.createHorizontalStrut(5));
            pnlTop.add(btnRemove);
        }
        else {
            controlRightPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
            controlRightPanel.add(lblPattern);
            controlRightPanel.add(Box.createHorizontalStrut(11));
            controlRightPanel.add(txtPattern);
            controlRightPanel.add(Box.createHorizontalStrut(11));
            controlRightPanel.add(btnAdd);
            controlRightPanel.add(Box.createHorizontalStrut(5));
            controlRightPanel.add(btnRemove);
        }
        Dimension preferredSize = txtPattern.getPreferredSize();
        // Gives the pattern field a fixed 165-pixel width at its natural height, in both layouts,
        // since FlowLayout uses preferred sizes.
        txtPattern.setPreferredSize(new Dimension(165, preferredSize.height));

        JPanel actionPanelPanel = new JPanel();
        rulePanelPanel.add(actionPanelPanel, BorderLayout.SOUTH);
        actionPanelPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(148, 145, 140)), strActionTake), BorderFactory.createEmptyBorder(0, 6, 2, 5)));
        actionPanelPanel.setLayout(new SpringLayout());
        // The number of components added must equal rows × columns in makeCompactGrid. Here there
        // are 14 components in two rows of 7 (label, combo, strut, alarm, strut, log, glue), and
        // with hideAlarm there are 10 in two rows of 5.
        if (!hideAlarm) {
            actionPanelPanel.add(lblMatchedAction);
            actionPanelPanel.add(cbxMatchedAction);
            actionPanelPanel.add(Box.createHorizontalStrut(5));
            actionPanelPanel.add(ckbMatchedAlarm);
            actionPanelPanel.add(Box.createHorizontalStrut(5));
            actionPanelPanel.add(ckbMatchedLog);
            actionPanelPanel.add(Box.createHorizontalGlue());
            actionPanelPanel.add(lblDefaultAction);
            actionPanelPanel.add(cbxDefaultAction);
            actionPanelPanel.add(Box.createHorizontalStrut(5));
            actionPanelPanel.add(ckbDefaultAlarm);
            actionPanelPanel.add(Box.createHorizontalStrut(5));
            actionPanelPanel.add(ckbDefaultLog);
            actionPanelPanel.add(Box.createHorizontalGlue());
            SpringUtilities.makeCompactGrid(actionPanelPanel, 2, 7, 0, 0, 11, 3);
        }
        else {
            actionPanelPanel.add(lblMatchedAction);
            actionPanelPanel.add(cbxMatchedAction);
            actionPanelPanel.add(Box.createHorizontalStrut(5));
            actionPanelPanel.add(ckbMatchedLog);
            actionPanelPanel.add(Box.createHorizontalGlue());
            actionPanelPanel.add(lblDefaultAction);
            actionPanelPanel.add(cbxDefaultAction);
            actionPanelPanel.add(Box.createHorizontalStrut(5));
            actionPanelPanel.add(ckbDefaultLog);
            actionPanelPanel.add(Box.createHorizontalGlue());
            SpringUtilities.makeCompactGrid(actionPanelPanel, 2, 5, 0, 0, 11, 3);
        }
        Dimension cbPreferedSize = cbxMatchedAction.getPreferredSize();
        // Both action combos get a preferred width of 50 pixels, keeping the grid narrow; only
        // their height stays natural.
        cbxMatchedAction.setPreferredSize(new Dimension(50, cbPreferedSize.height));

        Dimension cbPreferedSize2 = cbxDefaultAction.getPreferredSize();
        cbxDefaultAction.setPreferredSize(new Dimension(50, cbPreferedSize2.height));

        // Narrow horizontal margins keep the checkboxes compact within the grid cells.
        ckbMatchedAlarm.setMargin(new Insets(0, 2, 0, 2));
        ckbMatchedLog.setMargin(new Insets(0, 2, 0, 2));
        ckbDefaultAlarm.setMargin(new Insets(0, 2, 0, 2));
        ckbDefaultLog.setMargin(new Insets(0, 2, 0, 2));

        lblMatchedAction.setHorizontalAlignment(SwingConstants.TRAILING);
        lblDefaultAction.setHorizontalAlignment(SwingConstants.TRAILING);

        cbxDefaultAction.addItemListener(new SimpleViewPatternRulesPane_cbxDefaultAction_itemAdapter(this));
        cbxMatchedAction.addItemListener(new SimpleViewPatternRulesPane_cbxMatchedAction_itemAdapter(this));
        btnRemove.addActionListener(new SimpleViewPatternRulesPane_btnRemove_actionAdapter(this));
        btnAdd.addActionListener(new SimpleViewPatternRulesPane_btnAdd_actionAdapter(this));
        lstEntries.addListSelectionListener(new SimpleViewPatternRulesPane_lstEntries_listSelectionAdapter(this));
        txtPattern.addActionListener(new SimpleViewPatternRulesPane_txtPattern_actionAdapter(this));
        lstEntries.addKeyListener(new SimpleViewPatternRulesPane_lstEntries_keyAdapter(this));
    }

    /**
     * Installs the combo models from the chosen action arrays, sets the list renderer and an empty
     * list model, and wires the listeners that are not handled by adapter classes. It must run
     * after jbInit, because it relies on the components already placed.
     */
    private void initialize() {

        avService = strGAV;
        cbxMatchedAction.setModel(new DefaultComboBoxModel(actionChoices));
        cbxDefaultAction.setModel(new DefaultComboBoxModel(defaultActionChoices));

        // The renderer needs proxyObj, which is why it is set here rather than in a field
        // initializer.
        lstEntries.setCellRenderer(new CustomizedListCellRenderer(proxyObj));
        lstEntries.setModel(new DefaultListModel());

        // Any insert or removal in the pattern text recomputes the control states; changedUpdate
        // covers attribute changes only, so it does nothing.
        DocumentListener docAdapter = new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {

                guiComponentsState();
            }

            public void removeUpdate(DocumentEvent e) {

                guiComponentsState();
            }
        };
        txtPattern.getDocument().addDocumentListener(docAdapter);
        // Enter in the IPv4 field adds a rule the same way as the Add button, and choosing a type
        // in the combo switches the visible card through guiComponentsState.
        if (supportIPv4MatchType) {
            txtIPv4Addr.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    addPattern();
                }
            });
            cbxMatchType.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {

                    // A selection change fires both a DESELECTED and a SELECTED event; reacting
                    // only to SELECTED refreshes once per change.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        guiComponentsState();
                    }
                }
            });
        }
    }

    /**
     * Central state refresh, called by the constructor, setPatternEntries, enableUI and every
     * listener. All controls first follow enabledState; when it is true, finer rules then disable
     * some of them again. Their order matters: the empty-list check follows the matched Allow
     * rule, so with an empty list and a matched action of Deny the alarm box is enabled and then
     * disabled again.
     */
    protected void guiComponentsState() {
        lstEntries.setEnabled(enabledState);
        lblPattern.setEnabled(enabledState);
        txtPattern.setEnabled(enabledState);
        btnAdd.setEnabled(enabledState);
        btnRemove.setEnabled(enabledState);
        lblMatchedAction.setEnabled(enabledState);
        cbxMatchedAction.setEnabled(enabledState);
        ckbMatchedAlarm.setEnabled(enabledState);
        ckbMatchedLog.setEnabled(enabledState);
        lblDefaultAction.setEnabled(enabledState);
        cbxDefaultAction.setEnabled(enabledState);
        ckbDefaultAlarm.setEnabled(enabledState);
        ckbDefaultLog.setEnabled(enabledState);

        // Shows the pattern card only when the selected type text equals the pattern label; any
        // other value, including null, shows the IPv4 card.
        if (supportIPv4MatchType) {
            txtIPv4Addr.setEnabled(enabledState);
            CardLayout cl = (CardLayout)pnlMatchTypeCard.getLayout();
            String selectedItem = (String)cbxMatchType.getSelectedItem();
            if (selectedItem != null && selectedItem.equals(patternMatchTypeTxt)) {
                cl.show(pnlMatchTypeCard, patternMatchTypeTxt);
            }
            else {
                cl.show(pnlMatchTypeCard, ipv4AddressMatchTypeTxt);
            }
        }
        if (this.enabledState) {
            boolean addPatternButtonEnabled = false;
            if (!txtPattern.getText().trim().equals("")) { //$NON-NLS-*$
                addPatternButtonEnabled = true;
            }

            // Remove is usable only when something is selected and no selected rule is disabled,
            // matching the refusal in btnRemove_actionPerformed.
            if (lstEntries.getSelectedValuesList().toArray().length == 0) {
                btnRemove.setEnabled(false);
            }
            else {
                btnRemove.setEnabled(!disabledRulesSelected());
            }

            Object matchedAction = cbxMatchedAction.getSelectedItem();
            // Allow has no alarm: the box is cleared as well as disabled, so syncValuesFromUI and
            // addPattern read false for it.
            if (matchedAction instanceof String && matchedAction.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                ckbMatchedAlarm.setSelected(false);
                ckbMatchedAlarm.setEnabled(false);
            }
            else {
                ckbMatchedAlarm.setEnabled(true);
            }

            // With no rules there is nothing for the matched action to apply to, so its label,
            // combo and checkboxes are all disabled.
            if (lstEntries.getModel().getSize() == 0) {
                lblMatchedAction.setEnabled(false);
                cbxMatchedAction.setEnabled(false);
                ckbMatchedAlarm.setEnabled(false);
                ckbMatchedLog.setEnabled(false);
            }

            // Same Allow rule as above, applied to the none-matched alarm.
            Object defaultAction = cbxDefaultAction.getSelectedItem();
            if (defaultAction instanceof String && defaultAction.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                ckbDefaultAlarm.setSelected(false);
                ckbDefaultAlarm.setEnabled(false);
            }
            else {
                ckbDefaultAlarm.setEnabled(true);
            }
        }
    }

    /**
     * Returns true as soon as one selected entry wraps a disabled rule, and false for an empty
     * selection.
     */
    private boolean disabledRulesSelected() {
        boolean isDisabledSelected = false;

        Object[] objList = lstEntries.getSelectedValuesList().toArray();
        if ((objList == null) || (objList.length <= 0)) {
            return isDisabledSelected;
        }

        for (int i = 0; i < objList.length; i++) {
            if (!((ListGeneralRuleEntry)objList[i]).getGeneralRule().isEnabled()) {
                isDisabledSelected = true;
                break;
            }
        }

        return isDisabledSelected;
    }

    /**
     * Button handler; validation and insertion happen in addPattern.
     */
    void btnAdd_actionPerformed(ActionEvent ae) {
        String pattern = txtPattern.getText();
        addPattern();
    }

    /**
     * Enter in the pattern text field adds the pattern just like the Add button.
     */
    void txtPattern_actionPerformed(ActionEvent ae) {
        addPattern();
    }

    /**
     * Removes the selected entries from the list model only; the category itself changes later, in
     * syncValuesFromUI. It does nothing without a selection, refuses if any selected rule is
     * disabled, and asks for confirmation, treating a closed dialog as No. Errors are logged and
     * shown in a dialog.
     */
    void btnRemove_actionPerformed(ActionEvent ae) {
        try {
            if (lstEntries.getSelectedValuesList().toArray().length == 0) {
                return;
            }

            if (disabledRulesSelected()) {
                String errorMsg = UtilDialogDisabledRuled;
                UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            int answer = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
                    UtilDialogSureToRemove, ConfigConst.GENERIC_DIALOG_TITLE);
            if ((answer == JOptionPane.NO_OPTION) || (answer == JOptionPane.CLOSED_OPTION)) {
                return;
            }

            CommonUtils.removeSelectedFromList(lstEntries);
            guiComponentsState();
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * Validates the input and adds a new enabled pattern rule to the list model. The rule is
     * created with the current matched action, alarm and log settings. The checks run in order:
     * IPv4 syntax, empty input, length limit, reserved empty-rule name, "Default", and duplicates.
     * Any rejected or declined step returns without changing the list. Example: input "  *.exe "
     * is trimmed to "*.exe", which becomes both the rule name and the match value.
     */
    private void addPattern() {
        try {
            String pattern = null;
            // Index 1 is the IPv4 item of cbxMatchType, so its text is checked with
            // IpHelper.isValidIp before the shared checks; the pattern field is not consulted in
            // this case.
            if (supportIPv4MatchType && cbxMatchType.getSelectedIndex() == 1) {
                pattern = txtIPv4Addr.getText();
                if (!IpHelper.isValidIp(pattern)) {
                    UtilDialog.error(getTopLevelAncestor(), invalidIPAddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return;
                }
            }
            else {
                pattern = txtPattern.getText();
            }
            if ((pattern == null)) {
                return;
            }

            String pat = pattern.trim();
            // Empty input is allowed after confirmation and becomes a rule named PROXY_EMPTY_RULE
            // with an empty match value.
            if (pat.equals("")) { //$NON-NLS-*$
                Object[] args = { ConfigConst.PROXY_EMPTY_RULE };
                String msg = MessageFormat.format(UtilDialogEmptyRule, args);
                int answer = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
                        msg, ConfigConst.GENERIC_DIALOG_TITLE);
                if ((answer == JOptionPane.NO_OPTION) || (answer == JOptionPane.CLOSED_OPTION)) {
                    return;
                }
            }

            // The limit applies to the trimmed text, so 200 characters pass and 201 are rejected;
            // focus returns to the pattern field with its text selected.
            if (pat.length() > 200) {
                String errorMsg = strRuleSize;
                UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtPattern.requestFocusInWindow();
                txtPattern.selectAll();
                return;
            }

            // Typing the reserved empty-rule name yourself also needs confirmation, because it
            // creates the same rule name as an empty input.
            if (pat.equals(ConfigConst.PROXY_EMPTY_RULE)) {
                Object[] args = { ConfigConst.PROXY_EMPTY_RULE };
                String msg = MessageFormat.format(UtilDialogReserved, args);
                int answer = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
                        msg, ConfigConst.GENERIC_DIALOG_TITLE);
                if ((answer == JOptionPane.NO_OPTION) || (answer == JOptionPane.CLOSED_OPTION)) {
                    return;
                }
            }

            // "Default" is refused in any letter case, for example "DEFAULT" or "default".
            if (pat.equalsIgnoreCase("Default")) { //$NON-NLS-*$
                String errorMsg = UtilDialogDefaultIsRes;
                UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            GeneralRule rule = null;
            if (pat.equals("")) { //$NON-NLS-*$
                rule = new GeneralRule(ConfigConst.PROXY_EMPTY_RULE);
            }
            else {
                rule = new GeneralRule(pat);
            }
            // IPv4 entries get the same pattern match type as typed patterns; only the source
            // field differs.
            rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
            rule.setMatchVal(pat);
            rule.setAction((String)cbxMatchedAction.getSelectedItem());
            rule.setAlarm(ckbMatchedAlarm.isSelected());
            rule.setLog(ckbMatchedLog.isSelected());

            ListGeneralRuleEntry entry = new ListGeneralRuleEntry(rule);
            DefaultListModel model = (DefaultListModel)lstEntries.getModel();
            // Duplicates are found with the list entries' equals. A disabled duplicate gets an
            // informational message pointing to the Advanced view, while an enabled one is
            // reported as an error.
            if (model.contains(entry)) {
                ListGeneralRuleEntry entry2 = null;
                int index = model.indexOf(new ListGeneralRuleEntry(rule));
                if (index >= 0) {
                    entry2 = (ListGeneralRuleEntry)model.get(index);
                }

                // The pattern and the number 40 are passed to Utils.displayRuleName to produce the
                // text inserted as {0} in either message.
                String patternDisplayName = Utils.displayRuleName(pat, 40);

                if ((entry2 != null) && !entry2.getGeneralRule().isEnabled()) {
                    Object[] args = { patternDisplayName };
                    String msg = MessageFormat.format(UtilDialogDisabled, args);
                    UtilDialog.info(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return;
                }

                Object[] args = { patternDisplayName };
                String errorMsg = MessageFormat.format(UtilDialogRuleUsed, args);
                UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtPattern.requestFocusInWindow();
                txtPattern.selectAll();
                return;
            }
            // On success both input fields are cleared, whichever was used, and the new entry is
            // selected and scrolled into view; the selection change refreshes the control states.
            model.addElement(entry);
            txtPattern.setText(""); //$NON-NLS-*$
            txtIPv4Addr.setText(""); //$NON-NLS-*$
            lstEntries.setSelectedValue(entry, true);
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * Skips intermediate events while a selection is still changing, so the states are recomputed
     * once when it settles.
     */
    void lstEntries_valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        guiComponentsState();
    }

    /**
     * Switching to or from Allow changes whether the alarm box is usable, so the states are
     * recomputed.
     */
    void cbxMatchedAction_itemStateChanged(ItemEvent e) {
        guiComponentsState();
    }

    void cbxDefaultAction_itemStateChanged(ItemEvent e) {
        guiComponentsState();
    }

    /**
     * Key code 127 is KeyEvent.VK_DELETE; pressing Delete in the list runs the same path as the
     * Remove button, and the null event argument is not read there.
     */
    void lstEntries_keyPressed(KeyEvent ke) {
        try {
            if (ke.getKeyCode() != 127) {
                return;
            }
            btnRemove_actionPerformed(null);
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Draws each rule entry by its name, in italic and greyed when the rule is disabled. For a
     * POP3 proxy object, three rules named "Text files", "Word documents" and "Excel spreadsheets"
     * show their match value instead of their name. Values that are not rule entries fall back to
     * toString.
     */
    private class CustomizedListCellRenderer extends DefaultListCellRenderer {

        Font normalFont;
        Font italicFont;
        ProxyActionObj proxyObj = null;

        public CustomizedListCellRenderer(ProxyActionObj proxyObj) {
            this.proxyObj = proxyObj;
            // Fonts are taken once from a fresh JLabel, so the italic variant keeps the default
            // family and size and is not rebuilt for each cell.
            normalFont = ((new JLabel()).getFont());
            italicFont = new Font(normalFont.getName(), Font.ITALIC, normalFont.getSize());
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            // The superclass call sets the selection colours and border first; the text, font and
            // enabled state set here then override only those properties.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof ListGeneralRuleEntry) {
                ListGeneralRuleEntry entry = (ListGeneralRuleEntry)value;
                GeneralRule rule = entry.getGeneralRule();
                boolean enabled = rule.isEnabled();
                if (enabled) {
                    setFont(normalFont);
                }
                else {
                    setFont(italicFont);
                }
                if (proxyObj != null && proxyObj instanceof Pop3ProxyActionObj) {
                    if (rule.getName().equals("Text files")
                            || rule.getName().equals("Word documents")
                            || rule.getName().equals("Excel spreadsheets")) {
                        setText(rule.getMatchVal());
                    }
                    else {
                        setText(rule.getName());
                    }
                }
                else {
                    setText(rule.getName());
                }
                // Disabled rules are drawn with the look-and-feel's disabled colour as well as in
                // italic.
                setEnabled(rule.isEnabled());
            }
            else {
                setText(value.toString());
            }

            return this;
        }

    }

}
