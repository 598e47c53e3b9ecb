/*
 * Edits the request-method rule category of an HTTP proxy action object as a simple Swing view.
 * The view is a list of pattern rules that share one matched action, alarm and log setting, plus a
 * default action for requests that match no rule, and a WebDAV choice. setPatternEntries loads the
 * data: it caches the action object and its category, wraps each rule in a list entry and derives
 * the combo box and checkbox values. User edits change only the list model and the controls until
 * syncValuesFromUI writes them back into the cached objects. guiComponentsState is rerun after
 * list, combo box, text and WebDAV changes to keep the enabled state of the controls consistent,
 * and doneInit keeps the WebDAV listeners from rewriting rules while values are being loaded.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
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
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

public class SimpleViewPatternRulesHttpReqMethodPane extends JPanel {
    /**
     * Shared by all instances; failures caught in the static block, the constructor and the event
     * handlers are logged here instead of being propagated.
     */
    static Logger logger = Logger.getLogger(SimpleViewPatternRulesHttpReqMethodPane.class);

    /**
     * First entry of the WebDAV combo box; selecting index 0 maps to WebDAV mechanism 1 in
     * syncValuesFromUI and enables only the basic WebDAV rule names.
     */
    private static String CHOICE_WEB_DAV = ConfigConst.PROXY_LABEL_WEB_DAV;

    /**
     * Second entry of the WebDAV combo box; index 1 maps to mechanism 2 and enables both the basic
     * and the extended WebDAV rule names.
     */
    private static String CHOICE_WEB_DAV_EXT = ConfigConst.PROXY_LABEL_WEB_DAV_EXT;

    /**
     * Items of the matched-action combo box, replaced by the constructor argument when one is
     * given; setPatternEntries extends a copy with a stored action that is not listed, leaving
     * this array unchanged.
     */
    private String actionChoices[] = {ConfigConst.PROXY_RULE_ACTION_ALLOW,
            ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP,
            ConfigConst.PROXY_RULE_ACTION_BLOCK};

    /**
     * Items of the none-matched combo box, handled the same way as actionChoices but for the
     * category's default action setting.
     */
    private String defaultActionChoices[] = {ConfigConst.PROXY_RULE_ACTION_ALLOW,
            ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP,
            ConfigConst.PROXY_RULE_ACTION_BLOCK};


    /**
     * Cached by setPatternEntries; its WebDAV mechanism is read there and written by
     * syncValuesFromUI.
     */
    private HttpProxyActionObj httpProxyActionObj;

    /**
     * Request-method category of the cached action object; its rules list is reconciled with the
     * JList entries in syncValuesFromUI, and its default action setting feeds the none-matched
     * controls.
     */
    private RulesCategoryObj rulesCategoryObj;

    /**
     * False during construction and while setPatternEntries loads values, so the programmatic
     * WebDAV checkbox and combo selections there do not add or enable rules; set true only at the
     * end of setPatternEntries.
     */
    private boolean doneInit;

    // Resources //
    private static String addBtn = "";
    /**
     * These texts must hold their final values before any instance is built, because the component
     * field initializers below read them; the static block runs at class load, before the first
     * constructor.
     */
    private static String removeBtn = "";
    private static String matchedActionLbl = "";
    private static String nonematchedLbl = "";
    private static String matchedAlarmCbk = "";
    private static String matchedLogCbk = "";
    private static String patternLbl = "";
    private static String enableWebDAVCbk = "";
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
    /**
     * Base name of the bundle passed to WgResourceBundleLoader; keys missing from it keep the
     * English defaults.
     */
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    /**
     * Stays null if the bundle fails to load; initLocalization is then skipped because the
     * exception jumps past it.
     */
    static ResourceBundle res = null;
    static {
        // Defaults are assigned before the bundle is touched, so a load or lookup failure still
        // leaves readable English text, and the Throwable is logged instead of failing class
        // initialization.
        try {
	    resourceDefaults();
	    res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
          logger.error(t.getMessage(), t);
        }
    }

    /**
     * Fills every label and message with English text; the messages holding {0} are MessageFormat
     * patterns in which a doubled single quote prints one quote, so createEmptyRuleMsg formatted
     * with X reads "... empty rule 'X' ?".
     */
    private static void resourceDefaults(){
        addBtn = "Add";
        removeBtn = "Remove";
        matchedActionLbl="If matched:";
        nonematchedLbl="None matched:";
        matchedAlarmCbk="Alarm";
        matchedLogCbk="Log";
        patternLbl="Pattern:";
        enableWebDAVCbk="Enable webDAV";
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
    }

    /**
     * Each key is looked up separately and a null result keeps the default, so a partial bundle
     * works; if a lookup throws, keys read before it stay localized and the rest keep their
     * defaults.
     */
    private static void initLocalization(){
        try {
            String tmp;
            tmp = LocalizeUtils.getResStr(res,"ui.addBtn");
	    if ( tmp!=null ) addBtn = tmp;
            tmp = LocalizeUtils.getResStr(res,"ui.removeBtn");
	    if ( tmp!=null ) removeBtn = tmp;
            tmp = LocalizeUtils.getResStr(res,"ui.MatchedActionLbl");
	    if ( tmp!=null ) matchedActionLbl = tmp;
            tmp = LocalizeUtils.getResStr(res,"ui.lblNoneMatched");
	    if ( tmp!=null ) nonematchedLbl = tmp;
            tmp = LocalizeUtils.getResStr(res,"ui.chkBoxAlarm");
	    if ( tmp!=null ) matchedAlarmCbk = tmp;
            tmp = LocalizeUtils.getResStr(res,"ui.chkBoxLog");
	    if ( tmp!=null ) matchedLogCbk = tmp;
            tmp = LocalizeUtils.getResStr(res,"ui.patternLbl");
	    if ( tmp!=null ) patternLbl = tmp;
            tmp = LocalizeUtils.getResStr(res,"ui.ckBoxEnableWebDAV");
	    if ( tmp!=null ) enableWebDAVCbk = tmp;
            tmp = LocalizeUtils.getResStr(res,"ui.strTitleSimpleView");
	    if ( tmp!=null ) strSimpleView = tmp;
            tmp = LocalizeUtils.getResStr(res,"ui.strTitleActionToTake");
	    if ( tmp!=null ) strActionTake = tmp;
            tmp = LocalizeUtils.getResStr(res,"msg.UtilDialogRuleForDisabled");
	    if ( tmp!=null ) removalOfDisabledRuleMsg = tmp;
            tmp = LocalizeUtils.getResStr(res,"msg.UtilDialogSureToRemove");
	    if ( tmp!=null ) sureToRemoveMsg = tmp;
            tmp = LocalizeUtils.getResStr(res,"msg.UtilDialogEmptyRule");
	    if ( tmp!=null ) createEmptyRuleMsg = tmp;
            tmp = LocalizeUtils.getResStr(res,"msg.cantExceed200Chars");
	    if ( tmp!=null ) ruleSizeMsg = tmp;
            tmp = LocalizeUtils.getResStr(res,"msg.reservedEmptyRuleName");
	    if ( tmp!=null ) ruleNameReservedMsg = tmp;
            tmp = LocalizeUtils.getResStr(res, "msg.UtilDialogDefaultIsRes");
	    if ( tmp!=null ) defaultIsReservedWdMsg = tmp;
            tmp = LocalizeUtils.getResStr(res,"msg.UtilDialogDisabled");
	    if ( tmp!=null ) enableRuleMsg = tmp;
            tmp = LocalizeUtils.getResStr(res,"msg.UtilDialogRuleUsed");
	    if ( tmp!=null ) alreadyUsedByPatternsMsg = tmp;

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }// end initLocalization

    /**
     * Pattern input; pressing Enter here adds a rule just as the Add button does, and a document
     * listener reruns guiComponentsState on each edit.
     */
    private JTextField txtPattern = new JTextField("");

    /**
     * Holds ListGeneralRuleEntry objects wrapping rules; its model is replaced on each
     * setPatternEntries call and drawn by CustomizedListCellRenderer.
     */
    private JList lstEntries = new JList();

    /**
     * The label text is taken from the static field when the instance is created, so later changes
     * to addBtn do not relabel existing buttons.
     */
    private JButton btnAdd = new JButton(addBtn);

    private JScrollPane scpLists = new JScrollPane();

    private JButton btnRemove = new JButton(removeBtn);

    private JLabel lblMatchedAction = new JLabel(matchedActionLbl);

    /**
     * The selected value is applied to every enabled rule by syncValuesFromUI and to each rule
     * created by addPattern.
     */
    private JComboBox cbxMatchedAction = new JComboBox();
    /**
     * The selected value becomes the category's default action, used when no rule matches.
     */
    private JComboBox cbxDefaultAction = new JComboBox();

    private JLabel lblDefaultAction = new JLabel(nonematchedLbl);

    /**
     * The Matched checkboxes mirror the rules' alarm flags and the Default ones the default action
     * setting; the same pairing holds for the Log checkboxes below.
     */
    private JCheckBox ckbMatchedAlarm = new JCheckBox(matchedAlarmCbk);
    private JCheckBox ckbDefaultAlarm = new JCheckBox(matchedAlarmCbk);

    private JCheckBox ckbMatchedLog = new JCheckBox(matchedLogCbk);
    private JCheckBox ckbDefaultLog = new JCheckBox(matchedLogCbk);

    private JLabel lblPattern = new JLabel(patternLbl);

    /**
     * The checkbox and combo box together encode the WebDAV mechanism: unchecked is 0, checked
     * with index 0 is 1, checked with index 1 is 2.
     */
    private JCheckBox ckbEnableWebDAV = new JCheckBox(enableWebDAVCbk);
    private JComboBox cbxWebDAV = new JComboBox();


    /**
     * Uses the built-in action choice arrays for both combo boxes.
     */
    public SimpleViewPatternRulesHttpReqMethodPane() {
        this(null, null);
    }

    /**
     * A null argument keeps the built-in choice array for that combo box.
     */
    public SimpleViewPatternRulesHttpReqMethodPane(String actionChoices[], String defaultActionChoices[]) {

        if (actionChoices != null) this.actionChoices = actionChoices;
        if (defaultActionChoices != null) this.defaultActionChoices = defaultActionChoices;

        // jbInit builds the layout and listeners, initialize then installs models and the
        // renderer, and guiComponentsState sets the state for the still-empty list; an exception
        // is logged and leaves the panel partly built.
        try {
            doneInit = false;

            jbInit();
            initialize();

            // Set components' initial activation state
            guiComponentsState();

        } catch (Exception e) {
          e.printStackTrace();
          logger.error(e.getMessage(), e);
        }
    }

    /**
     * Toggles the interactive controls together; setPatternEntries ends with guiComponentsState,
     * which re-enables the matched-action controls, Remove when the selection allows it and the
     * WebDAV combo box when checked, so an earlier enableUI(false) is partly undone.
     */
    public void enableUI(boolean enable) {
        ckbEnableWebDAV.setEnabled(enable);
        cbxWebDAV.setEnabled(enable);

        lstEntries.setEnabled(enable);
        txtPattern.setEnabled(enable);
        btnAdd.setEnabled(enable);
        btnRemove.setEnabled(enable);
        cbxMatchedAction.setEnabled(enable);
        cbxDefaultAction.setEnabled(enable);
        ckbMatchedAlarm.setEnabled(enable);
        ckbDefaultAlarm.setEnabled(enable);
        ckbMatchedLog.setEnabled(enable);
        ckbDefaultLog.setEnabled(enable);
        lblPattern.setEnabled(enable);
    }

    /**
     * Writes the WebDAV mechanism first, then, when a category exists, gives every enabled listed
     * rule the matched action, alarm and log, stores the default action settings and reconciles
     * the category's rules list with the list entries; disabled rules keep their own action.
     * Example: category rules A, B, C and listed rules A, C, D give removal of B, then D appended,
     * so the result is A, C, D with kept rules in category order.
     */
    public void syncValuesFromUI() {
        // This method must not be called until setPatternEntries() is called
        // at least once.
        //
        if (!ckbEnableWebDAV.isSelected())
          httpProxyActionObj.setWebDAVMech(0);
        else {
            // Index 0 is the basic WebDAV choice and maps to 1; any other index maps to 2.
            if (cbxWebDAV.getSelectedIndex() == 0)
              httpProxyActionObj.setWebDAVMech(1);
            else
              httpProxyActionObj.setWebDAVMech(2);
        }

        // Without a category only the WebDAV mechanism is saved.
        if (rulesCategoryObj == null)
          return;

        ArrayList<GeneralRule> modelRuleList = new ArrayList<GeneralRule>();
        GeneralRule generalRule;

        String modelAction;
        boolean modelAlarm;
        boolean modelLog;

        // An empty combo model gives a null selection, which is stored on the rules as an empty
        // string.
        modelAction = (String)cbxMatchedAction.getSelectedItem();
        if (modelAction == null)
            modelAction = "";

        modelAlarm = ckbMatchedAlarm.isSelected();
        modelLog = ckbMatchedLog.isSelected();

        // Get that list of items in the UI listbox
        //
        for (Enumeration e = ((DefaultListModel) lstEntries.getModel()).elements(); e.hasMoreElements(); ) {
          // Every entry is kept in modelRuleList whether enabled or not; only enabled ones receive
          // the matched settings.
          generalRule = ((ListGeneralRuleEntry) e.nextElement()).getGeneralRule();

          // Update to same action for all enabled rules
          //
          if (generalRule.isEnabled()) {
            generalRule.setAction(modelAction);
            generalRule.setAlarm(modelAlarm);
            generalRule.setLog(modelLog);
          }
          modelRuleList.add(generalRule);
        }

        // Sync action from JComboBoxes to header object
        rulesCategoryObj.getDefActionSetting().setAction((String) cbxDefaultAction.getSelectedItem());
        rulesCategoryObj.getDefActionSetting().setAlarm(ckbDefaultAlarm.isSelected());
        rulesCategoryObj.getDefActionSetting().setLog(ckbDefaultLog.isSelected());

        // Now, find the objects that are in current list but not in UI list.
        // -- These objects should be removed from the current list.
        //
        ArrayList<GeneralRule> tmpTobeRemovedList = new ArrayList<GeneralRule>();
        // Removals are gathered first and applied after the loop, because removing from
        // generalRuleList while the for-each iterates over it would throw
        // ConcurrentModificationException.
        ArrayList<GeneralRule> generalRuleList = rulesCategoryObj.getRulesList();

        // Membership is decided by ArrayList.contains, which compares rules with their equals
        // method.
        for (GeneralRule gr : generalRuleList)
          if (!modelRuleList.contains(gr))
            tmpTobeRemovedList.add(gr);

        // Remove them from the current list.
        //
        for (GeneralRule gr : tmpTobeRemovedList)
          generalRuleList.remove(gr);

        // Now, find the objects that are in UI list but not in current list.
        // -- These objects should be added to the current list.
        ArrayList<GeneralRule> tmpToBeAddList = new ArrayList<GeneralRule>();

        // Checked after the removals, so anything listed but absent from the category is appended
        // at the end in list order.
        for (GeneralRule gr : modelRuleList)
          if (!generalRuleList.contains(gr))
            tmpToBeAddList.add(gr);

        for (GeneralRule gr : tmpToBeAddList)
          generalRuleList.add(gr);
    }

    /**
     * The action object must be non-null; doneInit is cleared first so the setSelected calls below
     * do not trigger rule rewrites. The WebDAV mechanism maps back as 1 to checked with index 0
     * and 2 to checked with index 1.
     */
    public void setPatternEntries(HttpProxyActionObj httpProxyActionObj) {

        Assert.isTrue(httpProxyActionObj != null);
        doneInit = false;

        // Cache parameters
        this.httpProxyActionObj = httpProxyActionObj;
        rulesCategoryObj = httpProxyActionObj.getReqMethodsRules();

        // WebDAV
        int webdav = this.httpProxyActionObj.getWebDAVMech();
        if (webdav == 1) {
          ckbEnableWebDAV.setSelected(true);
          cbxWebDAV.setSelectedIndex(0);
        }
        else if (webdav == 2) {
          ckbEnableWebDAV.setSelected(true);
          cbxWebDAV.setSelectedIndex(1);
        }
        else {
          // Any mechanism other than 1 or 2 leaves WebDAV unchecked while preselecting index 1, so
          // checking the box later starts with the extended choice.
          ckbEnableWebDAV.setSelected(false);
          cbxWebDAV.setSelectedIndex(1);
        }

        // A fresh model replaces the old list and its selection on every call.
        DefaultListModel dataModel = new DefaultListModel();
        for (GeneralRule gr : (ArrayList<GeneralRule>) rulesCategoryObj.getRulesList())
            dataModel.addElement(new ListGeneralRuleEntry(gr));
        lstEntries.setModel(dataModel);

        // Now, determine which value we should use to fill the combo boxes.
        //
        String action = rulesCategoryObj.getDefActionSetting().getAction();
        boolean alarm = rulesCategoryObj.getDefActionSetting().isAlarm();
        boolean log = rulesCategoryObj.getDefActionSetting().isLog();

        // Example: rules X disabled with Deny and Y enabled with Drop make the matched combo box
        // show Drop, taken from Y.
        if (dataModel.getSize() > 0) {
            // Search for the *first* enabled rule and take its Action/Alarm/Log
            // for displaying in the Matched Action panel.
            for (Enumeration e = dataModel.elements(); e.hasMoreElements(); ) {
                ListGeneralRuleEntry lgre = (ListGeneralRuleEntry) e.nextElement();

                if (lgre.getGeneralRule().isEnabled()) {
                    action = lgre.getGeneralRule().getAction();
                    alarm = lgre.getGeneralRule().isAlarm();
                    log = lgre.getGeneralRule().isLog();
                    break;
                }
            }

            // Update combo box to hold the custom value that is currently chosen.
            //
            ArrayList<String> matchedActionsList = new ArrayList<String>(Arrays.asList(actionChoices));
            // An action missing from the choices, such as a custom stored value, is appended to a
            // copy and the combo box gets a new model, so setSelectedItem can display it.
            if (!matchedActionsList.contains(action)) {
                logger.warn("Category: " + rulesCategoryObj.getRuleCategory() + ", action: " + action
                    + " is not a valid action choice for Matched combobox, add to the choices...");

                matchedActionsList.add(action);
                cbxMatchedAction.setModel(new DefaultComboBoxModel(matchedActionsList.toArray()));
            }

            cbxMatchedAction.setSelectedItem(action);
            ckbMatchedAlarm.setSelected(alarm);
            ckbMatchedLog.setSelected(log);
        }

        // Re-read because action may have been overwritten by the first enabled rule above.
        action = rulesCategoryObj.getDefActionSetting().getAction();

        // Update combo box to hold the custom value that is currently chosen.
        //
        ArrayList<String> defActionsList = new ArrayList<String>(Arrays.asList(defaultActionChoices));
        // Same handling as the matched combo box, applied to the default choices.
        if (!defActionsList.contains(action)) {
            logger.warn("Category: " + rulesCategoryObj.getRuleCategory() + ", action: " + action
                + " is not a valid action choice for Non Matched combobox, add to the choices...");

            defActionsList.add(action);
            cbxDefaultAction.setModel(new DefaultComboBoxModel(defActionsList.toArray()));
        }

        cbxDefaultAction.setSelectedItem(action);
        // The default checkboxes always come from the default action setting, never from a rule.
        ckbDefaultAlarm.setSelected(rulesCategoryObj.getDefActionSetting().isAlarm());
        ckbDefaultLog.setSelected(rulesCategoryObj.getDefActionSetting().isLog());

        // Enabled states are refreshed before doneInit is set, so the WebDAV listeners become
        // active only after all values are in place.
        guiComponentsState();
	doneInit = true;
    }

    /**
     * Lays out the WebDAV row at NORTH, the titled rule list with its pattern row at CENTER and
     * the titled action grid at SOUTH, then connects events through adapter objects that call the
     * package methods of this panel.
     */
    private void jbInit() throws Exception {
        // ---
        // construct panel
        // ---
        scpLists.getViewport().add(lstEntries, null);

        UIUtils.smallButton(btnAdd);
        UIUtils.smallButton(btnRemove);

        setLayout(new BorderLayout());
        JPanel pnlMain = new JPanel(new BorderLayout(0, 5));
        this.add(pnlMain, BorderLayout.CENTER);

        // Add WebDAV choices
        JPanel pnlWebDAV = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlMain.add(pnlWebDAV, BorderLayout.NORTH);
        pnlWebDAV.setBorder(new EmptyBorder(4, 0, 2, 0));
        pnlWebDAV.add(ckbEnableWebDAV);
        pnlWebDAV.add(Box.createHorizontalStrut(5));
        pnlWebDAV.add(cbxWebDAV);

        // Keeps the natural height but fixes the width at 235 pixels, so the row does not resize
        // with the item texts.
        Dimension dim = cbxWebDAV.getPreferredSize();
        cbxWebDAV.setPreferredSize(new Dimension(235, dim.height));


        JPanel pnlSimpleView = new JPanel();
        pnlMain.add(pnlSimpleView, BorderLayout.CENTER);
        pnlSimpleView.setBorder(BorderFactory.createCompoundBorder(
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                               new Color(148, 145, 140)), strSimpleView),
            BorderFactory.createEmptyBorder(0, 6, 5, 5)));
        pnlSimpleView.setLayout(new BorderLayout(0, 6));

        pnlSimpleView.add(scpLists, BorderLayout.CENTER);
        JPanel patternPanel = new JPanel();
        pnlSimpleView.add(patternPanel, BorderLayout.SOUTH);
        patternPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        patternPanel.add(lblPattern);
        patternPanel.add(Box.createHorizontalStrut(11));
        patternPanel.add(txtPattern);
        patternPanel.add(Box.createHorizontalStrut(11));
        patternPanel.add(btnAdd);
        patternPanel.add(Box.createHorizontalStrut(5));
        patternPanel.add(btnRemove);

        dim = txtPattern.getPreferredSize();
        txtPattern.setPreferredSize(new Dimension(165, dim.height));

        JPanel pnlActionToTake = new JPanel();
        pnlMain.add(pnlActionToTake, BorderLayout.SOUTH);
        pnlActionToTake.setBorder(
                BorderFactory.createCompoundBorder(
                    new TitledBorder(
                        BorderFactory.createEtchedBorder(Color.white, 
                            new Color(148, 145, 140)
                        ), 
                        strActionTake
                    ), 
                    BorderFactory.createEmptyBorder(0, 6, 2, 5)
                )
            );
        // SpringLayout grid filled row by row with seven cells per row: label, combo box, strut,
        // Alarm, strut, Log and glue.
        pnlActionToTake.setLayout(new SpringLayout());
        pnlActionToTake.add(lblMatchedAction);
        pnlActionToTake.add(cbxMatchedAction);
        pnlActionToTake.add(Box.createHorizontalStrut(5));
        pnlActionToTake.add(ckbMatchedAlarm);
        pnlActionToTake.add(Box.createHorizontalStrut(5));
        pnlActionToTake.add(ckbMatchedLog);
        pnlActionToTake.add(Box.createHorizontalGlue());

        pnlActionToTake.add(lblDefaultAction);
        pnlActionToTake.add(cbxDefaultAction);
        pnlActionToTake.add(Box.createHorizontalStrut(5));
        pnlActionToTake.add(ckbDefaultAlarm);
        pnlActionToTake.add(Box.createHorizontalStrut(5));
        pnlActionToTake.add(ckbDefaultLog);
        pnlActionToTake.add(Box.createHorizontalGlue());


        // Both action combo boxes ask for a width of 50 pixels with their natural height.
        dim = cbxMatchedAction.getPreferredSize();
        cbxMatchedAction.setPreferredSize(new Dimension(50, dim.height));

        dim = cbxDefaultAction.getPreferredSize();
        cbxDefaultAction.setPreferredSize(new Dimension(50, dim.height));

        ckbMatchedAlarm.setMargin(new Insets(0, 2, 0, 2));
        ckbMatchedLog.setMargin(new Insets(0, 2, 0, 2));
        ckbDefaultAlarm.setMargin(new Insets(0, 2, 0, 2));
        ckbDefaultLog.setMargin(new Insets(0, 2, 0, 2));

        lblMatchedAction.setHorizontalAlignment(SwingConstants.TRAILING);
        lblDefaultAction.setHorizontalAlignment(SwingConstants.TRAILING);
        // Two rows of seven cells match the fourteen components added above; adding or removing a
        // cell requires changing these counts.
        SpringUtilities.makeCompactGrid(pnlActionToTake, 2, 7, 0, 0 , 11, 3);

        // ---
        // add listeners
        // ---
        cbxDefaultAction.addItemListener(new
            SimpleViewPatternRulesHttpReqMethodPane_cbxDefaultAction_itemAdapter(this));
        cbxMatchedAction.addItemListener(new
            SimpleViewPatternRulesHttpReqMethodPane_cbxMatchedAction_itemAdapter(this));
        btnRemove.addActionListener(new
            SimpleViewPatternRulesHttpReqMethodPane_btnRemove_actionAdapter(this));
        btnAdd.addActionListener(new
            SimpleViewPatternRulesHttpReqMethodPane_btnAdd_actionAdapter(this));
        lstEntries.addListSelectionListener(new
            SimpleViewPatternRulesHttpReqMethodPane_lstEntries_listSelectionAdapter(this));
        txtPattern.addActionListener(new
            SimpleViewPatternRulesHttpReqMethodPane_txtPattern_actionAdapter(this));
        // The Delete key in the list goes through the same checked removal path as the Remove
        // button.
        lstEntries.addKeyListener(new
            SimpleViewPatternRulesHttpReqMethodPane_lstEntries_keyAdapter(this));
    }

    /**
     * The combo models set here are the initial ones; setPatternEntries replaces them only when a
     * stored action is not among the choices.
     */
    private void initialize() {
        // ---
        // set models
        cbxMatchedAction.setModel(new DefaultComboBoxModel(actionChoices));
        cbxDefaultAction.setModel(new DefaultComboBoxModel(defaultActionChoices));

        lstEntries.setCellRenderer(new CustomizedListCellRenderer());
        lstEntries.setModel(new DefaultListModel());

        // Refresh component states whenever the pattern text changes
        DocumentListener docL = new DocumentListener() {
            // Only text inserts and removals change the pattern, so attribute changes are ignored.
            public void changedUpdate(DocumentEvent e) {}
            public void insertUpdate(DocumentEvent e) {
                guiComponentsState();
            }
            public void removeUpdate(DocumentEvent e) {
                guiComponentsState();
            }
        };

        this.txtPattern.getDocument().addDocumentListener(docL);

        // add listeners
        this.ckbEnableWebDAV.addItemListener(
            new ItemListener() {
                // Once values are loaded, toggling WebDAV rewrites the WebDAV rules in the list;
                // the state refresh runs in every case and enables the WebDAV combo box only while
                // the box is checked.
                public void itemStateChanged(ItemEvent E) {
                    try {
                        if (doneInit)
                          handlingOfWebDAVrules();
                        guiComponentsState();

                    } catch (Throwable t) {
                        t.printStackTrace();
                        logger.error(t.getMessage(), t);
                    }
                }
            }
        );

        // The order of these two entries fixes the meaning of index 0 and 1 used by
        // setPatternEntries, syncValuesFromUI and handlingOfWebDAVrules.
        String header[] = {CHOICE_WEB_DAV, CHOICE_WEB_DAV_EXT};
        this.cbxWebDAV.setModel(new DefaultComboBoxModel(header));
        this.cbxWebDAV.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    try {
                        // A selection change fires DESELECTED for the old item and SELECTED for
                        // the new one; reacting only to SELECTED rewrites the rules once per
                        // change.
                        if (event.getStateChange() == ItemEvent.SELECTED && doneInit)
                          handlingOfWebDAVrules();
                        guiComponentsState();

                    } catch (Throwable t) {
                        t.printStackTrace();
                        logger.error(t.getMessage(), t);
                    }
                }
            }
        );
    }

    /**
     * Remove is enabled only when the selection holds no disabled rule. Each Alarm checkbox is
     * cleared and disabled while its action is Allow, and all matched controls are disabled when
     * the list is empty. Example: a default action of Allow unchecks Default Alarm, so
     * syncValuesFromUI then stores alarm false.
     */
    protected void guiComponentsState() {
        if (lstEntries.getSelectedValuesList().toArray().length == 0)
          btnRemove.setEnabled(false);
        else
          // Disable the Remove btn if any disabled rules are selected.
          btnRemove.setEnabled(!disabledRulesSelected());

        // The matched controls are reset to enabled first, so the Allow and empty-list checks
        // below can only turn them off; the empty-list check runs last and wins.
        lblMatchedAction.setEnabled(true);
        cbxMatchedAction.setEnabled(true);
        ckbMatchedAlarm.setEnabled(true);
        ckbMatchedLog.setEnabled(true);

        Object cbxvalueMatched = cbxMatchedAction.getSelectedItem();
        // The instanceof test also covers a null selection, which leaves Alarm enabled.
        if (cbxvalueMatched instanceof String && cbxvalueMatched.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
          ckbMatchedAlarm.setSelected(false);
          ckbMatchedAlarm.setEnabled(false);
        }
        else
          ckbMatchedAlarm.setEnabled(true);

        if (lstEntries.getModel().getSize() == 0) {
            lblMatchedAction.setEnabled(false);
            cbxMatchedAction.setEnabled(false);
            ckbMatchedAlarm.setEnabled(false);
            ckbMatchedLog.setEnabled(false);
        }

        // Same Allow rule as above, applied to the default Alarm checkbox; it does not depend on
        // the list being empty.
        Object cbxvalueDefault = cbxDefaultAction.getSelectedItem();
        if (cbxvalueDefault instanceof String && cbxvalueDefault.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
          ckbDefaultAlarm.setSelected(false);
          ckbDefaultAlarm.setEnabled(false);
        }
        else
          ckbDefaultAlarm.setEnabled(true);

        cbxWebDAV.setEnabled(ckbEnableWebDAV.isSelected());
    }

    /**
     * Returns true as soon as one selected entry wraps a disabled rule; an empty selection gives
     * false.
     */
    private boolean disabledRulesSelected() {
        boolean disabledExists = false;
        Object[] selObjs = lstEntries.getSelectedValuesList().toArray();

        if (selObjs != null && selObjs.length > 0) {
            for (int i = 0; i < selObjs.length; i++) {
                if (((ListGeneralRuleEntry) selObjs[i]).getGeneralRule().isEnabled() == false) {
                    disabledExists = true;
                    break;
                }
            }
        }

        return disabledExists;
    }

    /**
     * Delegates to addPattern, which rereads the text itself.
     */
    void btnAdd_actionPerformed(ActionEvent e) {
        String pattern = txtPattern.getText();

        addPattern();
    }

    /**
     * Fired by Enter in the pattern field.
     */
    void txtPattern_actionPerformed(ActionEvent e) {
        addPattern();
    }

    /**
     * Silently ignores an empty selection, refuses selections containing disabled rules, asks for
     * confirmation and only then removes the selected entries.
     */
    void btnRemove_actionPerformed(ActionEvent e) {
      try {
        if (lstEntries.getSelectedValuesList().toArray().length == 0)
          return;

        if (disabledRulesSelected()) {
          UtilDialog.error(getTopLevelAncestor(), removalOfDisabledRuleMsg,
                           ConfigConst.GENERIC_DIALOG_TITLE);
          return;
        }

        int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), sureToRemoveMsg,
                                            ConfigConst.GENERIC_DIALOG_TITLE);
        if (ret == JOptionPane.NO_OPTION || ret == JOptionPane.CLOSED_OPTION)
          return;

        // Only the list model changes here; the category's rules list follows when
        // syncValuesFromUI runs.
        CommonUtils.removeSelectedFromList(lstEntries);

        guiComponentsState();
      } catch (Throwable t) {
        t.printStackTrace();
        logger.error(t.getMessage(), t);
        CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
      }
    }

    /**
     * Checks run in this order: an empty pattern needs confirmation, more than 200 characters is
     * refused, the reserved empty-rule name needs confirmation, "Default" in any case is refused,
     * and a duplicate is refused. Otherwise the rule is appended with the current matched
     * settings, the text is cleared and the new entry is selected. Example: " default " trims to
     * "default" and is refused.
     */
    private void addPattern() {
      try {
        String pattern = txtPattern.getText();
        if (pattern == null)
          return;

        // Surrounding spaces are dropped, so " GET " is stored as "GET" and a blank-only input
        // counts as empty.
        pattern = pattern.trim();

        // Confirm before adding an empty rule.
        //
        if (pattern.equals("")) {
          Object argsRule[] = {ConfigConst.PROXY_EMPTY_RULE};

          String msg1 = MessageFormat.format(createEmptyRuleMsg, argsRule);
          int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg1,
                                              ConfigConst.GENERIC_DIALOG_TITLE);
          if (ret == JOptionPane.NO_OPTION || ret == JOptionPane.CLOSED_OPTION)
            return;
        }

        // Rule size must not exceed 200 characters
        //
        if (pattern.length() > 200) {
          UtilDialog.error(getTopLevelAncestor(), ruleSizeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          txtPattern.requestFocusInWindow();
          txtPattern.selectAll();
          return;
        }

          // Confirm use of the reserved empty rule name.
          //
          if (pattern.equals(ConfigConst.PROXY_EMPTY_RULE)) {
              Object argsRule[] = {ConfigConst.PROXY_EMPTY_RULE};

              String msg1 = MessageFormat.format(ruleNameReservedMsg, argsRule);
              int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg1,
                      ConfigConst.GENERIC_DIALOG_TITLE);
              if (ret == JOptionPane.NO_OPTION || ret == JOptionPane.CLOSED_OPTION)
                  return;
          }

        // Do no allow user to add Default as rule
        //
        if (pattern.equalsIgnoreCase("Default")) {
          UtilDialog.error(getTopLevelAncestor(), defaultIsReservedWdMsg,
                           ConfigConst.GENERIC_DIALOG_TITLE);
          return;
        }

        GeneralRule newRule;

          // An empty pattern gets the reserved empty-rule name, while its match value stays the
          // empty string.
          if (pattern.equals(""))
              newRule = new GeneralRule(ConfigConst.PROXY_EMPTY_RULE);
          else
              newRule = new GeneralRule(pattern);

        newRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
        newRule.setMatchVal(pattern);
        // A new rule takes the same matched settings that syncValuesFromUI would give it, so it
        // matches the other enabled rules.
        newRule.setAction((String)cbxMatchedAction.getSelectedItem());
        newRule.setAlarm(ckbMatchedAlarm.isSelected());
        newRule.setLog(ckbMatchedLog.isSelected());

        ListGeneralRuleEntry newEntry = new ListGeneralRuleEntry(newRule);
        DefaultListModel listModel = (DefaultListModel) lstEntries.getModel();

        // If rule (X, Pattern) already exists, do not allow duplicate of same rule.
        //
        if (listModel.contains(newEntry)) {
          // An existing enabled entry, or one that cannot be located, gives the "already used"
          // error and reselects the text; an existing disabled entry gives an information message
          // instead.
          ListGeneralRuleEntry currentRuleEntry = null;
          int item = listModel.indexOf(new ListGeneralRuleEntry(newRule));
          if (item >=0 )
            currentRuleEntry = (ListGeneralRuleEntry)listModel.get(item);

          Object argsDispRule[] = {Utils.displayRuleName(pattern, 40)};

          if (currentRuleEntry == null || currentRuleEntry.getGeneralRule().isEnabled()) {
            String msg1 = MessageFormat.format(alreadyUsedByPatternsMsg, argsDispRule);
            UtilDialog.error(getTopLevelAncestor(), msg1, ConfigConst.GENERIC_DIALOG_TITLE);
            txtPattern.requestFocusInWindow();
            txtPattern.selectAll();
          }
          else {
            // Disabled rule, advise user to enable it first
            String msg = MessageFormat.format(enableRuleMsg, argsDispRule);
            UtilDialog.info(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
          }

          return;
        }

        // Clearing the text fires the document listener, and selecting the new entry scrolls it
        // into view and fires the selection listener, so the control states are refreshed twice.
        listModel.addElement(newEntry);

        txtPattern.setText("");
        lstEntries.setSelectedValue(newEntry, true);
      } catch (Throwable t) {
        t.printStackTrace();
        logger.error(t.getMessage(), t);
        CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
      }
    }

    /**
     * Events fired while the selection is still changing, such as during a drag, are skipped.
     */
    void lstEntries_valueChanged(ListSelectionEvent e) {
      if (!e.getValueIsAdjusting())
        guiComponentsState();
    }

    /**
     * A switch to or from Allow changes whether Alarm may be used.
     */
    void cbxMatchedAction_itemStateChanged(ItemEvent e) {
        guiComponentsState();
    }

    void cbxDefaultAction_itemStateChanged(ItemEvent e) {
        guiComponentsState();
    }

    /**
     * Any key other than Delete is ignored; the removal handler does not read its event, so null
     * is passed.
     */
    void lstEntries_keyPressed(KeyEvent e){
     try{
        if ( e.getKeyCode() != KeyEvent.VK_DELETE ) return; 
        this.btnRemove_actionPerformed(null);
    } catch (Throwable t) {
        t.printStackTrace();
        logger.error(t.getMessage(), t);
    }
    }

    /**
     * Unchecked disables both WebDAV rule sets, index 0 enables the basic set and disables the
     * extended one, and index 1 enables both; only list entries change until syncValuesFromUI
     * runs.
     */
    private void handlingOfWebDAVrules() {
        if (!ckbEnableWebDAV.isSelected()) {
            webDAVrules(HttpProxyActionObj.webDAVreqMethodRules, false);
            webDAVrules(HttpProxyActionObj.webDAVextReqMethodRules, false);
        }
        else if (cbxWebDAV.getSelectedIndex() == 0) {
            webDAVrules(HttpProxyActionObj.webDAVreqMethodRules, true);
            webDAVrules(HttpProxyActionObj.webDAVextReqMethodRules, false);

        }
        else {
            webDAVrules(HttpProxyActionObj.webDAVreqMethodRules, true);
            webDAVrules(HttpProxyActionObj.webDAVextReqMethodRules, true);
        }

        // Redisplay all elements in the JList (so that User can know which rule is being disabled/enabled).
        lstEntries.repaint();
    }

    /**
     * Each name is trimmed and matched exactly, case included, against rule names. Disabling only
     * flips the flag of an existing rule and never removes it; enabling flips an existing rule or
     * appends a new exact-match Allow rule with alarm and log off. Example: enabling the basic set
     * on an empty list appends one rule per listed name.
     */
    private void webDAVrules(String[] rules, boolean enableRules) {
        for (int i = 0; i < rules.length; i++) {
            String ruleName = rules[i].trim();

            // The search also covers entries appended for earlier names, so a name listed twice
            // yields one rule.
            DefaultListModel listModel = (DefaultListModel) lstEntries.getModel();
            ListGeneralRuleEntry entryFound = null;
            for (Enumeration e = listModel.elements(); e.hasMoreElements(); ) {
                ListGeneralRuleEntry entry = (ListGeneralRuleEntry) e.nextElement();

                if (ruleName.equals(entry.getGeneralRule().getName())) {
                    entryFound = entry;
                    break;
                }
            }

            // A name that is not in the list is ignored when disabling.
            if (enableRules == false) {
                if (entryFound != null)
                  entryFound.getGeneralRule().setEnabled(false);
            }
            else {  // Enable rules
              if (entryFound != null) {
                  // Simply enable the RULE if present
                  entryFound.getGeneralRule().setEnabled(true);
              }
              else {
                  // Create an enabled rule for this entry
                  GeneralRule newEntry = new GeneralRule(ruleName);
                  newEntry.setEnabled(true);
                  newEntry.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
                  newEntry.setMatchType(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT);
                  newEntry.setMatchVal(ruleName);
                  newEntry.setAlarmActionObjName("0");
                  newEntry.setAlarm(false);
                  newEntry.setLog(false);

                  listModel.addElement(new ListGeneralRuleEntry(newEntry));
              }
            }
        }
    }

    /**
     * Draws each entry as its rule name, with disabled rules in italics and in the disabled look,
     * so WebDAV toggling stays visible in the list.
     */
    private class CustomizedListCellRenderer extends DefaultListCellRenderer {
        /**
         * Both fonts are built once per renderer from the default label font, so only the style
         * differs between enabled and disabled rules.
         */
        Font normalFont = new JLabel().getFont();
        Font italicFont = new Font(normalFont.getName(), Font.ITALIC, normalFont.getSize());

        public CustomizedListCellRenderer() {}

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
            boolean focused) {

          // This method is called for each element of the JList. So, use
          // the actual Object value, to determine how value should be rendered.
          //
          super.getListCellRendererComponent(list, value, index, selected, focused);

          // The superclass call has already applied the selection and focus colours; values that
          // are not rule entries fall back to their toString text.
          if (value instanceof ListGeneralRuleEntry) {
            GeneralRule generalRule = ((ListGeneralRuleEntry) value).getGeneralRule();

            if (generalRule.isEnabled())
              setFont(normalFont);
            else
              setFont(italicFont);

            setText(generalRule.getName());
            // The disabled look only greys the text; the entry can still be selected, and Remove
            // then refuses it.
            setEnabled(generalRule.isEnabled());
          }
          else
              setText(value.toString());

          return this;
        }
    }
}
