/*
 * Swing panel that edits one category of address rules in a simplified form. It offers two
 * checkboxes for the source-route and 8-bit-character rules, a list of pattern rules with Add and
 * Remove controls, and a default action with alarm and log flags. setPatternEntries loads a
 * RulesCategoryObj into the controls, splitting the named special rules out of its rule list and
 * putting the rest in the list model; addPatternRule and btnRemove_actionPerformed edit that
 * model; syncValuesFromUI writes everything back into the same category object, so it has no
 * effect until setPatternEntries has run. guiComponentsState is rerun after edits, selection
 * changes and loads to keep the Remove button and alarm checkbox consistent. Label and message
 * texts are static, set to English defaults at class load and then overridden from a resource
 * bundle.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

public class SimpleViewPatternRulesSmtpAddressPane extends JPanel
{
static Logger     logger = Logger.getLogger(SimpleViewPatternRulesSmtpAddressPane.class);
/**
 * Choices for the None matched combobox; replaced wholesale when a non-null array is passed to the
 * constructor, and extended at load time with any category action that is not already listed.
 */
private String[]            defaultActionChoices =
{
    ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_REPLACE, 
};

/**
 * Category being edited; null until setPatternEntries runs, and syncValuesFromUI returns at once
 * while it is null.
 */
private RulesCategoryObj    rulesCategoryObj;
/**
 * Special rules found by name in the category's list by setPatternEntries, or created by
 * syncValuesFromUI when their checkbox is ticked; they are kept out of the visible list and put
 * back at the front of the category list on sync.
 */
private GeneralRule         sourceRouteRule = null;
private GeneralRule         eightBitCharsRule = null;
/**
 * No control edits this rule, but syncValuesFromUI puts it back in the category list so it is
 * carried through unchanged.
 */
private GeneralRule         maxLenRule = null;
static final String    resourceFile = "com.oblato.vpm.ui.proxy.Resource";

/**
 * English fallbacks; resourceDefaults assigns the same texts again and initLocalization replaces
 * any that the bundle provides.
 */
private static String AddBtn = "Add";
private static String RemoveBtn = "Remove";
private static String lblNoneMatched = "None matched:";
private static String cbxAlarm = "Alarm";
private static String cbxLog = "Log";
private static String patternLbl = "Pattern:";
private static String rewriteLbl = "Rewrite As:";
private static String BlockSourceRoutesCkb = "Block source-routed addresses";
private static String 	Block8bitCkb = "Block 8-bit characters";

private static String strTitleSimpleView = "Rules (simple view)";
private static String strTitleActionToTake = "Actions to take";

/**
 * These message templates have no initializer and stay null until resourceDefaults runs in the
 * static block. Templates with {0} are filled by MessageFormat, where a doubled single quote
 * prints one quote.
 */
private static String UtilDialogRuleForDisabled;
private static String UtilDialogRuleForSimpleView;
private static String UtilDialogSureToRemove;
private static String UtilDialogExists;
private static String UtilDialogAlreadyUsed;
private static String UtilDialogCreateEmptyRule;

private static String strCannotMove = "Rules cannot have more than 200 characters.";
private static String UtilDialogReservedEmptyRule;
private static String UtilDialogIgnorPatternValue;

private static String strMoveCharacters = "Rewrite As cannot have more than 200 characters.";
private static String strBothValueIsSame;
private static String UtilDialogReservedWord;
private static String UtilDialogSpaceNtAllowed;
private static String UtilDialogPatten;

/**
 * Runs first in the static block, so every text has a value even if loading the bundle or a later
 * lookup throws.
 */
private static void resourceDefaults()
{
	AddBtn = "Add";
	RemoveBtn = "Remove";
	lblNoneMatched = "None matched:";
	cbxAlarm = "Alarm";
	cbxLog = "Log";
	patternLbl = "Pattern:";
	rewriteLbl = "Rewrite As:";
	BlockSourceRoutesCkb = "Block source-routed addresses";
	Block8bitCkb = "Block 8-bit characters";

	strTitleSimpleView = "Rules (simple view)";
	strTitleActionToTake = "Actions to take";

	UtilDialogRuleForDisabled ="Do not allow the removal of disabled rules in Simple View.";
	UtilDialogRuleForSimpleView ="Do not allow the removal of the * rule in Simple View if it is the only rule.";
	UtilDialogSureToRemove ="Are you sure you want to remove?";
	UtilDialogExists = "The rule ''{0}'' exists but disabled.\n"
		+"To enable the rule, please change view to the Advanced view \n"
		+"and enable it.";
	UtilDialogAlreadyUsed ="The rule ''{0}'' is already used by one of the patterns.";
	UtilDialogCreateEmptyRule ="Are you sure you want to create an empty rule ''{0}'' ?";

	strCannotMove = "Rules cannot have more than 200 characters.";
	UtilDialogReservedEmptyRule ="''{0}'' is a reserved empty rule name. Are you sure you want to use this name?";
	UtilDialogIgnorPatternValue = "Ignored because the pattern value ''{0}'' is a reserved word.";

	strMoveCharacters = "Rewrite As cannot have more than 200 characters.";
	strBothValueIsSame = "Ignored because both values of Pattern and Rewrite As are the same.";
	UtilDialogReservedWord = "Ignored because the Pattern value ''{0}'' is a reserved word.";
	UtilDialogSpaceNtAllowed = "An inner space is not allowed.";
	UtilDialogPatten = "Both Pattern and Rewrite As must contain no more than one '@'.";
}

static ResourceBundle res = null;
/**
 * A static block runs in textual order after the static field initializers above it, so the
 * defaults exist before they are overwritten here; the GUI instance fields read these strings only
 * when a pane is constructed, by which time localization is done.
 */
static
{
	try {
		resourceDefaults();
		res = WgResourceBundleLoader.getBundle(resourceFile);
		initLocalization();
	} catch (Throwable t) {
		logger.error(t.getMessage(), t);
	}
}

/**
 * Each lookup overrides its default only when the bundle returns non-null. A throw partway through
 * leaves the remaining texts at their defaults, because the whole sequence shares one catch. Some
 * keys are shared ui. or msg. keys, others carry this class's name as a prefix.
 */
private static void initLocalization() {
	try {
		String str = LocalizeUtils.getResStr(res, "ui.addBtn");
		if (str != null) {
			AddBtn = str;
		}
		str = LocalizeUtils.getResStr(res, "ui.removeBtn");
		if (str != null) {
			RemoveBtn = str;
		}
		str = LocalizeUtils.getResStr(res, "ui.lblNoneMatched");
		if (str != null) {
			lblNoneMatched = str;
		}
		str = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
		if (str != null) {
			cbxAlarm = str;
		}
		str = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
		if (str != null) {
			cbxLog = str;
		}
		str = LocalizeUtils.getResStr(res, "ui.patternLbl");
		if (str != null) {
			patternLbl = str;
		}
		str = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesSmtpAddressPane.ui.rewriteLbl");
		if (str != null) {
			rewriteLbl = str;
		}
		str = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesSmtpAddressPane.ui.BlockSourceRoutesCkb");
		if (str != null) {
			BlockSourceRoutesCkb = str;
		}
		str = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesSmtpAddressPane.ui.Block8bitCkb");
		if (str != null) {
			Block8bitCkb = str;
		}

		str = LocalizeUtils.getResStr(res, "ui.strTitleSimpleView");
		if (str != null) {
			strTitleSimpleView = str;
		}
		str = LocalizeUtils.getResStr(res, "ui.strTitleActionToTake");
		if (str != null) {
			strTitleActionToTake = str;
		}

		str = LocalizeUtils.getResStr(res, "msg.UtilDialogRuleForDisabled");
		if (str != null) {
			UtilDialogRuleForDisabled = str;
		}
		str = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesSmtpAddressPane.msg.UtilDialogRuleForSimpleView");
		if (str != null) {
			UtilDialogRuleForSimpleView = str;
		}
		str = LocalizeUtils.getResStr(res, "msg.UtilDialogSureToRemove");
		if (str != null) {
			UtilDialogSureToRemove = str;
		}
		str = LocalizeUtils.getResStr(res, "msg.UtilDialogDisabled");
		if (str != null) {
			UtilDialogExists = str;
		}
		str = LocalizeUtils.getResStr(res, "msg.UtilDialogRuleUsed");
		if (str != null) {
			UtilDialogAlreadyUsed = str;
		}
		str = LocalizeUtils.getResStr(res, "msg.UtilDialogEmptyRule");
		if (str != null) {
			UtilDialogCreateEmptyRule = str;
		}
		str = LocalizeUtils.getResStr(res, "msg.cantExceed200Chars");
		if (str != null) {
			strCannotMove = str;
		}
		str = LocalizeUtils.getResStr(res, "msg.reservedEmptyRuleName");
		if (str != null) {
			UtilDialogReservedEmptyRule = str;
		}
		str = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesSmtpAddressPane.msg.UtilDialogIgnorPatternValue");
		if (str != null) {
			UtilDialogIgnorPatternValue = str;
		}
		str = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesSmtpAddressPane.msg.strMoveCharacters");
		if (str != null) {
			strMoveCharacters = str;
		}
		str = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesSmtpAddressPane.msg.strBothValueIsSame");
		if (str != null) {
			strBothValueIsSame = str;
		}
		str = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesSmtpAddressPane.msg.UtilDialogReservedWord");
		if (str != null) {
			UtilDialogReservedWord = str;
		}
		str = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesSmtpAddressPane.msg.UtilDialogSpaceNtAllowed");
		if (str != null) {
			UtilDialogSpaceNtAllowed = str;
		}
		str = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesSmtpAddressPane.msg.UtilDialogPatten");
		if (str != null) {
			UtilDialogPatten = str;
		}
	} catch (Throwable t) {
		t.printStackTrace();
		logger.error(t.getMessage(), t);
	}
}

public SimpleViewPatternRulesSmtpAddressPane()
{
    this(null);
}

/**
 * Instance field initializers, including the GUI components, run after super() and before this
 * body, so the override of defaultActionChoices must come before initialize(), which builds the
 * combobox model from it. A failure during setup is logged and leaves a partly built pane rather
 * than failing construction.
 */
public SimpleViewPatternRulesSmtpAddressPane(String[] actionChoices)
{
    super();

    if (actionChoices != null)
    {
        defaultActionChoices = actionChoices;
    }
    
    try
    {
        jbInit();
        initialize();
        guiComponentsState();
    }
    catch (Exception e)
    {
        e.printStackTrace();
        logger.error(e.getMessage(), e);
    }
}

/***********************************************************************************************
 * GUI.
 **********************************************************************************************/
private JTextField txtPattern = new JTextField("");
/**
 * Holds ListGeneralRuleEntry items; other methods cast its model to DefaultListModel, so any model
 * set on it must keep that type.
 */
private JList lstEntries = new JList();
private JButton btnAdd = new JButton(AddBtn);
private JScrollPane scpLists = new JScrollPane();
private JButton btnRemove = new JButton(RemoveBtn);
private JComboBox cbxDefaultAction = new JComboBox();
private JLabel lblDefaultAction = new JLabel(lblNoneMatched);
private JCheckBox ckbDefaultAlarm = new JCheckBox(cbxAlarm);
private JCheckBox ckbDefaultLog = new JCheckBox(cbxLog);
private JLabel lblPattern = new JLabel(patternLbl);
private JLabel lblRewriteAs = new JLabel(rewriteLbl);
private JTextField txtRewriteAs = new JTextField();

/**
 * Ticked when the matching special rule exists, is enabled and does not allow.
 */
private JCheckBox ckbBlockSourceRoutes = new JCheckBox(BlockSourceRoutesCkb);
private JCheckBox ckbBlock8bit = new JCheckBox(Block8bitCkb);

/**
 * Sets every editing control to the same state; unlike guiComponentsState it does not look at the
 * selection or the default action.
 */
public void enableUI(boolean b)
{
	lblRewriteAs.setEnabled(b);
	lstEntries.setEnabled(b);
	txtPattern.setEnabled(b);
	btnAdd.setEnabled(b);
    btnRemove.setEnabled(b);
    txtRewriteAs.setEnabled(b);
    ckbBlockSourceRoutes.setEnabled(b);
    cbxDefaultAction.setEnabled(b);
    ckbBlock8bit.setEnabled(b);
    ckbDefaultAlarm.setEnabled(b);
    ckbDefaultLog.setEnabled(b);
    lblPattern.setEnabled(b);
}
public void syncValuesFromUI()
{
    if(rulesCategoryObj==null) return;

    final ArrayList rulesList = new ArrayList();

    // 8 bit characters rule.
    if(!ckbBlock8bit.isSelected())
    {
        // Unticking only downgrades an enabled rule to allow; a missing rule is not created, and a
        // disabled one keeps whatever action it already has.
        if(eightBitCharsRule!=null && eightBitCharsRule.isEnabled())// if rule is disabled, don't make any change
            eightBitCharsRule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
    }
    else
    {
        // Ticking creates the rule on first use with a regular expression matching any single
        // character outside the listed set, then forces it enabled with a deny action.
        if(eightBitCharsRule==null)
        {
            eightBitCharsRule=new GeneralRule(ConfigConst.EIGHT_BIT_CHARACTERS_RULE);
            eightBitCharsRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_REGEXP);
            eightBitCharsRule.setMatchVal("[^-_.+=%*/~!&@?0-9a-zA-Z]");
            eightBitCharsRule.setAlarm(false);//default
            eightBitCharsRule.setLog(false);//default
        }
        //enable the rule
        eightBitCharsRule.setEnabled(true);                                
        eightBitCharsRule.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
    }

    // source route rule.
    if(!ckbBlockSourceRoutes.isSelected())
    {
        if(sourceRouteRule!=null && sourceRouteRule.isEnabled())// if rule is disabled, don't make any change
            sourceRouteRule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
    }
    else
    {
        if(sourceRouteRule==null)
        {
            // The expression matches a '!' or '%' anywhere in the value.
            sourceRouteRule=new GeneralRule(ConfigConst.SOURCE_ROUTE_RULE);
            sourceRouteRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_REGEXP);
            sourceRouteRule.setMatchVal("[!%]");
            sourceRouteRule.setAlarm(false);//default
            sourceRouteRule.setLog(false);//default
        }
        //enable the rule
        sourceRouteRule.setEnabled(true);                
        sourceRouteRule.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
    }
    
    // Each insert goes to index 0, so the final order is source route, 8-bit, maximum length, then
    // the pattern rules in list order; with all three present the list starts [sourceRoute,
    // eightBit, maxLen, ...].
    if(maxLenRule!=null) rulesList.add(0, maxLenRule);
    if(eightBitCharsRule!=null) rulesList.add(0, eightBitCharsRule);
    if(sourceRouteRule!=null) rulesList.add(0, sourceRouteRule);

    // Pattern pane.
    for(final Enumeration e=((DefaultListModel)this.lstEntries.getModel()).elements();e.hasMoreElements();)
    {
        final ListGeneralRuleEntry entry=(ListGeneralRuleEntry)e.nextElement();
        rulesList.add(entry.getGeneralRule());
    }

    // Default action pane
    rulesCategoryObj.getDefActionSetting().setAction((String)cbxDefaultAction.getSelectedItem());
    rulesCategoryObj.getDefActionSetting().setAlarm(ckbDefaultAlarm.isSelected());
    rulesCategoryObj.getDefActionSetting().setLog(ckbDefaultLog.isSelected());

    // The category's existing list object is cleared and refilled rather than swapped for
    // rulesList, so the category keeps the same list instance.
    final ArrayList list=rulesCategoryObj.getRulesList();
    list.clear();
    list.addAll(rulesList);
}

/**
 * This function is called when the Rules category changed, as well as when 
 * Simple View is shown. We need to do extra work in this function.
 * @param patternEntries
 */
public void setPatternEntries(RulesCategoryObj patternEntries)
{
    // The special-rule fields are reset so rules from a previously loaded category cannot carry
    // over into this one.
    Assert.isTrue(patternEntries!=null);
    
    rulesCategoryObj=patternEntries;
    sourceRouteRule=null;
    eightBitCharsRule=null;
    maxLenRule=null;
    
    // We need to extract some special rules.
    for(final Iterator i=rulesCategoryObj.getRulesList().iterator();i.hasNext();)
    {
        final GeneralRule rule=(GeneralRule)i.next();
        final String ruleName=rule.getName();

        // Unnamed rules are skipped here and again when filling the list model. If several rules
        // share a special name, the last one in the list wins.
        if(ruleName==null) continue;

        if(ruleName.equals(ConfigConst.SOURCE_ROUTE_RULE))
        {
            sourceRouteRule=rule;
        }
        else if(ruleName.equals(ConfigConst.EIGHT_BIT_CHARACTERS_RULE))
        {
            eightBitCharsRule=rule;
        }
        else if(ruleName.equals(ConfigConst.MAXIMUM_LENGTH_RULE))
        {
            maxLenRule=rule;
        }
    }

    // 8 bit characters rule.
    if(eightBitCharsRule==null || !eightBitCharsRule.isEnabled() || eightBitCharsRule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
    {
        // The box is ticked only when the rule exists, is enabled and its action is anything other
        // than allow; a disabled deny rule therefore shows unticked.
        ckbBlock8bit.setSelected(false);
    }
    else
    {
        ckbBlock8bit.setSelected(true);
    }

    // source route rule.
    if(sourceRouteRule==null || !sourceRouteRule.isEnabled() || sourceRouteRule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
    {
        ckbBlockSourceRoutes.setSelected(false);
    }
    else
    {
        ckbBlockSourceRoutes.setSelected(true);
    }

    // pattern rules.
    final DefaultListModel patternRulesModel=new DefaultListModel();

    // Second pass: every named rule except the three special ones becomes a list entry, in
    // category order.
    for(final Iterator i=rulesCategoryObj.getRulesList().iterator();i.hasNext();)
    {
        final GeneralRule rule=(GeneralRule)i.next();
        final String ruleName=rule.getName();

        if(ruleName==null) continue;

        if(ruleName.equals(ConfigConst.SOURCE_ROUTE_RULE)
            || ruleName.equals(ConfigConst.EIGHT_BIT_CHARACTERS_RULE)
            || ruleName.equals(ConfigConst.MAXIMUM_LENGTH_RULE))
        {
            continue;
        }

        patternRulesModel.addElement(new ListGeneralRuleEntry(rule));
    }

    // If no rule is enabled and there is no * rule, add the * rule
    // and enable it.
    int nEnabled=0;
    // Any rule named '*' counts here whatever its state or action, so a list whose rules are all
    // disabled but include one named '*' gets no new catch-all.
    GeneralRule starRule=null;
    
    for(final Enumeration enumPatternRulesModel=patternRulesModel.elements();enumPatternRulesModel.hasMoreElements();)
    {
        ListGeneralRuleEntry entry=(ListGeneralRuleEntry)enumPatternRulesModel.nextElement();
        GeneralRule rule=entry.getGeneralRule();
        if(rule.isEnabled()) nEnabled++;
        // Names are non-null here because unnamed rules were skipped when the model was filled.
        if(rule.getName().equals("*")) starRule=rule;
    }
    if(nEnabled==0 && starRule==null)
    {
       // The added catch-all exists only in the list model until syncValuesFromUI copies the model
       // back into the category.
       starRule=createStarRule();
       patternRulesModel.addElement(new ListGeneralRuleEntry(starRule));
       starRule.setEnabled(true);
       starRule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
    }
    
    lstEntries.setModel(patternRulesModel);

    // Default action pane:
    final String defaultAction=rulesCategoryObj.getDefActionSetting().getAction();
    // Copied into an ArrayList because Arrays.asList gives a fixed-size list that cannot take the
    // extra action.
    final ArrayList actionChoicesList=new ArrayList(Arrays.asList(defaultActionChoices));
    if(!actionChoicesList.contains(defaultAction))
    {
        // If the action of the rules category is not in the choices,
        // let's add it to the end of the list.
        logger.warn("Category: "+rulesCategoryObj.getRuleCategory()
            +", action: "+defaultAction+" is not a valid action choice for "
            +"Non Matched combobox, add to the choices...");

        // The combobox model is rebuilt only in this branch; choices [ALLOW, REPLACE] with a
        // category action DENY become [ALLOW, REPLACE, DENY].
        actionChoicesList.add(defaultAction);
        cbxDefaultAction.setModel(new DefaultComboBoxModel(actionChoicesList.toArray()));
    }

    // Changing the selection can fire the item listener and clear the alarm box before the next
    // line restores it; the guiComponentsState call at the end runs after that restore, so an
    // allow action still leaves the alarm box unticked and disabled.
    cbxDefaultAction.setSelectedItem(defaultAction);
    ckbDefaultAlarm.setSelected(rulesCategoryObj.getDefActionSetting().isAlarm());
    ckbDefaultLog.setSelected(rulesCategoryObj.getDefActionSetting().isLog());

    guiComponentsState();
}

/**
 * Builds the layout once from the constructor: checkboxes at the top, the titled rule list with
 * its entry grid in the middle, the default action row at the bottom, then the listener adapters,
 * each given this pane.
 */
private void jbInit() throws Exception
{
    scpLists.getViewport().add(lstEntries, null);
    
    UIUtils.smallButton(btnAdd);
    UIUtils.smallButton(btnRemove);
        
    this.setLayout(new BorderLayout());

    final JPanel mainPnl = new JPanel(new BorderLayout(0, 5));
    add(mainPnl, BorderLayout.CENTER);
    
    final JPanel pnlNorth = new JPanel();
    mainPnl.add(pnlNorth, BorderLayout.NORTH);
    
    final VerticalFlowLayout layout = new VerticalFlowLayout();
    layout.setHgap(0);
    layout.setVgap(3);
    
    pnlNorth.setLayout(layout);
    pnlNorth.setBorder(new EmptyBorder(4, 0, 2, 0));
    pnlNorth.add(ckbBlockSourceRoutes);
    pnlNorth.add(ckbBlock8bit);

    final JPanel pnlList = new JPanel();
    mainPnl.add(pnlList, BorderLayout.CENTER);
    
    final Border b = BorderFactory.createCompoundBorder(new TitledBorder(
            BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), strTitleSimpleView),
            BorderFactory.createEmptyBorder(0, 6, 5, 5));
    pnlList.setBorder(b);
    
    pnlList.setLayout(new BorderLayout(0, 6));
    pnlList.add(scpLists, BorderLayout.CENTER);
    
    final JPanel pnlEntryControl = new JPanel();
    pnlList.add(pnlEntryControl, BorderLayout.SOUTH);
    pnlEntryControl.setLayout(new SpringLayout());
    
    // The entry grid is filled row by row: Pattern label, field, Add, Remove, glue; then Rewrite
    // As label, field, two struts as empty cells under the buttons, and glue.
    pnlEntryControl.add(lblPattern);
    pnlEntryControl.add(txtPattern);
    pnlEntryControl.add(btnAdd);
    pnlEntryControl.add(btnRemove);
    pnlEntryControl.add(Box.createHorizontalGlue());
    
    pnlEntryControl.add(lblRewriteAs);
    pnlEntryControl.add(txtRewriteAs);
    pnlEntryControl.add(Box.createHorizontalStrut(1));
    pnlEntryControl.add(Box.createHorizontalStrut(1));
    pnlEntryControl.add(Box.createHorizontalGlue());
    
    // Fixes the preferred width of both text fields at 165 pixels while keeping their natural
    // height.
    Dimension sz = txtPattern.getPreferredSize();
    txtPattern.setPreferredSize(new Dimension(165, sz.height));
    sz = txtRewriteAs.getPreferredSize();
    txtRewriteAs.setPreferredSize(new Dimension(165, sz.height));
    
    // The 2 and 5 passed here match the ten components added above as two rows of five; adding or
    // removing a component means changing these counts.
    SpringUtilities.makeCompactGrid(pnlEntryControl, 2, 5, 0, 0, 7, 3);
    
    final JPanel pnlNoneMatched = new JPanel();
    mainPnl.add(pnlNoneMatched, BorderLayout.SOUTH);
    Border title2 = new TitledBorder(
        	BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), strTitleActionToTake);
    pnlNoneMatched.setBorder(BorderFactory.createCompoundBorder(title2, BorderFactory.createEmptyBorder(0, 6, 2, 5)));

    pnlNoneMatched.setLayout(new SpringLayout());
    
    pnlNoneMatched.add(lblDefaultAction);
    pnlNoneMatched.add(cbxDefaultAction);
    pnlNoneMatched.add(Box.createHorizontalStrut(5));
    pnlNoneMatched.add(ckbDefaultAlarm);
    pnlNoneMatched.add(Box.createHorizontalStrut(5));
    pnlNoneMatched.add(ckbDefaultLog);
    pnlNoneMatched.add(Box.createHorizontalGlue());
    
    sz = cbxDefaultAction.getPreferredSize();
    // Narrows the combobox's preferred width to 50 while keeping its height.
    cbxDefaultAction.setPreferredSize(new Dimension(50, sz.height));
    ckbDefaultAlarm.setMargin(new Insets(0, 2, 0, 2));
    ckbDefaultLog.setMargin(new Insets(0, 2, 0, 2));
    lblDefaultAction.setHorizontalAlignment(SwingConstants.TRAILING);
    // Seven cells in one row, matching the seven components added to pnlNoneMatched.
    SpringUtilities.makeCompactGrid(pnlNoneMatched, 1, 7, 0, 0, 11, 3);
    
    cbxDefaultAction.addItemListener(new SimpleViewPatternRulesSmtpAddressPane_cbxDefaultAction_itemAdapter(this));

    btnRemove.addActionListener(new SimpleViewPatternRulesSmtpAddressPane_btnRemove_actionAdapter(this));
    btnAdd.addActionListener(new SimpleViewPatternRulesSmtpAddressPane_btnAdd_actionAdapter(this));
    lstEntries.addListSelectionListener(new SimpleViewPatternRulesSmtpAddressPane_lstEntries_listSelectionAdapter(this));
    txtPattern.addActionListener(new SimpleViewPatternRulesSmtpAddressPane_txtPattern_actionAdapter(this));
    txtRewriteAs.addActionListener(new SimpleViewPatternRulesSmtpAddressPane_txtRewriteAs_actionAdapter(this));
    lstEntries.addKeyListener(new SimpleViewPatternRulesSmtpAddressPane_lstEntries_keyAdapter(this));
}

/**
 * Runs after jbInit and before the constructor's first guiComponentsState call.
 */
private void initialize()
{
    cbxDefaultAction.setModel(new DefaultComboBoxModel(defaultActionChoices));
    lstEntries.setCellRenderer(new CustomizedListCellRenderer());
    // Starting with an empty DefaultListModel keeps the casts to DefaultListModel valid before any
    // category is loaded.
    lstEntries.setModel(new DefaultListModel());

    DocumentListener documentListener=new DocumentListener()
    {
        // changedUpdate reports attribute changes, which leave the text as it is, so only inserts
        // and removals refresh the state.
        public void changedUpdate(DocumentEvent e)
        {
        }

        public void insertUpdate(DocumentEvent e)
        {
            SimpleViewPatternRulesSmtpAddressPane.this.guiComponentsState();
        }

        public void removeUpdate(DocumentEvent e)
        {
            SimpleViewPatternRulesSmtpAddressPane.this.guiComponentsState();
        }
    };
    // Only the pattern field is watched; typing in Rewrite As triggers no refresh.
    txtPattern.getDocument().addDocumentListener(documentListener);
}

/**
 * Recomputes control states from the current selection and default action. Remove is enabled only
 * for a non-empty selection that okStateToRemoveRules accepts. An allow default action unticks and
 * disables the alarm box; any other action re-enables it but leaves it unticked.
 */
protected void guiComponentsState()
{
    String pattern = txtPattern.getText();
    
    final Object[] selections=lstEntries.getSelectedValuesList().toArray();
    if(selections.length==0)
    {
        btnRemove.setEnabled(false);//if user does not select any item, disable remove button
    }
    else
    {
        // false means check without dialogs; the same check runs with dialogs when Remove is
        // actually pressed.
        boolean bOkStateToRemove=okStateToRemoveRules(false);
        btnRemove.setEnabled(bOkStateToRemove);//enable remove button if the selected item is consistent with the command in Simple View mode
    }

    Object ob=cbxDefaultAction.getSelectedItem();
    // The instanceof test also covers a null selection, which then counts as not allow.
    if(ob instanceof String && ((String)ob).equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
    {
        ckbDefaultAlarm.setSelected(false);
        ckbDefaultAlarm.setEnabled(false);
    }
    else
    {
        ckbDefaultAlarm.setEnabled(true);
    }
}

/**
 * Checks whether the selected rules may be removed in Simple View.
 * Disabled rules cannot be removed, and neither can the * accept rule
 * when it is the only enabled rule.
 * @param b true to report the reason in an error dialog
 * @return boolean
 */
private boolean okStateToRemoveRules(boolean b)
{   // b: true, report error message
    Object[] selections=lstEntries.getSelectedValuesList().toArray();
    
    if(selections==null||selections.length<=0) return true;

    // Any disabled entry in the selection blocks removal of the whole selection, and only that
    // first problem is reported.
    for(int i=0;i<selections.length;i++)
    {
    	GeneralRule rule=((ListGeneralRuleEntry)selections[i]).getGeneralRule();
    	if(!rule.isEnabled())
        {
            if(b)
            {
                String str=UtilDialogRuleForDisabled;
                UtilDialog.error(this.getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
            }

            return false;
        }
    }

    // For a single selection the counts cover the whole list, not just the selected item: removal
    // is refused when exactly one rule is enabled and an allow rule named '*' is present. For
    // example, [* (enabled, allow), foo (disabled)] with * selected returns false.
    // Multi-selections skip this check.
    if(selections!=null && selections.length==1)
    {
        int nEnabled=0;
        GeneralRule starRule=null;

        for(final Enumeration enumPatternRulesModel=((DefaultListModel)lstEntries.getModel()).elements();enumPatternRulesModel.hasMoreElements();)
        {
            ListGeneralRuleEntry entry=(ListGeneralRuleEntry)enumPatternRulesModel.nextElement();
            GeneralRule rule=entry.getGeneralRule();
            if(rule.isEnabled()) nEnabled++;
            if(rule.getName().equals("*") && rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) starRule=rule;
        }

        if(nEnabled==1 && starRule!=null)
        {
            if(b)
            {
                final String str=UtilDialogRuleForSimpleView;
                UtilDialog.error(this.getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
            }

            return false;
        }
    }

    return true;
}

void btnAdd_actionPerformed(ActionEvent e)
{
    // Add goes through addPatternRule, then refreshes the controls for the new selection.
    addPatternRule();
    guiComponentsState();
}

void txtPattern_actionPerformed(ActionEvent e)
{
}

void txtRewriteAs_actionPerformed(ActionEvent e)
{
    // Enter in Rewrite As adds the rule the same way as the Add button.
    addPatternRule();
    guiComponentsState();
}

/**
 * Flow: silent return on an empty selection, refusal with a dialog when okStateToRemoveRules
 * fails, a yes/no confirmation, removal, then the catch-all repair below. Any throw is logged and
 * shown in an error dialog.
 */
void btnRemove_actionPerformed(ActionEvent e)
{
    try
    {
        Object[] selections=lstEntries.getSelectedValuesList().toArray();
        if(selections==null||selections.length<=0)
        {
            return;
        }

        if(!okStateToRemoveRules(true)) return;

        int selection=UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), UtilDialogSureToRemove, ConfigConst.GENERIC_DIALOG_TITLE);
        // Both No and closing the dialog cancel; only Yes continues.
        if(selection==JOptionPane.NO_OPTION||selection==JOptionPane.CLOSED_OPTION)
        {
            return;
        }
        CommonUtils.removeSelectedFromList(lstEntries);

        DefaultListModel listModel=(DefaultListModel)lstEntries.getModel();
        int nEnabled=0;
        GeneralRule starRule=null;

        // A '*' rule is looked for in any state here, unlike the enabled-only search in
        // addPatternRule.
        for(final Enumeration enumPatternRulesModel=listModel.elements();enumPatternRulesModel.hasMoreElements();)
        {
            ListGeneralRuleEntry entry=(ListGeneralRuleEntry)enumPatternRulesModel.nextElement();
            GeneralRule rule=entry.getGeneralRule();
            if(rule.isEnabled()) nEnabled++;
            if(rule.getName().equals("*")) starRule=rule;
        }

        //if no enabled rule is left, then we add and enable * rule
        if(nEnabled==0)
        {
            // When nothing enabled remains, an existing '*' rule is re-enabled and keeps its
            // current action, while a missing one is created as allow; removing foo from [foo
            // (enabled), * (disabled)] leaves [*] enabled.
            if(starRule==null)
            {
                starRule=createStarRule();
                listModel.addElement(new ListGeneralRuleEntry(starRule));
            }
            
            starRule.setEnabled(true);
        }

        guiComponentsState();
    }
    catch (Throwable e2)
    {
        e2.printStackTrace();
        logger.error(e2.getMessage(), e2);
        CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e2);
    }
}

// Adds an allow rule for the pattern, or a rewrite rule
// when a rewrite-as value is given.
private void addPatternRule()
{
    try
    {
        // Both fields are trimmed; a non-empty Rewrite As picks the rewrite form even when Pattern
        // is empty, and createRewriteAsRule then returns null, so nothing is added.
        String pattern=txtPattern.getText().trim();
        String rewriteAs=txtRewriteAs.getText().trim();
        GeneralRule newRule=null;
        if(!rewriteAs.equals(""))
        {//rewrite as rule
        	newRule=createRewriteAsRule(pattern, rewriteAs);
        }
        else
        {//allow rule
        	newRule=createAllowRule(pattern);
        }
        
        // null means a check failed or the user cancelled; the helper has already shown any
        // message it needed.
        if ( newRule == null ) return;
        
        ListGeneralRuleEntry entry=new ListGeneralRuleEntry(newRule);

        DefaultListModel listModel=(DefaultListModel)lstEntries.getModel();

        // Duplicate detection relies on ListGeneralRuleEntry's equality, and indexOf below uses
        // the same test to fetch the existing entry.
        if(listModel.contains(entry))
        {
            // There is already such a rule.
            ListGeneralRuleEntry listEntry=null;

            int idx=listModel.indexOf(new ListGeneralRuleEntry(newRule));
            if(idx>=0)
            {
                listEntry=(ListGeneralRuleEntry)listModel.get(idx);
            }

            // The name in the message comes from the raw pattern text, not from the new rule's
            // name.
            String displayedRuleName=Utils.displayRuleName(pattern,40);
            // An enabled duplicate, or one that cannot be fetched, is an error that reselects the
            // pattern text; a disabled duplicate only gets an info message, which points the user
            // to the Advanced view to enable it.
            if(listEntry==null || listEntry.getGeneralRule().isEnabled())
            {
                Object[] args={displayedRuleName};
                String str=MessageFormat.format(UtilDialogAlreadyUsed, args);
                UtilDialog.error(this.getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
                txtPattern.requestFocusInWindow();
                txtPattern.selectAll();
            }
            else
            {
                Object[] args={displayedRuleName};
                String str=MessageFormat.format(UtilDialogExists, args);
                UtilDialog.info(this.getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
            }

            return;
        }

        int nEnabled=0;
        GeneralRule starRule=null;

        for(final Enumeration enumPatternRulesModel=listModel.elements();enumPatternRulesModel.hasMoreElements();)
        {
            ListGeneralRuleEntry entry1=(ListGeneralRuleEntry)enumPatternRulesModel.nextElement();
            GeneralRule rule=entry1.getGeneralRule();
            if(rule.isEnabled()) nEnabled++;
            // Unlike the other scans, this one records a '*' rule only when it is enabled and
            // allows.
            if(rule.isEnabled() && rule.getName().equals("*") && rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) starRule=rule;
        }

        // if the '*' accept rule is the only enabled rule, remove it
        // before the new rule is added.
        if(nEnabled==1 && starRule!=null)
        {
            // Removing the lone enabled '*' allow rule lets the first explicit rule replace the
            // catch-all: [* (enabled, allow)] plus pattern joe becomes [joe]. Disabled entries are
            // kept and do not count.
            listModel.removeElement(new ListGeneralRuleEntry(starRule));
        }
        // The fields are cleared only after a successful add, so rejected input stays in place for
        // correction.
        listModel.addElement(entry);
        txtPattern.setText("");
        txtRewriteAs.setText("");
        
        // Selecting the new entry also scrolls the list to show it.
        lstEntries.setSelectedValue(entry, true);
    }
    catch (Throwable e3)
    {
        e3.printStackTrace();
        logger.error(e3.getMessage(), e3);
        CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e3);
    }
}
/**
 * Checks a plain pattern and builds an allow rule whose name and match value are both the trimmed
 * pattern, or returns null after a message or a cancel. Checks run in this order: empty (confirm),
 * over 200 characters (error), the reserved empty name (confirm), reserved words (error).
 */
private GeneralRule createAllowRule(String pattern){
	if(pattern==null) return null;

    String ptn=pattern.trim();
    
    // An empty pattern is accepted after confirmation and stored under the reserved empty-rule
    // name with an empty match value.
    if(ptn.equals(""))
    {
        Object[] args={ConfigConst.PROXY_EMPTY_RULE};
        String str=MessageFormat.format(UtilDialogCreateEmptyRule, args);
        int selection=UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
        if(selection==JOptionPane.NO_OPTION||selection==JOptionPane.CLOSED_OPTION)
        {
            return null;
        }
    }
    // Exactly 200 characters passes; 201 is rejected.
    if(ptn.length()>200)
    {
        String str=strCannotMove;
        UtilDialog.error(this.getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
        txtPattern.requestFocusInWindow();
        txtPattern.selectAll();
        return null;
    }
    // ask for confirmation if the user types the reserved empty rule name
    if(ptn.equals(ConfigConst.PROXY_EMPTY_RULE))
    {
        Object[] args={ConfigConst.PROXY_EMPTY_RULE};
        String str=MessageFormat.format(UtilDialogReservedEmptyRule, args);
        int selection=UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
        if(selection==JOptionPane.NO_OPTION||selection==JOptionPane.CLOSED_OPTION)
        {
            return null;
        }
    }
    // Reserved words match without regard to case, so 'default' is rejected like 'Default'.
    if(isReservedPattern(ptn))
    {
        Object[] args={ptn};
        String str=MessageFormat.format(UtilDialogIgnorPatternValue, args);
        UtilDialog.error(this.getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
        return null;
    }

    GeneralRule newRule;
    if(ptn.equals(""))
    {
        newRule=new GeneralRule(ConfigConst.PROXY_EMPTY_RULE);
    }
    else
    {
        newRule=new GeneralRule(ptn);
    }

    newRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
    newRule.setAlarm(false);//default
    newRule.setLog(false);//default
    newRule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
    newRule.setMatchVal(ptn);
    return newRule;
}
/**
 * Checks a pattern and rewrite pair and builds a replace rule. The name is the text as typed,
 * 'pattern->rewrite'; the match value is the pattern expanded to local@domain form; the action
 * value is the rewrite with each '*' turned into a numbered back reference to a '*' of the
 * pattern. Returns null after an error dialog, or silently when either value is blank.
 */
private GeneralRule createRewriteAsRule(String pattern, String rewriteAs)
{
	if(pattern==null) return null;
	if(rewriteAs==null) return null;

	String pt=pattern.trim();
	// Blank values return null without a message.
	if(pt.equals("")) return null;

	String rw=rewriteAs.trim();
	if(rw.equals("")) return null;

	// The 200-character limit is applied to Rewrite As here.
	if(rw.length()>200)
	{
	    String str=strMoveCharacters;
	    UtilDialog.error(this.getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
	    txtRewriteAs.requestFocusInWindow();
	    txtRewriteAs.selectAll();
	    return null;
	}
	// Compared as typed, before the '@' expansion below.
	if(pt.equals(rw)){
		String str=strBothValueIsSame;
	    UtilDialog.error(this.getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
		return null;
	}

	if(isReservedPattern(pt))
	{
	    Object[] args={pt};
	    String str=MessageFormat.format(UtilDialogReservedWord, args);
	    UtilDialog.error(this.getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
	    return null;
	}
	//Inner space is not allowed
	if(pt.indexOf(" ")>=0)
	{
		// Both values are already trimmed, so any space found here is an inner one.
		String str=UtilDialogSpaceNtAllowed;
		txtPattern.requestFocusInWindow();
		txtPattern.selectAll();
	    UtilDialog.error(this.getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
	    return null;
	}
	if(rw.indexOf(" ")>=0)
	{
		String str=UtilDialogSpaceNtAllowed;
		txtRewriteAs.requestFocusInWindow();
		txtRewriteAs.selectAll();
	    UtilDialog.error(this.getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
	    return null;
	}
	// Counts '@' in each value; more than one in either is an error, and focus goes to the pattern
	// field when it has too many, otherwise to Rewrite As.
	int patternNAtCount=0;
	for(int i=0;i<pt.length();i++){
		char c=pt.charAt(i);
		if(c=='@') patternNAtCount++;
	}
	
	int rewriteAtCount=0;
	for(int i=0;i<rw.length();i++){
		char c=rw.charAt(i);
		if(c=='@') rewriteAtCount++;
	}

	if(patternNAtCount>1 || rewriteAtCount>1){
		String str=UtilDialogPatten;
		UtilDialog.error(this.getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
		if(patternNAtCount>1){//send focus to the text field contains more than one 'at' char
		    txtPattern.requestFocusInWindow();
		    txtPattern.selectAll();
		}else{
		    txtRewriteAs.requestFocusInWindow();
		    txtRewriteAs.selectAll();
		}
		return null;
	}
	//at-check begin.
	String ruleName=pt+"->"+rw;
	// The rule name above keeps the values as typed. A value with no '@' is read as a domain:
	// 'example.com' and '*example.com' both become '*@example.com', and '*' becomes '*@*'. A
	// leading '@' gets a '*' local part, so '@example.com' becomes '*@example.com'. Any other
	// value with '@' is kept.
	if(pt.indexOf("@")==-1)
	{
		if(pt.startsWith("*")){
			if(pt.length()==1){
				pt="*@*";
			}else{
				pt="*@"+pt.substring(1);
			}
		}else{
			pt="*@"+pt;
		}
	}else{//if ... at exist.
		if(pt.startsWith("@"))
		{//@domain -> *@domain
			pt="*"+pt;
		}
	}
	
	//at-check end.
	//count of '*' in the local and domain parts of the pattern.
	String[] pts=pt.split("@",2);// using the character '@' to split the string into two parts
	// After the expansion pt always contains '@', and split with a limit of 2 keeps a trailing
	// empty part, so 'joe@' gives ['joe', ''] and index 1 exists. The stars of each part are
	// counted separately.
	int ptLocalPartNStar=0;
	if(pts[0]!=null){
		for(int i=0, n=pts[0].length();i<n;i++){
			char c=pts[0].charAt(i);
			if(c=='*') ptLocalPartNStar++;
		}
	}

	int ptDomainPartNStar=0;
	if(pts[1]!=null){
		for(int i=0, n=pts[1].length();i<n;i++){
			char c=pts[1].charAt(i);
			if(c=='*') ptDomainPartNStar++;
		}
	}
	
	//check rewrite-as@--------------

	if(rw.indexOf("@")==-1)
	{
		// Same expansion as for the pattern, applied to the rewrite value.
		if(rw.startsWith("*")){
			if(rw.length()==1){
				rw="*@*";
			}else{
				rw="*@"+rw.substring(1);
			}
		}else{
			rw="*@"+rw;
		}
	}else{//if ... at exist.
		if(rw.startsWith("@"))
		{//@domain -> *@domain
			rw="*"+rw;
		}
	}
	
	// Each '*' in the rewrite-as value becomes a back reference to the
	// matching '*' of the pattern, as long as the pattern has one.
	StringBuffer aRule=new StringBuffer();
	// Local stars of the rewrite become \1, \2 and so on in order while the pattern has that many
	// local stars; any further stars stay literal. Pattern '*@*.example.com' (one local star, one
	// domain star) with rewrite '*@*.example.org' gives '\1@\2.example.org'.
	String[] rws=rw.split("@", 2);
	if(rws[0]!=null && rws[1]!=null)
	{
		// A single backslash; with a star's number appended it forms a reference such as \1.
		final String s1="\\";
		int rwsLocalPartNStar=0;
		for(int i=0, n=rws[0].length();i<n;i++){
			char c=rws[0].charAt(i);
			if(c!='*'){
				aRule.append(c);
			}else{
				rwsLocalPartNStar++;
				if(rwsLocalPartNStar<=ptLocalPartNStar){
					aRule.append(s1+rwsLocalPartNStar);
				}else{
					aRule.append(c);
				}
			}
		}

		aRule.append('@');
		
		// a lone '*' domain keeps the pattern's domain when it has no '*'
		if(ptDomainPartNStar==0 && rws[1].length()==1 && rws[1].charAt(0)=='*'){
			aRule.append(pts[1]);
		}else{
			int rwsDomainPartNStar=0;
			for(int i=0, n=rws[1].length();i<n;i++){
				char c=rws[1].charAt(i);
				if(c!='*'){
					aRule.append(c);
				}else{
					rwsDomainPartNStar++;
					if(rwsDomainPartNStar<=ptDomainPartNStar){
						// Domain references continue the numbering after the local ones: pattern
						// 'a@*' (no local star, one domain star) with rewrite '*@*' gives '*@\1',
						// the local '*' staying literal.
						aRule.append(s1+(ptLocalPartNStar+rwsDomainPartNStar));
					}else{
						aRule.append(c);
					}
				}
			}
		}
	}
	// Alarm and log start off; the match value is the expanded pattern and the action value is the
	// built replacement.
	GeneralRule newRule=new GeneralRule(ruleName);
	newRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
	newRule.setAlarm(false);//default
	newRule.setLog(false);//default
	
	newRule.setAction(ConfigConst.PROXY_RULE_ACTION_REPLACE);
	
	newRule.setMatchVal(pt);
	newRule.setActionVal(aRule.toString());
	return newRule;
}
/**
 * Shows each list entry by rule name, in italic and greyed when the rule is disabled; any other
 * value shows its toString text.
 */
private class CustomizedListCellRenderer extends DefaultListCellRenderer
{
    /**
     * Fonts are derived once per renderer from a default label font.
     */
    Font normalFont=(new JLabel()).getFont();
    Font italicFont=new Font(normalFont.getName(),Font.ITALIC,normalFont.getSize());

    public CustomizedListCellRenderer()
    {
        super();
    }

    public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus)
    {
        // The superclass call applies selection colours and returns this same label, which is then
        // adjusted and returned.
        super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);

        if(value instanceof ListGeneralRuleEntry)
        {
            GeneralRule rule=((ListGeneralRuleEntry)value).getGeneralRule();

            // Set font.
            if(rule.isEnabled())
            {
                this.setFont(normalFont);
            }
            else
            {
                this.setFont(italicFont);
            }

            this.setText(rule.getName());
            this.setEnabled(rule.isEnabled());
        }
        else
        {
            this.setText(value.toString());
        }

        return this;
    }
}

void lstEntries_valueChanged(ListSelectionEvent e)
{
    // Events sent while a selection is still changing are ignored; only the final selection
    // refreshes the buttons.
    if(!e.getValueIsAdjusting()) guiComponentsState();
}

void cbxMatchedAction_itemStateChanged(ItemEvent e)
{
    guiComponentsState();
}

void cbxDefaultAction_itemStateChanged(ItemEvent e)
{
    guiComponentsState();
}

/**
 * The check trims the value and compares it without regard to case against 'Default' and the three
 * special rule names; ' Default ' and 'default' both return true, and null returns false.
 */
private static boolean isReservedPattern(String pattern)
{
    if(pattern==null) return false;

    pattern=pattern.trim();
    
    String[] reservedPatterns={
                               "Default",
                               ConfigConst.SOURCE_ROUTE_RULE,
                               ConfigConst.EIGHT_BIT_CHARACTERS_RULE,
                               ConfigConst.MAXIMUM_LENGTH_RULE
    };
    for(int i=0;i<reservedPatterns.length;i++)
    {
        if(reservedPatterns[i].equalsIgnoreCase(pattern)) return true;
    }

    return false;
}

/**
 * Catch-all allow rule matching '*'. Its enabled state is not set here; each caller enables it
 * explicitly.
 */
private static GeneralRule createStarRule()
{
    GeneralRule rule=new GeneralRule("*");
    rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
    rule.setMatchVal("*");
    rule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
    rule.setAlarm(false);
    rule.setLog(false);

    return rule;
}

void lstEntries_keyPressed(KeyEvent e)
{
    try
    {
        // The Delete key runs the same path as the Remove button, confirmation included; the null
        // event is never read there.
        switch(e.getKeyCode())
        {
            case KeyEvent.VK_DELETE:
                btnRemove_actionPerformed(null);
                break;
        }
    }
    catch(Throwable t)
    {
        t.printStackTrace();
    	logger.error(t.getMessage(), t);
    }
}
}
