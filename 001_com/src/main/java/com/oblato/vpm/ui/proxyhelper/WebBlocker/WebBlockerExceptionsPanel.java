/*
 * Swing panel that edits a helper object's list of URL exception rules and the default action for
 * URLs that match no exception. initialize copies each stored rule into table rows, turning action
 * and match-type constants into localized display labels. hasValidData maps those labels back,
 * checks names and patterns and rebuilds ruleList, and returnData writes ruleList and the default
 * action back to the helper object. Rows are added or edited through a modal dialog that can
 * return several patterns at once, with unused names drawn from a shared name table. Rows can also
 * be imported from, or exported to, a comma-separated text file. An inner cell editor checks that
 * names are unique and adjusts pattern text when an in-place edit is committed.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.util.MultiLineText;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class WebBlockerExceptionsPanel extends WebBlockerBasePanel implements ActionListener, Observer {

    /**
     * Used by the static initializer and initLocalization to record localization failures, so a
     * failure is logged rather than stopping class loading.
     */
    private static Logger logger = Logger.getLogger(WebBlockerExceptionsPanel.class);

    // internationalization
    static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";
    /**
     * Bundle loaded once for the class; it stays null if loading fails, and then the English
     * defaults from resourceDefaults stay in effect.
     */
    static ResourceBundle res = null;
    static {
        try {
            // Defaults are set first, so a key missing from the bundle, or a bundle that fails to
            // load, still leaves the label with text.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable th) {
            logger.error(th.getMessage(), th);
        }
    }

    /**
     * Display labels for the action column, index-aligned with ACTION_NAMES: slot 0 is allow and
     * slot 1 is deny. Other code relies on this order, such as ACTIONNAMES[0] as the default
     * action and the export test that writes deny for any label other than slot 0.
     */
    static final String[] ACTIONNAMES = {WebBlockerExceptionsPanel.allowText, WebBlockerExceptionsPanel.denyText};
    static final String[] ACTION_NAMES = {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_DENY};
    /**
     * Stored match-type constants, index-aligned with the display labels in MATCH_TYPES_STR;
     * pattern match is slot 0 in both, and the add path uses that slot as its default.
     */
    static final String[] MATCH_TYPES =
    {ConfigConst.PROXY_RULE_MATCH_PATTERN, ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT,
     ConfigConst.PROXY_RULE_MATCH_REGEXP};
    static final String[] MATCH_TYPES_STR =
    {WebBlockerExceptionsPanel.PROXY_RULE_MATCH_PATTERN, WebBlockerExceptionsPanel.PROXY_RULE_MATCH_PROXY_EXACT,
     WebBlockerExceptionsPanel.PROXY_RULE_MATCH_REGEXP};

    /**
     * Model column indices. They must stay in step with COLUMN_NAMES, TOOLTIPS, COLUMN_WIDTH,
     * NEW_ROW_TEMPLATE, the editors and editableFlag arrays in createContents, and the literals 2,
     * 3 and 4 used by NamePatternTableCellEditor.
     */
    static final int STATUS_COL = 0;
    static final int ACTION_COL = 1;
    static final int NAME_COL = 2;
    static final int MATCH_TYPE_COL = 3;
    static final int PATTERN_COL = 4;
    static final int LOG_COL = 5;
    static final int ALARM_COL = 6;

    /**
     * Header texts also act as column identifiers, because table.getColumn is called with
     * COLUMN_NAMES entries; localized headers therefore need to stay distinct from one another.
     */
    private final String COLUMN_NAMES[] = {colEnabled, colAction, colName, colMatchType, colPattern, colLog, colAlarm};

    //everytime the users click "Add", a new row is created according to this format
    //{Boolean enabled, Action action, String name, String matchType, String patter var, Boolean log, Boolean alarm}
    static final Object NEW_ROW_TEMPLATE[] = { new Boolean(true), ACTION_NAMES[0], "", MATCH_TYPES[0], "", new Boolean(false), new Boolean(false)};
    /**
     * Preferred widths in pixels, one per column in COLUMN_NAMES order.
     */
    static final int[] COLUMN_WIDTH = {50, 70, 80, 120, 150, 30, 40};

    private final String TOOLTIPS[] = {colEnabledTooltip,
                                        colActionTooltip,
                                        colNameTooltip,
                                        colMatchTooltip,
                                        colPatternTooltip,
                                        colLogTooltip,
                                        colAlarmTooltip
                                       };

    /**
     * Builds the widgets and loads the helper object's current exceptions at once, because
     * createContents ends by calling initialize.
     */
    public WebBlockerExceptionsPanel(WebBlockerPHelperObj helperObj, IPropertyManager pMgr) {
        super(helperObj, pMgr);
        createContents(false);
    }

    public WebBlockerExceptionsPanel(WebBlockerPHelperObj helperObj,
                                     IPropertyManager pMgr,
                                     boolean showDefaultRule) {
        super(helperObj, pMgr);
        createContents(showDefaultRule);
    }

    /**
     * Each button row keeps its component in slot 0; the instanceof test skips the horizontal
     * struts stored in the same array.
     */
    public void setGUIEnabled(boolean enabled) {
        for (Object btnConfig[] : buttons) {
            if (btnConfig[0] instanceof JButton) {
                ((JButton) btnConfig[0]).setEnabled(enabled);
            }
        }
        this.tablePanel.setEnabled(enabled);
        this.useServer.setEnabled(enabled);
        this.denyAccess.setEnabled(enabled);
        this.logDeniedURL.setEnabled(enabled);
        this.ckbAlarmDeniedURL.setEnabled(enabled);
    }

    /**
     * Assembles the editors, the nine-row button table, the table panel, the default-action panel
     * and the help link, then fills the table from the helper object. tablePanel, table and the
     * radio and check boxes must exist before initialize runs, which is why that call comes last.
     */
    private void createContents(boolean showDefaultRule) {
        //create the widgets for paned configuration

        //editable flags per column: enabled, action, name, log and alarm are editable in place
        boolean editableFlag[] = {true, true, true, false, false, true, true};
        // One editor slot per column in COLUMN_NAMES order; the name and pattern columns get a
        // NamePatternTableCellEditor later through addColumnEditor rather than through this array.
        DefaultCellEditor editors[] = new DefaultCellEditor[7];
        editors[0] = null;
        // The combo box offers the localized labels, so an action cell edited in place holds
        // display text, which hasValidData maps back to a config constant.
        editors[1] = new DefaultCellEditor((JComboBox) new JComboBox(ACTIONNAMES));
        editors[2] = new DefaultCellEditor((JTextField) new JTextField());
        editors[3] = new DefaultCellEditor((JComboBox) new ComboBoxWithWiderPopup(MATCH_TYPES_STR));
        editors[4] = null;
        editors[5] = null;
        editors[6] = null;

        //Create buttons for table panel
        buttons = new Object[9][5];

        // Each buttons row has five slots: the component, the command or label string handed to
        // TableWithActionsPanel, a slot left null in every row here, the tooltip, and an optional
        // listener. The delete, up and down rows carry only a command constant and no listener.
        int i = 0;
        buttons[i][0] = new JButton(addBtn);
        buttons[i][1] = TableWithActionsPanel.ADD_CMD;
        buttons[i][2] = null;
        buttons[i][3] = addBtnTooltip;
        // Add and Edit both call addOrModifyRule; the flag tells it whether to build a fresh row
        // or copy the selected one.
        buttons[i][4] = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addOrModifyRule(true);
            }
        };

        i++;
        buttons[i][0] = new JButton(editBtn);
        buttons[i][1] = TableWithActionsPanel.EDIT_CMD;
        buttons[i][2] = null;
        buttons[i][3] = addBtnTooltip;
        buttons[i][4] = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addOrModifyRule(false);
            }
        };

        i++;
        buttons[i][0] = new JButton();
        buttons[i][1] = TableWithActionsPanel.DEL_CMD;
        buttons[i][2] = null;
        buttons[i][3] = deleteBtnTooltip;

        i++;
        // A horizontal strut takes a whole row with null command, tooltip and listener so it can
        // sit between button groups.
        buttons[i][0] = Box.createHorizontalStrut(10);
        buttons[i][1] = null;
        buttons[i][2] = null;
        buttons[i][3] = null;
        buttons[i][4] = null;

        i++;
        buttons[i][0] = new JButton();
        buttons[i][1] = TableWithActionsPanel.UP_CMD;
        buttons[i][2] = null;
        buttons[i][3] = moveBtnTooltip;
        buttons[i][4] = null;

        i++;
        buttons[i][0] = new JButton();
        buttons[i][1] = TableWithActionsPanel.DOWN_CMD;
        buttons[i][2] = null;
        buttons[i][3] = moveDownBtnTooltip;
        buttons[i][4] = null;

        i++;
        buttons[i][0] = Box.createHorizontalStrut(10);
        buttons[i][1] = null;
        buttons[i][2] = null;
        buttons[i][3] = null;
        buttons[i][4] = null;

        i++;
        buttons[i][0] = new JButton();
        // The import and export rows pass their localized label in slot 1 instead of a
        // TableWithActionsPanel command constant.
        buttons[i][1] = importBtn;
        buttons[i][2] = null;
        buttons[i][3] = importBtnTooltip;
        buttons[i][4] = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                importRules();
            }
        };

        i++;
        buttons[i][0] = new JButton();
        buttons[i][1] = exportBtn;
        buttons[i][2] = null;
        buttons[i][3] = exportBtnTooltip;
        buttons[i][4] = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exportRules();
            }
        };

        //create note area
        MultiLineText multiLineText = new MultiLineText(webBlockerMultilineText,
                getBackground());

        // create table
        tablePanel = new TableWithActionsPanel((Object[][]) null,
                                               NEW_ROW_TEMPLATE,
                                               COLUMN_NAMES,
                                               editableFlag,
                                               COLUMN_WIDTH,
                                               TOOLTIPS,
                                               editors,
                                               buttons,
                                               0,
                                               -1,
                                               -1,
                                               false);
        // The panel observes the table panel; update forwards its notifications and puts the
        // custom cell editors back when needed.
        tablePanel.addObserver(this);
        tablePanel.setPreferredSize(new Dimension(600, 250));

        // move the row height a couple of pixels clear of the combobox
        table = tablePanel.getTable();
        table.setRowHeight(table.getRowHeight() + 4);

        JPanel actionPanel = tablePanel.getActionPanel();
        JScrollPane tableScrollerPane = tablePanel.getTableScrollerPane();

        // Creates and assigns useServer, denyAccess and both check boxes, which initialize later
        // reads and sets.
        JPanel defaultRulePanel = createDefaultRulePanel(showDefaultRule);

        // add bottom help link
        HyperLinkLabel learnMoreAboutLabel =
            new HyperLinkLabel(learnMoreAboutHtmlStr,
                               getClass().getName(),
                               moreInfoLblTitle,
                               "");

        // The table scroller and the default-action panel share one BorderLayout container, so the
        // default rule appears directly under the rule list.
        JPanel tablePlacementPanel = new JPanel(new BorderLayout(5,5));
        tablePlacementPanel.add(tableScrollerPane, BorderLayout.CENTER);
        tablePlacementPanel.add(defaultRulePanel,  BorderLayout.SOUTH);

        // build edit panel
        setLayout(new BorderLayout(5,5));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(multiLineText,         BorderLayout.NORTH);
        add(tablePlacementPanel,   BorderLayout.CENTER);
        add(actionPanel,           BorderLayout.EAST);
        add(learnMoreAboutLabel,   BorderLayout.SOUTH);

        // add data to the table
        initialize();

    }

    /**
     * Reloads the table and the default-action controls from the helper object, discarding unsaved
     * edits; it does nothing when no helper object was supplied.
     */
    public void initialize() {
        if (wbHelperObj == null) {
            return;
        }
        HttpRulesCategoryObj exceptionRulesObj = wbHelperObj.getExceptionsRules();
        // A null or empty rule array clears the table instead of building a zero-length data
        // array.
        IRule exceptionRules[] = exceptionRulesObj.getRules();
        if (exceptionRules == null || exceptionRules.length == 0) {
            tablePanel.setData((Object[][])null);
        } else {
            Object[][] data = new Object[exceptionRules.length][COLUMN_NAMES.length];
            for (int i = 0; i < exceptionRules.length; i++) {
                // Each rule is cast to GeneralRule. The stored action and match type become
                // display labels, and a value that matches none of the known constants leaves that
                // cell null.
                GeneralRule wbRule = (GeneralRule)exceptionRules[i];
                data[i][0] = new Boolean(wbRule.isEnabled());
                if (wbRule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                    data[i][1] = allowText;
                }
                else if (wbRule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_DENY)) {
                    data[i][1] = denyText;
                }
                data[i][2] = wbRule.getName();
                if (wbRule.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT)) {
                    data[i][3] = PROXY_RULE_MATCH_PROXY_EXACT;
                }
                else if (wbRule.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PATTERN)) {
                    data[i][3] = PROXY_RULE_MATCH_PATTERN;
                }
                else if (wbRule.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_REGEXP)) {
                    data[i][3] = PROXY_RULE_MATCH_REGEXP;
                }
                data[i][4] = wbRule.getMatchVal();
                data[i][5] = new Boolean(wbRule.isLog());
                data[i][6] = new Boolean(wbRule.isAlarm());
            }
            tablePanel.setData(data);
        }
        // Runs again after setData so the name and pattern columns keep their validating editor.
        addColumnEditor();
        boolean useServerFlag = false;
        // A missing default setting is treated as deny with log and alarm off; only an explicit
        // allow action selects useServer.
        ActionSetting actionSetting = exceptionRulesObj.getDefActionSetting();
        if (actionSetting != null) {
            if (actionSetting.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                useServerFlag = true;
            }
        }
        useServer.setSelected(useServerFlag);
        denyAccess.setSelected(!useServerFlag);
        logDeniedURL.setSelected(actionSetting != null && actionSetting.isLog());
        // Log and alarm apply only to the deny default, so their enabled state follows denyAccess,
        // the same rule actionPerformed applies.
        logDeniedURL.setEnabled(denyAccess.isSelected());
        ckbAlarmDeniedURL.setSelected(actionSetting != null && actionSetting.isAlarm());
        ckbAlarmDeniedURL.setEnabled(denyAccess.isSelected());
        // The base panel's initialize runs after this panel's own state has been loaded.
        super.initialize();
    }

    /**
     * Validates with error dialogs shown.
     */
    public boolean hasValidData() {
        return hasValidData(true);
    }
    
    /**
     * Validates the rows in the table and rebuilds the rule list from them.
     * Invalid rows are selected in the table.
     *
     * @param updateGUI whether error dialogs are shown for invalid data.
     * @return true if all rows are valid.
     */
    public boolean hasValidData(boolean updateGUI) {
        // stop cellediting before checking
        if ( table.isEditing() ) {
            // An open editor may hold text that is not yet in the model, so it is committed first.
            // If the column's editor refuses, for example NamePatternTableCellEditor rejecting a
            // duplicate name, validation fails and the editor stays open.
            int curColIdx = table.getEditingColumn();
            TableColumn curTC = table.getColumn(COLUMN_NAMES[curColIdx]);
            if(curTC != null && ! curTC.getCellEditor().stopCellEditing()) {
                return false;
            }
        }

        // ruleList is rebuilt on every call, so after a successful call it holds exactly the valid
        // named rows in table order; returnData depends on that.
        ruleList = new ArrayList();
        Object[][] data = tablePanel.getData();
        // An empty table is valid and leaves ruleList empty, which returnData turns into an empty
        // rule set.
        if (data == null || data.length == 0) {
            return true;
        }
        //check the entries in the table which is added by the user
        for (int i = 0; i < data.length; i++) {
            // Name and pattern are trimmed only for the emptiness and duplicate tests. Rows blank
            // in both are skipped without any error.
            String currName = (String)data[i][NAME_COL];
            if (currName != null) {
                currName = currName.trim();
            }
            String currPattern = (String)data[i][PATTERN_COL];
            if (currPattern != null) {
                currPattern = currPattern.trim();
            }

            // There are four cases. A name with a pattern builds a rule, a name without a pattern
            // or a pattern without a name is an error that selects the offending cell, and neither
            // is ignored. The selection moves even when updateGUI is false, so a silent check
            // still changes the selection.
            if (currName != null && currName.length() >= 1) {
              if (currPattern == null || currPattern.length() < 1) {
                if (updateGUI) {
                    UtilDialog.error(getTopLevelAncestor(), webBlockerExceptionMatchMessage, ConfigConst.GENERIC_DIALOG_TITLE);
                }
                tablePanel.getTable().changeSelection(i, PATTERN_COL, false, false);
                return false;
              }
              else {
                // A duplicate is found only against rules already accepted from rows above.
                // Example: rows named 'A' at 0 and 2 fail at row 2, selecting its name cell, with
                // 'The rule name, A , is already used.' from the default text.
                for (GeneralRule rule : (ArrayList<GeneralRule>)ruleList) {
                  if (currName.equals(rule.getName())) {
                     if (updateGUI) {
                         Object[] param = {currName};
                         String errMsg = MessageFormat.format(ruleAlreadyUsedMsg,  param);
                         UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                     }
                     tablePanel.getTable().changeSelection(i, NAME_COL, false, false);
                     return false;
                  }
                }
                // The rule takes the trimmed name. The display labels in the action and match-type
                // cells are mapped back to config constants, and a label that matches none leaves
                // that setter uncalled.
                GeneralRule wbRule = new GeneralRule(currName);
                wbRule.setEnabled(((Boolean)data[i][0]).booleanValue());
                String action = (String)data[i][1];
                if (action.equals(allowText)) {
                    wbRule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
                }
                else if (action.equals(denyText)) {
                    wbRule.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
                }

                String matchType = (String)data[i][MATCH_TYPE_COL];
                if (matchType.equals(PROXY_RULE_MATCH_PROXY_EXACT)) {
                    wbRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT);
                }
                else if (matchType.equals(PROXY_RULE_MATCH_PATTERN)) {
                    wbRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
                }
                else if (matchType.equals(PROXY_RULE_MATCH_REGEXP)) {
                    wbRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_REGEXP);
                }

                // The pattern comes from the raw cell, not the trimmed copy, so any surrounding
                // spaces are kept.
                wbRule.setMatchVal((String)data[i][PATTERN_COL]);
                wbRule.setLog( (Boolean)data[i][5] );
                wbRule.setAlarm( (Boolean)data[i][6] );
                ruleList.add(wbRule);
              }
            }
            else if (currPattern != null && currPattern.length() >= 1) {
              if(updateGUI) {
                UtilDialog.error(getTopLevelAncestor(), webBlockerExceptionmessage, ConfigConst.GENERIC_DIALOG_TITLE);
              }
              tablePanel.getTable().changeSelection(i, NAME_COL, false, false);
              return false;
            }
        }
        return true;
    }

    /**
     * Commits the table to the helper object only after hasValidData has succeeded and refilled
     * ruleList. On failure the helper object is left untouched and false is returned.
     */
    public boolean returnData() {
        // return data only if it's OK
        if (hasValidData()) {
            // replace previous rules :)
            HttpRulesCategoryObj exceptionRulesObj = wbHelperObj.getExceptionsRules();
            // Existing rules are cleared and replaced in table order, so row order becomes rule
            // order.
            exceptionRulesObj.clearRules();
            if (ruleList != null && !ruleList.isEmpty()) {
                for (IRule rule : (ArrayList<IRule>)ruleList) {
                    exceptionRulesObj.addRule(rule);
                }
            }
            ActionSetting aSetting = null;
            // Allow as the default carries neither log nor alarm; deny takes both check boxes into
            // its ActionSetting.
            if (useServer.isSelected()) {
                aSetting = new ActionSetting(true, ConfigConst.PROXY_RULE_ACTION_ALLOW, false, false);
            }
            else {
                aSetting = new ActionSetting(true, ConfigConst.PROXY_RULE_ACTION_DENY,
                                                        ckbAlarmDeniedURL.isSelected(), logDeniedURL.isSelected());
            }
            exceptionRulesObj.setDefActionSetting(aSetting);
            wbHelperObj.setExceptionsRules(exceptionRulesObj);
            return true;
        }
        return false;
    }

    /**
     * Builds the titled default-action panel and creates the two radio buttons and two check boxes
     * kept in fields. Its starting state (allow selected, check boxes clear and disabled) is the
     * same one actionPerformed would produce for that selection.
     */
    private JPanel createDefaultRulePanel( boolean showDefaultRule ) {
        // Create the default rule panel
        JPanel rulePanel = new JPanel();
        TitledBorder border = BorderFactory.createTitledBorder(categoryBorderTitle);
        border.setTitleColor(Color.BLUE);

        rulePanel.setBorder(border);

        //Widgets
        JLabel label = new JLabel(infoLbl);
        useServer    = new JRadioButton(useServerRdoBtn);
        denyAccess   = new JRadioButton(denyAccessRdoBtn);
        // The ButtonGroup keeps exactly one of the two default actions selected.
        ButtonGroup actionGrp = new ButtonGroup();
        actionGrp.add(useServer);
        actionGrp.add(denyAccess);
        useServer.setSelected(true);

        logDeniedURL = new JCheckBox(logDeniedURLckb);
        logDeniedURL.setSelected(false);
        logDeniedURL.setEnabled(false);

        ckbAlarmDeniedURL =  new JCheckBox(alarmDeniedURLckb);
        ckbAlarmDeniedURL.setSelected(false);
        ckbAlarmDeniedURL.setEnabled(false);

        // Both radios report to this panel's actionPerformed, which keeps the check boxes' enabled
        // state in step.
        useServer.addActionListener( this );
        denyAccess.addActionListener( this );

        rulePanel.setLayout(new BorderLayout());

        JPanel rulePanel1 = new JPanel(new BorderLayout(0, 3));
        rulePanel1.setBorder(new EmptyBorder(2, 6, 5, 5));
        rulePanel.add(rulePanel1);

        rulePanel1.add(label,       BorderLayout.NORTH);

        // Allow sits alone on one row, and deny, alarm and log share the row below, separated by
        // fixed struts, so both options appear next to deny.
        JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        temp.setBorder(new EmptyBorder(2, 5, 0, 0));
        rulePanel1.add(temp,          BorderLayout.CENTER);

        temp.add(useServer);

        JPanel temp1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        temp1.setBorder(new EmptyBorder(0, 5, 0, 0));
        rulePanel1.add(temp1,          BorderLayout.SOUTH);
        JPanel temp2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        temp1.add(temp2);
        temp2.add(denyAccess);
        temp2.add(Box.createHorizontalStrut(15));
        temp2.add(ckbAlarmDeniedURL);
        temp2.add(Box.createHorizontalStrut(10));
        temp2.add(logDeniedURL);

        return rulePanel;
    }

    /**
     * Installs NamePatternTableCellEditor on the name and pattern columns. The instanceof test
     * keeps an editor that is already there, so repeated calls from initialize and update change
     * nothing once it is present.
     */
    private void addColumnEditor() {
        //set two text fields for name and pattern column
        TableColumn nameColumn = table.getColumn(COLUMN_NAMES[NAME_COL]);
        if (nameColumn != null) {
            TableCellEditor cellEditor = nameColumn.getCellEditor();
            if (cellEditor == null || !(cellEditor instanceof NamePatternTableCellEditor)) {
                nameColumn.setCellEditor(new NamePatternTableCellEditor(NAME_COL));
            }
        }
        TableColumn matchColumn = table.getColumn(COLUMN_NAMES[PATTERN_COL]);
        if(matchColumn != null) {
            TableCellEditor cellEditor = matchColumn.getCellEditor();
            if (cellEditor == null || !(cellEditor instanceof NamePatternTableCellEditor)) {
                matchColumn.setCellEditor(new NamePatternTableCellEditor(PATTERN_COL));
            }
        }
    }

    /**
     * Opens the modal rule dialog to add a new rule (addRow true) or edit the selected one, then
     * writes one table row per pattern the dialog returns.
     */
    private void addOrModifyRule(boolean addRow) {
        //if another row is being edited, stop editing first.
        if( table.isEditing() ) {
            // Unlike hasValidData, this cancels an open in-place edit and discards its text, so
            // the dialog works from the committed model values.
            int curColIdx = table.getEditingColumn();
            TableColumn curTC = table.getColumn(COLUMN_NAMES[curColIdx]);
            if(curTC != null) {
                curTC.getCellEditor().cancelCellEditing();
            }
        }

        // Emptying nameTable makes the next generateNewName call reseed it from the current rows
        // and restart numbering at zero.
        nameTable.clear();

        DefaultTableModel tableModel = (DefaultTableModel)table.getModel();
        // May be -1 when nothing is selected. In edit mode that ends the method; in add mode it
        // makes new rows append at the end.
        int selected = table.getSelectedRow();
        Object row[] = new Object[7]; //{enableFlag, action, name, matchtype, pattern, log, alarm} columns
        if (addRow) { //when adding a new rule, needs to find a new name.
            row[0] = new Boolean(true);
            // New rows use the display labels ACTIONNAMES[0] and MATCH_TYPES_STR[0], not the
            // config constants, so they match what initialize puts in the table.
            row[1] = ACTIONNAMES[0];

            row[2] = generateNewName(nameTable);
            row[3] = MATCH_TYPES_STR[0];
            row[4] = ""; // this will hold the Pattern value.
            row[5] = new Boolean(false);
            row[6] = new Boolean(false);
        } else {
            if (selected == -1) { // no selection
                return;
            }
            // Copies all seven cells of the selected row, using the selected view row index
            // directly as the model row index.
            for (int i=0; i<row.length; i++) {
                row[i] = tableModel.getValueAt(selected, i);
            }
        }

        JDialog dialog = null;
        Container parentContainer = getTopLevelAncestor();
        // The dialog's parent is the enclosing Dialog or Frame; the else branch casts to Frame, so
        // the panel must sit inside one of the two.
        if (parentContainer instanceof Dialog) {
            dialog = new ExceptionConfigDialog((Dialog)parentContainer, true);
        } else {
            dialog = new ExceptionConfigDialog((Frame)parentContainer, true);
        }
        if (addRow) {
            dialog.setTitle(addNewRuleTitle);
        } else {
            dialog.setTitle(editRuleTitle);
        }
        ((ExceptionConfigDialog)dialog).populateValues((String)row[3], (String)row[4]);
        
        // setVisible blocks until the modal dialog closes; the return code and patterns are then
        // read from the closed dialog object.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.pack();
        ((ExceptionConfigDialog)dialog).snapToOffCenter(parentContainer);
        dialog.setVisible(true);

        // A return code of 0 means the dialog was confirmed; any other code leaves the table
        // unchanged.
        if(0 == ((ExceptionConfigDialog)dialog).getReturnCode()) {
            //this will remove those selections from the table before adding or modifying a rule
            table.clearSelection();

            //change the matchtype string to long format string
            if (((ExceptionConfigDialog)dialog).getRuleMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT)) {
                // The dialog reports a config constant, which is turned into the display label
                // before it goes into the table; an unknown value keeps the row's previous label.
                row[3] = PROXY_RULE_MATCH_PROXY_EXACT;
            } else if (((ExceptionConfigDialog)dialog).getRuleMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PATTERN)) {
                row[3] = PROXY_RULE_MATCH_PATTERN;
            } else if (((ExceptionConfigDialog)dialog).getRuleMatchType().equals(ConfigConst.PROXY_RULE_MATCH_REGEXP)) {
                row[3] = PROXY_RULE_MATCH_REGEXP;
            }

            String[] patterns = ((ExceptionConfigDialog)dialog).getPatterns();
            // With no patterns there is nothing to write, even in edit mode, so the selected row
            // keeps its old values.
            if(null == patterns || patterns.length == 0)
                return;
            int i = 0; //Note: patterns always has at least one element.
            // In edit mode the first pattern overwrites the selected row in place and the loop
            // below starts from the second pattern; in add mode every pattern becomes a new row.
            if (!addRow) { //if modifying an existing one, the first pattern uses that one and change its pattern value only
                row[PATTERN_COL] = patterns[0];
                for (int j=0; j<row.length; j++) {
                  tableModel.setValueAt(row[j], selected, j);
                }
                i++;
            }
            // Rows are appended when nothing is selected or the last row is selected; otherwise
            // they are inserted one after another below the selection. Example: with row 2
            // selected, three patterns in add mode insert rows 3, 4 and 5, while in edit mode row
            // 2 is updated and rows 3 and 4 are inserted.
            if (selected == -1 || selected==table.getRowCount()-1) {
                for(; i<patterns.length; i++){
                    // The row array is reused, but DefaultTableModel converts it to a new Vector
                    // on each addRow or insertRow, so every added row keeps its own name and
                    // pattern.
                    row[NAME_COL] = generateNewName(nameTable);
                    row[PATTERN_COL] = patterns[i];
                    tableModel.addRow(row);
                }
            }
            else { //Insert rows after the selected one
                for(; i<patterns.length; i++){
                    row[NAME_COL] = generateNewName(nameTable);
                    row[PATTERN_COL] = patterns[i];
                    // The pre-increment moves the insertion point past the row just added, keeping
                    // the patterns in dialog order.
                    tableModel.insertRow(++selected, row);
                }
            }
            // After inserts, selected is the index of the last inserted row; after appends it is
            // unchanged.
            tablePanel.scrollToCenter(selected,0);

        }
    }

    /**
     * Next candidate number for generated names. It persists between calls, so successive names
     * keep counting instead of restarting from zero.
     */
    private int ruleIndex = 0;

    /**
     * Returns the first 'WB Rule n' name not in the given table and records it there. An empty
     * table is first seeded with every name in the current rows, and numbering restarts at 0. The
     * parameter hides the field table, hence this.table for the JTable. Example: with rows 'WB
     * Rule 0' and 'WB Rule 1', the first call returns 'WB Rule 2' and the next 'WB Rule 3'.
     */
    private String generateNewName(Hashtable table) {
        if(table.isEmpty()) {
            ruleIndex = 0;
            for(int i=0; i<this.table.getRowCount(); i++) {
                table.put(this.table.getValueAt(i, NAME_COL),true);
            }
        }
        String name = ""; //initialization to make compiler happy.
        //compose the new name that have not been used yet.
        boolean foundUnusedName = false;
        // ruleIndex advances only on a collision. The chosen name goes into the table, so the next
        // call sees it as used and moves past it.
        while(!foundUnusedName) {
            name = "WB Rule " + ruleIndex;
            if(table.containsKey(name)) {
                ruleIndex ++;
            }
            else {
                foundUnusedName = true;
                table.put(name, true);
            }
        }
        return name;
    }

    /**
     * Start directory for the import chooser, set on first use from the application documents
     * path, or to an empty string when that path is unavailable.
     */
    private String importFilepath = null;
    /**
     * Lets the user pick a rule file, parses it and adds its rows to the table, optionally
     * replacing the existing rows. Any exception from reading or parsing is shown in an error
     * dialog with its message.
     */
    private void importRules() {
        if(importFilepath == null){
            importFilepath =com.oblato.wgpr.builtins.Path.getPath(com.oblato.wgpr.builtins.Path.APPDOCS);
            if(importFilepath == null)
                importFilepath = "";
        }
        JFileChooser chooser = FileChooserFactory.instance(importFilepath);
        int ret = chooser.showOpenDialog(getTopLevelAncestor());
        if(ret != JFileChooser.APPROVE_OPTION)
           return;

        try {
            File importFile = chooser.getSelectedFile();
            // A name typed into the chooser can point to a file that does not exist, so existence
            // is checked before reading.
            if(!importFile.exists()) { //make Sure file exist
                Object[] param ={importFile.getAbsolutePath()};
                String msg = MessageFormat.format(fileNotExistMsg, param);
                UtilDialog.error( getTopLevelAncestor(), msg, importWebBlockerExceptionTitle);
                return;
            }

            // A file that looks binary needs explicit confirmation; answering No ends the import
            // without reading it.
            if(CommonUtils.maybeBinaryFile(importFile)) {
                Object[] param ={importFile.getAbsoluteFile()};
                String msg = MessageFormat.format(confirmMsg, param);
                int choice = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, importWebBlockerExceptionTitle);
                if(choice == JOptionPane.NO_OPTION) {
                    return;
                }
            }
            // null means the parser already reported errors or the user chose not to continue; an
            // empty list means the file held no rules. Either way the table stays unchanged.
            ArrayList<Object[]> rules = parseExceptionRuleFile(importFile);
            if(rules == null || rules.size() == 0) {
                return;
            }

            //ask whether to replace or append to the existing rules
            if (table.getRowCount() > 0) {
                Object[] options = {replaceOption, appendOption, cancelOption};
                // The options map to YES (Replace, index 0), NO (Append, index 1) and CANCEL
                // (index 2). Append and any other result, including closing the dialog, go on to
                // add the rules after the current rows.
                int option = JOptionPane.showOptionDialog(getTopLevelAncestor(),
                                                      optionDialogMsg,
                                                      importWebBlockerExceptionTitle,
                                                      JOptionPane.YES_NO_CANCEL_OPTION,
                                                      JOptionPane.WARNING_MESSAGE,
                                                      null,
                                                      options,
                                                      options[0]);
                // Replace installs an empty data array before the new rows are appended.
                if (option == JOptionPane.YES_OPTION) { //Replace
                    Object[][] newData = new Object[0][COLUMN_NAMES.length];
                    tablePanel.setData(newData);
                } else if (option == JOptionPane.CANCEL_OPTION) {
                    return;
                }
            }
            //add rules to existing rows
            addRulesToTable(rules);

        } catch (Exception ex){
            //show error
            UtilDialog.error( getTopLevelAncestor(), ex.getMessage(), importWebBlockerExceptionTitle);
        }
    }

    //Importing an exception rule file, one rule each line. 
    //The rule is defined as a comma separated string tokens.
    //The syntax for each rule is 
    //              [Name, Action, Enabled, Logging, Alarm, Match Type,] Pattern value
    //The fields in [ ] are optional. When omitted, default values will be used.
    //Name is any unique string. If omitted, the system will generate a unique one
    //Action and match type tokens are compared against the ConfigConst rule values, ignoring case
    private ArrayList<Object[]> parseExceptionRuleFile (File importFile) throws FileNotFoundException, IOException {
        // Reads one rule per line into table rows that hold display labels. Blank lines and lines
        // starting with '#' are skipped. A line starting with '---' followed by a space and an
        // action token changes the default action and log flag for every later line. Parse errors
        // are gathered into errorMsg and reported once at the end.
        ArrayList<Object[]> rules = new ArrayList<Object[]>();
        BufferedReader reader = new BufferedReader(new FileReader(importFile));
        String line = null;
        String errorMsg = "";
        // The enabled, match type and alarm defaults never change during a file; only a '---'
        // command changes the action and log defaults.
        Boolean enabled = true; //default
        String action = ACTIONNAMES[0]; //default
        String matchType = PROXY_RULE_MATCH_PATTERN;  //default  
        Boolean log = false;  //default
        Boolean alarm = false;  //default

        // Every physical line is counted, skipped ones included, so reported numbers are the
        // file's 1-based line numbers.
        int lineNum = 0;
        try {
            while ( (line = reader.readLine()) != null ) {
                line = line.trim();
                lineNum ++;
                if( line.length() == 0 || line.charAt(0) == '#') {
                    continue;
                }

                //check if there any commands, i.e. starting with ---
                if(line.startsWith("---")) {
                    // Tokens are split on single spaces, so '--- x' gives the command 'x' in
                    // tokens[1], while '---x' has one token and is ignored.
                    String[] tokens = line.split(" ");
                    int nTokens = tokens.length;
                    if(nTokens < 2) {
                        continue;
                    }
                    String cmd = tokens[1];
                    // Command tokens are compared to the stored action constants ignoring case. An
                    // allow command turns default logging off and a deny command turns it on, and
                    // later rules inherit this until the next command.
                    if(cmd.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                        action = ACTIONNAMES[0];
                        log = new Boolean(false);
                    } else if(cmd.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_DENY)) {
                        action = ACTIONNAMES[1];
                        log = new Boolean(true);
                    }
                    else {
                      // Each error gets the messages so far prepended through {0}, building one
                      // growing report. The line number goes through MessageFormat as a number, so
                      // large values get locale grouping (1234 shows as 1,234 in English).
                      Object[] param = {errorMsg, cmd, lineNum};
                      errorMsg = MessageFormat.format(actionCommanderrMsg, param);
                    }
                    continue;
                } 
                //parsing rule 
                Object[] row = new Object[COLUMN_NAMES.length];
                // Each row starts from the current defaults, with name and pattern null until the
                // tokens fill them.
                row[PATTERN_COL] = null;
                row[0] = enabled;
                row[1] = action;
                row[2] = null;
                row[3] = matchType;
                row[5] = log;
                row[6] = alarm;
                String remainingLine = null;
                // Only the first comma splits here. Text before it becomes the name and the rest
                // is scanned token by token; a line without a comma is taken whole as the pattern,
                // with no name.
                String[] rule = line.split(",", 2);
                if(rule.length == 2) {
                    // make the first token the rule name
                    row[NAME_COL] = rule[0];
                    // The name is stored as written, without trimming, and is not checked for
                    // duplicates here.
                    line = rule[1];
                    rule = line.split(",", 2);
                    // Leading option tokens are consumed one at a time, each trimmed and
                    // lowercased: enabled or disabled, log or no log, alarm or no alarm, a
                    // match-type constant or an action constant. The first token that is none of
                    // these starts the pattern, which runs to the end of the line, commas
                    // included. Example: 'Site A, Enabled, No Log, a.com/x,y' gives name 'Site A',
                    // enabled true, log false and pattern ' a.com/x,y' with its leading space.
                    while (rule.length > 0) {
                        String val = rule[0].trim().toLowerCase();
                        if(val.equals("enabled")) {
                            row[0] = new Boolean(true);
                        }
                        else if(val.equals("disabled")) {
                            row[0] = new Boolean(false);
                        }
                        else if (val.equals("log")) {
                            row[5] = new Boolean(true);
                        }
                        else if( val.equals("no log")) {
                            row[5] = new Boolean(false);
                        }
                        else if (val.equals("alarm")) {
                            row[6] = new Boolean(true);
                        }
                        else if( val.equals("no alarm")) {
                            row[6] = new Boolean(false);
                        }
                        else if(val.equalsIgnoreCase(ConfigConst.PROXY_RULE_MATCH_PATTERN)) {
                            row[3] = PROXY_RULE_MATCH_PATTERN;
                        }
                        else if(val.equalsIgnoreCase(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT)) {
                            row[3] = PROXY_RULE_MATCH_PROXY_EXACT;
                        }
                        else if(val.equalsIgnoreCase(ConfigConst.PROXY_RULE_MATCH_REGEXP)) {
                            row[3] = PROXY_RULE_MATCH_REGEXP;
                        }
                        else if(val.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                            row[1] = ACTIONNAMES[0];
                        }
                        else if(val.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_DENY)) {
                            row[1] = ACTIONNAMES[1];
                        }
                        else {
                            remainingLine = line;
                            break;
                        }
                        // When the last token was an option, the loop ends with remainingLine
                        // still null, so a line made only of options is rejected below for having
                        // no pattern.
                        if(rule.length == 1) {
                            break;
                        }
                        line = rule[1];
                        rule = line.split(",", 2);
                    } 
                }
                else {
                    remainingLine = line;
                }

                // A missing or empty pattern adds an error and drops the line. Example: 'Name,'
                // leaves an empty remainder that matches no option, so remainingLine is empty and
                // the line is rejected.
                if (remainingLine != null && !remainingLine.isEmpty()) {
                    // the pattern value can have comma.
                    row[PATTERN_COL] = remainingLine.toString();
                }
                else { //value is empty
                     // The reported text is the remainder being scanned when parsing stopped, not
                     // the full original line.
                     Object[] param ={errorMsg, line, lineNum};
                     errorMsg = MessageFormat.format(valueErrMsg, param);
                     continue;
                }

                rules.add(row);
                 
            } // while
        
        } finally {
            // The reader is closed whether parsing finishes or throws.
            reader.close();
        }

        // Errors with no usable rows end with an error dialog and null. Errors alongside usable
        // rows ask whether to continue, and No also returns null.
        if(errorMsg.length() > 0) {
            if(rules.size() <= 0) {
                Object params[] = { errorMsg };
                String msg = MessageFormat.format(cantImportExceptionMsg, params);
                UtilDialog.error( getTopLevelAncestor(), msg, importWebBlockerExceptionTitle);
                return null;
            }
            else {
                Object params[] = { errorMsg };
                String msg = MessageFormat.format(readFileErrMsg, params);
                int choice = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, importWebBlockerExceptionTitle);
                if(choice == JOptionPane.NO_OPTION) {
                    return null;
                }
            }
        }

        return rules;
    }

    /**
     * Start directory for the export chooser, set on first use the same way as importFilepath.
     */
    private String exportFilepath = null;
    /**
     * Writes the current rows to a text file in the format parseExceptionRuleFile reads, so an
     * exported file can be imported again. An empty table shows an information message instead of
     * opening the chooser.
     */
    private void exportRules() {

        Object[][] data = tablePanel.getData();
        if (data== null || data.length == 0) {
            UtilDialog.info(getTopLevelAncestor(), noExceptionMsg, exportWebBlockerExceptionTitle);
            return;
        }
        
        if(exportFilepath == null){
            exportFilepath =com.oblato.wgpr.builtins.Path.getPath(com.oblato.wgpr.builtins.Path.APPDOCS);
            if(exportFilepath == null)
                exportFilepath = "";
        }

        JFileChooser chooser = FileChooserFactory.instance(exportFilepath);
        int ret = chooser.showSaveDialog(getTopLevelAncestor());

        if (ret != JFileChooser.APPROVE_OPTION) {
            return;
        }

        try {
            File exportFile = chooser.getSelectedFile();
            // PrintStream(File) creates or truncates the chosen file; if the file cannot be opened
            // it throws FileNotFoundException, which the IOException catch below handles.
            PrintStream p = new PrintStream(exportFile);
            // The header lines start with '#', which the importer skips.
            p.println("#");
            p.println("# The rule is defined as comma separated string tokens per line.");
            p.println("# The syntax for each rule is ");
            p.println("#   [Name, Action, Enabled, Logging, Alarm, Match type,] Pattern value");
            p.println("# The fields in [ ] are optional. If omitted, default values will be used.");
            p.println("#");
            p.println();
            // Each line lists the name, action constant, Enabled or Disabled, Log or No Log, Alarm
            // or No Alarm, the match type, then the pattern. The importer matches these words
            // ignoring case, so the capitalized forms read back correctly.
            for(int i = 0; i < data.length; i++){
                Object[] r = data[i];
                String str = new String(r[2].toString());
                
                // Any action label other than ACTIONNAMES[0] is written as the deny constant.
                if(r[1].equals(ACTIONNAMES[0])) {
                    str += (", " + ConfigConst.PROXY_RULE_ACTION_ALLOW);
                }
                else {
                    str += (", " + ConfigConst.PROXY_RULE_ACTION_DENY);
                }
                if((Boolean)r[0]) {
                    str += ", Enabled";
                }
                else {
                    str += ", Disabled";
                }
                if((Boolean)r[5]) {
                    str += ", Log";
                }
                else {
                    str += ", No Log";
                }
                if((Boolean)r[6]) {
                    str += ", Alarm";
                }
                else {
                    str += ", No Alarm";
                }
                // Pattern match is left out because it is the importer's default; the other two
                // types are written as their config constants.
                if(!r[MATCH_TYPE_COL].equals(PROXY_RULE_MATCH_PATTERN)) {
                    if(r[MATCH_TYPE_COL].equals(PROXY_RULE_MATCH_PROXY_EXACT)) {
                        str += (", " + ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT);
                    }
                    else if(r[MATCH_TYPE_COL].equals(PROXY_RULE_MATCH_REGEXP)) {
                        str += (", " + ConfigConst.PROXY_RULE_MATCH_REGEXP);
                    }
                }
              
                // The importer takes everything from the first non-option token onward as the
                // pattern, so commas inside the pattern survive the round trip.
                str += (", " + r[PATTERN_COL]); //pattern value can have comma, put them last
                p.println(str);
            }
            p.println();
            p.close();
        } catch(IOException ex) {
            //show error
            UtilDialog.error( getTopLevelAncestor(), ex.getMessage(), exportWebBlockerExceptionTitle);
        }
    }

    /**
     * Appends parsed rows to the model, giving a generated name to each row whose name is null or
     * empty. nameTable is rebuilt from the current rows and ruleIndex reset first, so generated
     * names avoid existing ones and count from 0.
     */
    private void addRulesToTable(ArrayList<Object[]> newRules) {
        nameTable.clear();
        ruleIndex = 0;

        for(int i=0; i<table.getRowCount(); i++) {
            nameTable.put(table.getValueAt(i, NAME_COL),true);
        }
        DefaultTableModel tableModel = (DefaultTableModel)table.getModel();

        for (Object[] rule : newRules) {
            // Names given in the file are used unchanged; only missing names are generated.
            if (rule[NAME_COL] == null || ((String)rule[NAME_COL]).length() == 0) {
                rule[NAME_COL] = generateNewName(nameTable);
            }
            tableModel.addRow(rule);
        }
    }

    /**
     * Shared by both default-action radios: log and alarm are enabled only while deny is selected.
     * Their checked state is kept, and returnData ignores it when allow is selected.
     */
    public void actionPerformed(ActionEvent e) {
        // log and alarm options only apply when access is denied
        logDeniedURL.setEnabled(denyAccess.isSelected());
        ckbAlarmDeniedURL.setEnabled(denyAccess.isSelected());
    }

    /**
     * Called by the table panel. When the table has exactly one row the custom editors are put
     * back, and the notification argument is passed on to this panel's own observers.
     */
    public void update(Observable o, Object arg) {
        if (table.getRowCount() == 1) {
            addColumnEditor();
        }
        notifyObservers(arg);
    }

    /**
     * Names already taken in the table, used by generateNewName; callers clear it so it is
     * reseeded from the current rows.
     */
    private Hashtable nameTable = new Hashtable();
    /**
     * Rules built by the last hasValidData call and read by returnData.
     */
    private ArrayList ruleList;

    /**
     * Rows of [component, command or label, null, tooltip, listener] handed to
     * TableWithActionsPanel.
     */
    private Object[][] buttons = null;
    private TableWithActionsPanel tablePanel;
    private JRadioButton useServer;
    private JRadioButton denyAccess;
    private JCheckBox logDeniedURL;
    private JCheckBox ckbAlarmDeniedURL;

    private JTable table;

    /**
     * These static labels are declared without initializers. Static initializers run in source
     * order, so an initializer here would overwrite the values the static block above has already
     * set.
     */
    private static String colEnabled;
    private static String colAction;
    private static String colName;
    private static String colMatchType;
    private static String colPattern;
    private static String colLog;
    private static String colAlarm;

    private static String colEnabledTooltip;
    private static String colActionTooltip;
    private static String colNameTooltip;
    private static String colMatchTooltip;
    private static String colPatternTooltip;
    private static String colLogTooltip;
    private static String colAlarmTooltip;

    private static String addBtn;
    private static String addBtnTooltip;
    private static String editBtn;
    private static String deleteBtnTooltip;
    private static String moveBtnTooltip;
    private static String moveDownBtnTooltip;
    private static String importBtnTooltip;
    private static String exportBtnTooltip;

    private static String learnMoreAboutHtmlStr;

    private static String moreInfoLblTitle;
    private static String webBlockerExceptionmessage;
    private static String webBlockerExceptionMatchMessage;

    private static String ruleAlreadyUsedMsg;
    private static String categoryBorderTitle;
    private static String infoLbl;
    private static String useServerRdoBtn;
    private static String denyAccessRdoBtn;
    private static String logDeniedURLckb;
    private static String alarmDeniedURLckb;

    private static String addNewRuleTitle;
    private static String editRuleTitle;

    /*Import related message*/
    private static String fileNotExistMsg;
    private static String importWebBlockerExceptionTitle;
    private static String confirmMsg;

    private static String replaceOption;
    private static String appendOption;
    private static String cancelOption;
    private static String optionDialogMsg;
    private static String actionCommanderrMsg;
    private static String valueErrMsg;
    private static String readFileErrMsg;
    private static String cantImportExceptionMsg;
    private static String noExceptionMsg;

     /*Export related message*/
    private static String exportWebBlockerExceptionTitle;

    private static String ruleNmaeErrMsg;
    private static String currentPatternMsg;

    private static String webBlockerDialogTitle;
    private static String httpWarnMsg;

    private static String  httpTrafficWarnMsg;
    private static String exportBtn;
    private static String importBtn;

    private static String webBlockerMultilineText;

    /**
     * Display labels for the two actions; table cells and the import and export code compare
     * against these, not the config constants.
     */
    private static String allowText;
    private static String denyText;

    /**
     * Display labels for the three match types, localized like the other labels; despite their
     * constant-style names they are set when the class loads.
     */
    private static String PROXY_RULE_MATCH_PROXY_EXACT;
    private static String PROXY_RULE_MATCH_PATTERN;
    private static String PROXY_RULE_MATCH_REGEXP;

    /**
     * Useful for localization.
     */
    private static void initLocalization( ) {
        // Each bundle value replaces its default only when the lookup returns non-null, so absent
        // keys keep the English text. A Throwable part way through stops the remaining lookups,
        // leaving those labels at their defaults.
        try {
            String localeString = null;
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.colEnabled");
            if(localeString != null) {
                colEnabled = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.colAction");
            if(localeString != null) {
                colAction = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.colName");
            if(localeString != null) {
                colName = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.colMatchType");
            if(localeString != null) {
                colMatchType = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.colPattern");
            if(localeString != null) {
                colPattern = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.colLog");
            if(localeString != null) {
                colLog = localeString;
            }
            // colAlarm reads the same key as alarmDeniedURLckb, and colLogTooltip and
            // logDeniedURLckb share another key, so each pair shows the same localized text.
            localeString = LocalizeUtils.getResStr(res, "ui.alarmServerTimeoutCkb");
            if(localeString != null) {
                colAlarm = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.colEnabled.tooltip");
            if(localeString != null) {
                colEnabledTooltip = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.colAction.tooltip");
            if(localeString != null) {
                colActionTooltip = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.colName.tooltip");
            if(localeString != null) {
                colNameTooltip = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.colMatch.tooltip");
            if(localeString != null) {
                colMatchTooltip = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.colPattern.tooltip");
            if(localeString != null) {
                colPatternTooltip = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "ui.logServerTimeoutCkb");
            if(localeString != null) {
                colLogTooltip = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.colAlarm.tooltip");
            if(localeString != null) {
                colAlarmTooltip = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.addBtn");
            if(localeString != null) {
                addBtn = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.addBtn.tooltip");
            if(localeString != null) {
                addBtnTooltip = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.editBtn");
            if(localeString != null) {
                editBtn = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.deleteBtn.tooltip");
            if(localeString != null) {
                deleteBtnTooltip = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.moveBtn.tooltip");
            if(localeString != null) {
                moveBtnTooltip = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.moveDownBtn.tooltip");
            if(localeString != null) {
                moveDownBtnTooltip = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.importBtn.tooltip");
            if(localeString != null) {
                importBtnTooltip = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.exportBtn.tooltip");
            if(localeString != null) {
                exportBtnTooltip = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.learnMoreAboutHtmlStr");
            if(localeString != null) {
                learnMoreAboutHtmlStr = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.moreInfoLblTitle");
            if(localeString != null) {
                moreInfoLblTitle = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.msg.webBlockerExceptionmessage");
            if(localeString != null) {
                webBlockerExceptionmessage = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.msg.webBlockerExceptionMatchMessage");
            if(localeString != null) {
                webBlockerExceptionMatchMessage = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.msg.ruleAlreadyUsedMsg");
            if(localeString != null) {
                ruleAlreadyUsedMsg = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.categoryBorderTitle");
            if(localeString != null) {
                categoryBorderTitle = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.infoLbl");
            if(localeString != null) {
                infoLbl = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.useServerRdoBtn");
            if(localeString != null) {
                useServerRdoBtn = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.denyAccessRdoBtn");
            if(localeString != null) {
                denyAccessRdoBtn = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "ui.logServerTimeoutCkb");
            if(localeString != null) {
                logDeniedURLckb = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "ui.alarmServerTimeoutCkb");
            if(localeString != null) {
                alarmDeniedURLckb = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.addNewRuleTitle");
            if(localeString != null) {
                addNewRuleTitle = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.editRuleTitle");
            if(localeString != null) {
                editRuleTitle = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.fileNotExistMsg");
            if(localeString != null) {
                fileNotExistMsg = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.importWebBlockerExceptionTitle");
            if(localeString != null) {
                importWebBlockerExceptionTitle = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.confirmMsg");
            if(localeString != null) {
                confirmMsg = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.replaceOption");
            if(localeString != null) {
                replaceOption = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.appendOption");
            if(localeString != null) {
                appendOption = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.cancelOption");
            if(localeString != null) {
                cancelOption = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.optionDialogMsg");
            if(localeString != null) {
                optionDialogMsg = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.msg.actionCommanderrMsg");
            if(localeString != null) {
                actionCommanderrMsg = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.msg.valueErrMsg.1");
            if(localeString != null) {
                valueErrMsg = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.msg.readFileErrMsg");
            if(localeString != null) {
                readFileErrMsg = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.msg.cantImportExceptionMsg");
            if(localeString != null) {
                cantImportExceptionMsg = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.msg.noExceptionMsg");
            if(localeString != null) {
                noExceptionMsg = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.exportWebBlockerExceptionTitle");
            if(localeString != null) {
                exportWebBlockerExceptionTitle = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.ruleNmaeErrMsg");
            if(localeString != null) {
                ruleNmaeErrMsg = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.msg.currentPatternMsg");
            if(localeString != null) {
                currentPatternMsg = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.webBlockerDialogTitle");
            if(localeString != null) {
                webBlockerDialogTitle = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.msg.httpWarnMsg");
            if(localeString != null) {
                httpWarnMsg = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.msg.httpTrafficWarnMsg");
            if(localeString != null) {
                httpTrafficWarnMsg = localeString;
            }

            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.importBtn");
            if(localeString != null) {
                importBtn = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.exportBtn");
            if(localeString != null) {
                exportBtn = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.webBlockerMultilineText");
            if(localeString != null) {
                webBlockerMultilineText = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.allowText");
            if(localeString != null) {
                allowText = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.denyText");
            if(localeString != null) {
                denyText = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.proxyRuleMatchProxyExact");
            if(localeString != null) {
                PROXY_RULE_MATCH_PROXY_EXACT = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.proxyRuleMatchPattern");
            if(localeString != null) {
                PROXY_RULE_MATCH_PATTERN = localeString;
            }
            localeString = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.proxyRuleMatchRegExp");
            if(localeString != null) {
                PROXY_RULE_MATCH_REGEXP = localeString;
            }

        } catch (Throwable th) {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }

    /**
     * Sets the English fallback for every label; it must run before initLocalization so missing
     * keys still have text.
     */
    private static void resourceDefaults() {
        colEnabled = "Enabled";
        colAction = "Action";
        colName = "Name";
        colMatchType = "Match Type";
        colPattern = "Pattern";
        colLog = "Log";
        colAlarm = "Alarm";

        colEnabledTooltip = "Enable/Disable this rule";
        colActionTooltip = "Define an action for this rule";
        colNameTooltip = "Specify a name for this rule";
        colMatchTooltip = "Select a match pattern type";
        colPatternTooltip = "Define a pattern";
        colLogTooltip = "Log this action";
        colAlarmTooltip = "Generate an alarm";

        addBtn = "Add...";
        addBtnTooltip = "Modify the selected rule";
        editBtn = "Edit...";
        deleteBtnTooltip = "Delete the selected item";
        moveBtnTooltip =  "Move up the selected item";
        moveDownBtnTooltip = "Move down the selected item";
        importBtnTooltip = "Import exception rules from a file";
        exportBtnTooltip ="Export the exception rules to a file";

        learnMoreAboutHtmlStr = "<html>Learn more about the <a href=\"somefile\">WebBlocker exceptions</a></html>";

        moreInfoLblTitle = "Exception";
        webBlockerExceptionmessage = "A WebBlocker exception rule must have a name.";
        webBlockerExceptionMatchMessage = "A WebBlocker exception rule must have a match pattern.";

        // Texts with {0}, {1} and {2} are MessageFormat patterns filled by the code above, so a
        // translation has to keep the same placeholders.
        ruleAlreadyUsedMsg = "The rule name, {0} , is already used.";
        categoryBorderTitle = " Use category list ";
        infoLbl = "If the URL does not match any exceptions defined above,";
        useServerRdoBtn = "Use the WebBlocker category list to determine accessibility";
        denyAccessRdoBtn = "Deny website access";
        logDeniedURLckb = "Log this action";
        alarmDeniedURLckb = "Alarm";

        addNewRuleTitle = "New WebBlocker Exception";
        editRuleTitle = "Edit WebBlocker Exception";

        /*Import related message*/
        fileNotExistMsg = "The file,  {0}\ndoesn't exist.";
        importWebBlockerExceptionTitle = "Import WebBlocker Exceptions";
        confirmMsg = "The file,  {0} \nmight be a binary file.\n\nDo you want to continue?";

        replaceOption = "Replace";
        appendOption = "Append";
        cancelOption = "Cancel";
        optionDialogMsg = "Do you want to replace or append to the exising rules?";
        actionCommanderrMsg =  "{0} + \nThe action command, {1} is invalid. (At line:  + {2} )";
        valueErrMsg = "{0} + \nThe value,  {1} is unknown. Line number:  {2}";
        readFileErrMsg = "Found the following errors while reading the file:\n {0} \n\nDo you want to continue?";
        cantImportExceptionMsg = "Can't import the exceptions because the following errors:\n {0}";
        noExceptionMsg = "There are no exceptions.";

         /*Export related message*/
        exportWebBlockerExceptionTitle = "Export WebBlocker Exceptions";

        ruleNmaeErrMsg = "The rule name, {0}, is already used.";
        currentPatternMsg = "The current pattern will only {0} {1}.\n" + 
                  "To  {0} all sites from this location, use {1}{2}.\n " +
                  "Do you want to change it?";
        webBlockerDialogTitle = "{0} - WebBlocker";
        httpWarnMsg = "You don't need 'http://' in the value to  {0} HTTP traffic from  {1}";

        httpTrafficWarnMsg = "You don't need 'http://' in the value to  {0} HTTP traffic from  {1} \n\n {2}";  
        exportBtn = "Export";
        importBtn = "Import";

        webBlockerMultilineText = "To create a WebBlocker exception, " +
            "click the Add button. To enable an exception, select the enabled checkbox.";

        allowText = "Allow";
        denyText = "Deny";

        // These three strings are what the match-type cells hold and what every conversion
        // compares against.
        PROXY_RULE_MATCH_PROXY_EXACT = "Exact Match";
        PROXY_RULE_MATCH_PATTERN = "Pattern Match";
        PROXY_RULE_MATCH_REGEXP = "Regular Expression";
    }

public class NamePatternTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * One text field is reused for every cell this editor handles.
     */
    JTextField theEditor = new JTextField();
    /**
     * Model column this instance checks; the tests below compare it with the literals 2 (name) and
     * 4 (pattern).
     */
    int theColumn;

    public NamePatternTableCellEditor(int theColumn) {
        this.theColumn = theColumn;
    }

    /**
     * Loads the cell value into the shared field; the value is cast to String, so cells in these
     * columns must hold strings or null.
     */
    public Component getTableCellEditorComponent(JTable t, Object o, boolean b1, int row, int col) {
        theEditor.setText((String) o);
        return theEditor;
    }

    public Object getCellEditorValue() {
      return theEditor.getText();
    }
    
    public boolean stopCellEditing() {
        String currCellValue = (String)getCellEditorValue();
        // Empty text is accepted without checks, leaving the emptiness rules for name and pattern
        // to hasValidData.
        if(currCellValue == null || currCellValue.length() == 0) {
            return super.stopCellEditing();
        }
        // Row indices come from the outer JTable, and the row being edited is left out of the
        // duplicate count.
        int editRow = table.getEditingRow();
        if(theColumn == 2) {
          if(currCellValue != null && currCellValue.length() > 0) {
            currCellValue = currCellValue.trim();
          }
          // Compares the trimmed value with every other row's stored name. The trimmed text is
          // used only for this comparison; the committed value is the field text as typed.
          int countedSame = 0;
          for(int i = 0; i < table.getRowCount(); i ++) {
            if((i != editRow) && (((String)table.getValueAt(i, 2)).equals(currCellValue))) {
              countedSame += 1;
            }
          }

          // A duplicate keeps the editor open by returning false, which also makes hasValidData
          // fail while the edit is pending.
          if(countedSame >= 1) {
            Object[] param ={currCellValue};
            String errMsg = MessageFormat.format(ruleNmaeErrMsg, param);
            UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
          }
        } else if(theColumn == 4) {
          //check pattern value
          String matchType = (String)table.getValueAt(editRow, 3); //pattern match type 
          // The action label is lowercased for use inside the confirmation messages.
          String action = (String)table.getValueAt(editRow, 1); // rule action
          if(action != null) action = action.toLowerCase();
          boolean checkHTTP = false;
          boolean checkPattern = false;
          String slash = "";
          String errMsg = "";
          if(currCellValue.toLowerCase().startsWith("http://")) {
            //cut the "http://" text off
            checkHTTP = true;
            currCellValue = currCellValue.substring(7);
          }
          if(matchType.equals(PROXY_RULE_MATCH_PATTERN)) {
            if(currCellValue.endsWith("/")) {
              checkPattern = true;
              slash = "*";
              Object[] param = {action, currCellValue, slash};
              errMsg = MessageFormat.format(currentPatternMsg, param);
            } else if (!currCellValue.endsWith("/*")) {
              checkPattern = true;
              slash = "/*";
              Object[] param = {action, currCellValue, slash};
              errMsg = MessageFormat.format(currentPatternMsg, param);
            }
          }

          // Title built from the generic dialog title through webBlockerDialogTitle.
          Object[] param = {ConfigConst.GENERIC_DIALOG_TITLE};
          String title = MessageFormat.format(webBlockerDialogTitle, param);
          String eMsg = "";
          // With a stripped prefix and no suggestion, a warning is shown and the stripped value is
          // committed. With both, a single confirmation covers them, and No drops only the suffix.
          // Without a prefix, only the suggestion is confirmed.
          if(checkHTTP) {
            if(!checkPattern) {
              Object[] param2 = {action, currCellValue};
              eMsg = MessageFormat.format(httpWarnMsg, param2);
              UtilDialog.warn(getTopLevelAncestor(), eMsg, title);
            } else {
              Object[] param2 = {action, currCellValue, errMsg};
              eMsg = MessageFormat.format(httpTrafficWarnMsg, param2);
              int choice =  UtilDialog.confirm_yes_no(getTopLevelAncestor(), eMsg, title);
              if(choice == JOptionPane.NO_OPTION) {
                slash = "";
              }
            }
          } else if(checkPattern) {
            int choice = UtilDialog.confirm_yes_no(getTopLevelAncestor(), errMsg, title);
            if(choice == JOptionPane.NO_OPTION) {
              slash = "";
            }
          }

          theEditor.setText(currCellValue + slash);
        }

        // The superclass call notifies the editor's listeners, so the table reads
        // getCellEditorValue and ends editing.
        return super.stopCellEditing();
    }
 }

}
