/*
 * Builds a Swing panel for editing one rule category: a scrollable table of ordered user-defined
 * rules sits above a one-row table holding the category's default action, beside a column of
 * buttons for adding, cloning, editing, removing, reordering, resetting, importing and exporting
 * rules. setRulesCategoryObj loads the category, keeps a clone for Reset, and wraps the default
 * action setting in a DefaultRule so both tables can show rules. Remove and reordering change the
 * category's list directly, while add, clone, edit, import and export go through protected handle
 * methods. After each action guiComponentsState recomputes button state from enabledState,
 * editAllowed and the current selection. Labels start as English defaults that resource-bundle
 * entries replace when the class loads, and validateValues and the valid...Action methods check
 * rule actions against the license state and the allowed choice lists.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.DefaultRule;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.OpCodesRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.XmlFileFilter;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

//#################################################
//##
//## Title:        RuleSetsTablePane
//##
//## Description:  The RuleSetsTablePane is a multiple rule
//##	statements panel. You can add/delete/edit/clone/reorder
//##	Rule Statements of a ruleset. This panel directly
//##	operates on the user objects in the nested lists.
//##
//#################################################

public class RuleSetsTablePane extends JPanel {
	/**
	 * Shared log4j logger for this class. The static initializer, the constructor and every button
	 * handler send caught throwables here instead of letting them reach the event thread.
	 */
	static Logger logger = Logger.getLogger(RuleSetsTablePane.class);

	/**
	 * Name given to the DefaultRule built from the category's default action setting, both when a
	 * category is loaded and on Reset.
	 */
	private static final String DEFAULT_RULE_NAME = "Default";

	// Array holds available choices for rule's action.
	private String[] actionChoices = { ConfigConst.PROXY_RULE_ACTION_ALLOW,
			ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP,
			ConfigConst.PROXY_RULE_ACTION_BLOCK };

	/**
	 * When non-null, replaces actionChoices wholesale as the list isValidUserDefinedAction
	 * accepts. Null means the four built-in choices are used.
	 */
	protected String[] overrideUserDefinedActionChoices = null;

	/**
	 * Same kind of override for the default action. It is checked by IsValidDefaultAction and is
	 * passed to the default-rule dialog even when null.
	 */
	protected String[] overrideDefaultActionChoices = null;

	/**
	 * Pane-wide switch. When false, guiComponentsState disables every button and sets both tables'
	 * edit flag off, and most mouse and button handlers return early.
	 */
	private boolean enabledState = true;

	/**
	 * Passed to both RuleSetsJTable instances only when jbInit runs in the constructor. A later
	 * setProxyType changes this field but not the tables that were already built.
	 */
	public String proxyType = "";

	// nested objects
	private RulesCategoryObj rulesCategoryObj;

	// cloned objects for Reset button
	private RulesCategoryObj clonedRulesCategoryObj;

	/**
	 * Edit-versus-view mode. When false, the Edit button reads View, the structural buttons are
	 * disabled, and the flag is passed to the default-rule dialog.
	 */
	private boolean editAllowed = true;

	// nest object for defaultRule tbl
	private ArrayList defaultRuleList = new ArrayList();

	/**
	 * Forwarded to the default-rule dialog only when true. The false default leaves the dialog's
	 * own setting untouched.
	 */
	protected boolean disableAlarmChkbox = false;

	/**
	 * Table of user-defined rules bound to the category's rules list, so its row indices are the
	 * list indices used by Remove, Up and Down.
	 */
	protected RuleSetsJTable tblMainRules = null;

	/**
	 * Titled container holding both tables, the button column and the explanation label.
	 * setEmptyBorder replaces its titled border.
	 */
	private JPanel pnlRoot = new JPanel();
	/* Localization */
	final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	/**
	 * Loaded once in the static initializer. If loading fails the English defaults set by
	 * resourceDefaults stay in force.
	 */
	static ResourceBundle res = null;
	private static String cloneBtn = "";
	private static String upBtn = "";
	private static String editBtn = "";
	private static String viewBtn = "";
	private static String addBtn = "";
	private static String downBtn = "";
	private static String removeBtn = "";
	private static String ruleTestOrderLbl = "";
	private static String resetBtn = "";
	private static String importBtn = "";
	private static String exportBtn = "";
	private static String editDefaultRuleMsg = "";
	private static String viewDefaultRuleMsg = "";
	private static String previousSavedBtn = "";
	private static String noSuchGWayfeatureMsg = "";
	private static String defaultActionCantMsg = "";
	private static String sureToRemoveMsg = "";
	private static String strSelectRulesetImport = "";
	private static String strVB = "";
	private static String strGAV = "";
	private static String advancedViewMsg = "";
	private static String strImport = "";
	private static String fileNtFoundMsg = "";
	private static String cantExportEmptyRuleset = "";
	private static String selectRulesetMsg = "";
	private static String exportMsg = "";
	private static String readOnlyMsg = "";
	private static String alreadyExistsMsg = "";
	/**
	 * Preferred pane size in pixels, 360 by 260 unless the bundle supplies the width and height
	 * keys.
	 */
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	private JScrollPane scpMainTable = new JScrollPane();
	private JScrollPane scpDefaultTable = new JScrollPane();
	private RuleSetsJTable tblDefaultRule;
	/**
	 * These captions are read from the static strings, which the static initializer has already
	 * filled by the time any instance is built, so buttons get localized text.
	 */
	private JButton btnClone = new JButton(cloneBtn);
	private JButton btnUp = new JButton(upBtn);
	private JButton btnEdit = new JButton(editBtn);
	private JButton btnAdd = new JButton(addBtn);
	private JButton btnDown = new JButton(downBtn);
	private JButton btnRemove = new JButton(removeBtn);
	private JLabel lblExplain = new JLabel(ruleTestOrderLbl);
	private JButton btnReset = new JButton(resetBtn);
	private JButton btnImport = new JButton(importBtn);
	private JButton btnExport = new JButton(exportBtn);
	/**
	 * Service name substituted into the license error messages. initialize assigns it again from
	 * strGAV.
	 */
	private String avService = strGAV;

	static {
		// resourceDefaults runs first so every string has a fallback, and the bundle then only
		// replaces values for keys it provides. A failure anywhere here is logged and leaves
		// whatever values were already set.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Sets the English fallback texts and the pane size. The MessageFormat patterns use numbered
	 * placeholders filled by validateValues, btnImport and btnExport; for example,
	 * noSuchGWayfeatureMsg takes the rule name, the action and the service name as {0}, {1} and
	 * {2}.
	 */
	private static void resourceDefaults() {
		rootPaneWidth = 360;
		rootPaneHeight = 260;
		cloneBtn = "Clone...";
		upBtn = "Up";
		editBtn = "Edit...";
		addBtn = "Add...";
		viewBtn = "View...";
		downBtn = "Down";
		removeBtn = "Remove";
		ruleTestOrderLbl = "Rules are always evaluated from top to bottom";
		resetBtn = "Reset";
		importBtn = "Import...";
		exportBtn = "Export...";
		editDefaultRuleMsg = "Edit Default Rule";
		viewDefaultRuleMsg = "View Default Rule";
		previousSavedBtn = "Reset to the previous saved values";
		noSuchGWayfeatureMsg = "The action of \"{0}\" cannot be \"{1}\" because \n"
				+ "there is no {2} feature key.";
		defaultActionCantMsg = "The default action cannot be \"{0}\" because \n"
				+ "there is no {1} feature key.";
		sureToRemoveMsg = "Are you sure you want to remove?";
		strSelectRulesetImport = "Select a ruleset xml file to import";
		advancedViewMsg = " Rules (advanced view)";
		strImport = "Import";
		fileNtFoundMsg = "File: {0} not found.";
		cantExportEmptyRuleset = "Cannot export the empty ruleset.";
		selectRulesetMsg = "Select a ruleset xml file to export to";
		exportMsg = "Export";
		readOnlyMsg = "{0} is read-only.\n";
		alreadyExistsMsg = "{0} already exists.\n" + "Do you want to replace it?";
		strVB = "VirusBlocker";
		strGAV = "Gateway AntiVirus";
	}

	/**
	 * Replaces each default with the bundle's value for its key, and a null result from
	 * LocalizeUtils keeps the default. Some keys are class-specific and carry the
	 * RuleSetsTablePane prefix, while others are shared "ui." or "msg." keys. A throwable stops
	 * the remaining overrides, so keys after the failing one keep their defaults.
	 */
	private static void initLocalization() {
		try {
			Integer i;
			String s;
			i = LocalizeUtils.getResInt(res, "RuleSetsTablePane.ui.rootPane.width");
			if (i != null)
				rootPaneWidth = i.intValue();
			i = LocalizeUtils.getResInt(res, "RuleSetsTablePane.ui.rootPane.height");
			if (i != null)
				rootPaneHeight = i.intValue();
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.ui.cloneBtn");
			if (s != null)
				cloneBtn = s;
			s = LocalizeUtils.getResStr(res, "ui.strVB");
			if (s != null)
				strVB = s;
			s = LocalizeUtils.getResStr(res, "ui.strGAV");
			if (s != null)
				strGAV = s;

			s = LocalizeUtils.getResStr(res, "ui.upBtn");
			if (s != null)
				upBtn = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.ui.viewBtn");
			if (s != null)
				viewBtn = s;
			s = LocalizeUtils.getResStr(res, "ui.editBtn");
			if (s != null)
				editBtn = s;
			s = LocalizeUtils.getResStr(res, "ui.addBtn");
			if (s != null)
				addBtn = s;
			s = LocalizeUtils.getResStr(res, "ui.downBtn");
			if (s != null)
				downBtn = s;
			s = LocalizeUtils.getResStr(res, "ui.removeBtn");
			if (s != null)
				removeBtn = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.ui.ruleTestOrderLbl");
			if (s != null)
				ruleTestOrderLbl = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.ui.resetBtn");
			if (s != null)
				resetBtn = s;
			s = LocalizeUtils.getResStr(res, "ui.importBtn");
			if (s != null)
				importBtn = s;
			s = LocalizeUtils.getResStr(res, "ui.exportBtn");
			if (s != null)
				exportBtn = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.editDefaultRuleMsg");
			if (s != null)
				editDefaultRuleMsg = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.viewDefaultRuleMsg");
			if (s != null)
				viewDefaultRuleMsg = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.ui.previousSavedBtn");
			if (s != null)
				previousSavedBtn = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.noSuchGWayfeatureMsg");
			if (s != null)
				noSuchGWayfeatureMsg = s;
			s = LocalizeUtils.getResStr(res, "msg.defaultActionMsg");
			if (s != null)
				defaultActionCantMsg = s;
			s = LocalizeUtils.getResStr(res, "msg.UtilDialogSureToRemove");
			if (s != null)
				sureToRemoveMsg = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.strSelectRulesetImport");
			if (s != null)
				strSelectRulesetImport = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.advancedViewMsg");
			if (s != null)
				advancedViewMsg = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.ui.strImport");
			if (s != null)
				strImport = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.fileNtFoundMsg");
			if (s != null)
				fileNtFoundMsg = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.cantExportEmptyRuleset");
			if (s != null)
				cantExportEmptyRuleset = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.selectRulesetMsg");
			if (s != null)
				selectRulesetMsg = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.exportMsg");
			if (s != null)
				exportMsg = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.readOnlyMsg");
			if (s != null)
				readOnlyMsg = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.alreadyExistsMsg");
			if (s != null)
				alreadyExistsMsg = s;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Builds the pane with a null proxy type, which is passed on to both tables.
	 */
	public RuleSetsTablePane() {
		this(null);
	}

	/**
	 * Order matters: jbInit creates the tables, and initialize then reads their row height and
	 * attaches mouse listeners to them. No category is loaded yet; with no selection,
	 * guiComponentsState never reads rulesCategoryObj. Any throwable is logged and leaves a partly
	 * built pane rather than failing construction.
	 */
	public RuleSetsTablePane(String proxyType) {
		try {
			this.proxyType = proxyType;
			jbInit();
			initialize();

			populateValues();
			guiComponentsState();

			setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Sets the flag without refreshing the buttons; enableUI does both.
	 */
	public void setEnabledState(boolean state) {
		enabledState = state;
	}

	public boolean getEnabledState() {
		return enabledState;
	}

	// allow to enable/disable the GUI.
	// The enabledState and editAllowed are different from each other.
	// The editAllowed is for the properties dialog.
	// The enabledState is for the configuration pane.
	// You may enable/disable the pane,
	// but at the mean time, enable/disable the edit operation.
	// When enabledState is false, the editAllowed
	// is not available to the container.
	// When enabledState is true, the editAllowed
	// will reflect to the enabling state.
	// By default, it is assumed to be enabled.
	public void enableUI(boolean state) {
		enabledState = state;
		// Must follow the assignment so the buttons and tables pick up the new flag at once.
		guiComponentsState();
	}

	public void setOverrideUserDefinedActionChoices(String[] choices) {
		overrideUserDefinedActionChoices = choices;
	}

	public String[] getOverrideUserDefinedActionChoices() {
		return overrideUserDefinedActionChoices;
	}

	public void setOverrideDefaultActionChoices(String[] choices) {
		overrideDefaultActionChoices = choices;
	}

	/**
	 * A null argument is ignored and the current type kept. The tables built in jbInit keep the
	 * type they were created with.
	 */
	public void setProxyType(String proxyType) {
		if (proxyType != null) {
			this.proxyType = proxyType;
		}
	}

	/**
	 * Must be called after construction, since it uses both tables. The pane keeps the caller's
	 * object and edits it in place, while the clone taken here is what Reset copies back from. A
	 * non-null category must have a default action setting, because it is read to build the
	 * DefaultRule shown in the lower table. Both selections are cleared and the buttons
	 * recomputed.
	 */
	public void setRulesCategoryObj(RulesCategoryObj rulesCategoryObj) {
		this.rulesCategoryObj = rulesCategoryObj;

		// keep a copy for the Reset button
		this.clonedRulesCategoryObj = null;
		if (this.rulesCategoryObj != null) {
			this.clonedRulesCategoryObj = (RulesCategoryObj) this.rulesCategoryObj.clone();
		}

		if (this.rulesCategoryObj == null) {
			tblMainRules.setRulesList(null);
			tblDefaultRule.setRulesList(null);
		} else {
			tblMainRules.setRulesList(this.rulesCategoryObj.getRulesList());

			// convert defaultAction to default Rule
			DefaultRule defaultRule = new DefaultRule(DEFAULT_RULE_NAME);
			// The lower table never shows the ActionSetting itself but this DefaultRule copy.
			// handleEditDefaultRule or syncValuesFromUI write its action, alarm and log values
			// back.
			defaultRule.setAction(this.rulesCategoryObj.getDefActionSetting()
					.getAction());
			defaultRule.setAlarm(this.rulesCategoryObj.getDefActionSetting()
					.isAlarm());
			defaultRule.setLog(this.rulesCategoryObj.getDefActionSetting().isLog());
			// A fresh one-element list replaces the old one, so a list obtained earlier through
			// getDefualtRuleList no longer matches the table.
			this.defaultRuleList = new ArrayList();
			if (defaultRule != null)
				defaultRuleList.add(defaultRule);
			tblDefaultRule.setRulesList(defaultRuleList);
		}

		tblMainRules.repaint();
		tblMainRules.revalidate();
		tblMainRules.clearSelection();

		tblDefaultRule.repaint();
		tblDefaultRule.revalidate();
		tblDefaultRule.clearSelection();

		guiComponentsState();
	}

	/**
	 * Returns the same object passed to setRulesCategoryObj, with edits made through this pane
	 * applied to it.
	 */
	public Object getUserObject() {
		return this.rulesCategoryObj;
	}

	/**
	 * Live list backing the main table. It throws NullPointerException while no category is
	 * loaded.
	 */
	protected ArrayList getMainRulesList() {
		return this.rulesCategoryObj.getRulesList();
	}

	/**
	 * Live list of at most one DefaultRule. It stays empty until a non-null category is loaded.
	 */
	protected ArrayList getDefualtRuleList() {
		return this.defaultRuleList;
	}

	public void setEmptyBorder() {
		pnlRoot.setBorder(new EmptyBorder(0, 0, 0, 0));
	}

	// set the editAllowed to the GUI
	public void setEditAllowed(boolean flag) {
		this.editAllowed = flag;
		// guiComponentsState, run next, then sets both tables' edit flag to enabledState.
		tblMainRules.setEditAllowed(this.editAllowed);
		tblDefaultRule.setEditAllowed(this.editAllowed);
		guiComponentsState();
	}

	public boolean isEditAllowed() {
		return this.editAllowed;
	}

	// Sub class must override this method!
	protected int handleNewMainRule(int afterMeRow) {
		// Returning -1 tells btnAdd that nothing was added; any other value is taken as the new
		// rule's row, which btnAdd selects and scrolls to. afterMeRow is the main table's selected
		// row, or -1 when no row is selected.
		return -1;
	}

	/**
	 * Hook for Clone, called only with a selected row. A returned row index makes btnClone select
	 * that row, and -1 leaves the table as it was.
	 */
	protected int handleCloneMainRule(int cloneMeRow) {
		return -1;
	}

	/**
	 * Hook for editing a user-defined rule from the Edit button or a double-click. Any result
	 * other than -1 repaints the main table.
	 */
	protected int handleEditMainRule(int selRow) {
		return -1;
	}

	/**
	 * Receives an existing file chosen in the import dialog. btnImport then repaints both tables,
	 * clears both selections and recomputes the buttons.
	 */
	protected void handleImportRules(File f) {
	}

	/**
	 * Receives the export target after its name has been forced to end in .xml, checked by
	 * ConfigUtils.validateFileName, and confirmed for overwrite.
	 */
	protected void handleExportRules(File f) {
	}

	/**
	 * Opens the default-rule dialog on the single DefaultRule and returns 0 on OK, otherwise -1.
	 * It also returns -1 when the pane is disabled or no default rule is loaded. selRow is not
	 * used, because the rule is always element 0. The dialog is parented on the top-level window
	 * as a Dialog if that window is one, otherwise as a Frame.
	 */
	protected int handleEditDefaultRule(int selRow) {
		if (!this.enabledState)
			return -1;

		if (defaultRuleList.size() < 1)
			return -1;

		IRule rule = (IRule) defaultRuleList.get(0);
		if (rule == null)
			return -1;

		if (!(rule instanceof DefaultRule)) {
			logger.error("Not DefaultRule type");
			return -1;
		}

		int ret = -1;
		DefaultRulePropDialog dialog = null;
		Container ancestor = this.getTopLevelAncestor();

		if (ancestor instanceof Dialog) {
			dialog = new DefaultRulePropDialog((Dialog) ancestor, (DefaultRule) rule,
					this.editAllowed, this.overrideDefaultActionChoices, true);
		} else {
			dialog = new DefaultRulePropDialog((Frame) ancestor, (DefaultRule) rule,
					this.editAllowed, this.overrideDefaultActionChoices, true);
		}

		// Only a true flag is passed on to the dialog.
		if (disableAlarmChkbox) {
			dialog.setDisableAlarmChkbox(disableAlarmChkbox);
		}

		String title = "";
		if (this.editAllowed)
			dialog.setTitle(editDefaultRuleMsg);
		else
			dialog.setTitle(viewDefaultRuleMsg);

		dialog.snapToCenter(ancestor);
		dialog.setVisible(true);
		// On OK, the values are read from the same rule object passed to the dialog and copied
		// into the category's default action setting, which keeps the category in step with the
		// lower table.
		if (dialog.getReturnCode() == JOptionPane.OK_OPTION) {
			ret = 0;

			// sync the edited default rule back to the default action setting
			rulesCategoryObj.getDefActionSetting().setAction(rule.getAction());
			rulesCategoryObj.getDefActionSetting().setAlarm(rule.isAlarm());
			rulesCategoryObj.getDefActionSetting().setLog(rule.isLog());
		}
		return ret;
	}

	/**
	 * Builds the widget tree and wires listeners once, from the constructor, before initialize
	 * uses tblDefaultRule. The main table sits in the centre with the default table pinned beneath
	 * it, and the buttons stack in one column on the right.
	 */
	private void jbInit() throws Exception {
		btnReset.setToolTipText(previousSavedBtn);

		this.tblMainRules = new RuleSetsJTable(this.proxyType);
		this.tblDefaultRule = new RuleSetsJTable(this.proxyType);
		scpMainTable.getViewport().setBackground(Color.white);
		// The default table holds one row and never scrolls; initialize sizes its viewport to that
		// row.
		scpDefaultTable.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scpDefaultTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

		scpMainTable.getViewport().add(tblMainRules, null);
		scpDefaultTable.getViewport().add(tblDefaultRule, null);
		tblMainRules.setShowHorizontalLines(false);
		tblMainRules.setShowVerticalLines(false);
		// A provisional 20-pixel height. initialize then fixes the scroll pane height from the
		// actual row height.
		tblDefaultRule.setPreferredSize(new Dimension(0, 20));
		tblDefaultRule.setShowHorizontalLines(false);
		tblDefaultRule.setShowVerticalLines(false);

		UIUtils.smallButton(btnUp);
		UIUtils.smallButton(btnEdit);
		UIUtils.smallButton(btnAdd);
		UIUtils.smallButton(btnDown);
		UIUtils.smallButton(btnRemove);
		UIUtils.smallButton(btnReset);
		UIUtils.smallButton(btnClone);
		UIUtils.smallButton(btnImport);
		UIUtils.smallButton(btnExport);

		this.setLayout(new BorderLayout(0, 2));
		pnlRoot.setLayout(new BorderLayout(6, 0));

		this.add(pnlRoot, BorderLayout.CENTER);

		// Etched border with a white highlight, topped with the advanced-view title and padded
		// inside by 6 pixels on the left and 5 on the right.
		Border lowerEtched = BorderFactory.createEtchedBorder(Color.white,
				new Color(148, 145, 140));
		TitledBorder pnlTitledBorder = new TitledBorder(lowerEtched, advancedViewMsg);
		Border emptyBorder = BorderFactory.createEmptyBorder(0, 6, 0, 5);
		CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(pnlTitledBorder,
				emptyBorder);
		pnlRoot.setBorder(compoundBorder);

		JPanel pnlCenter = new JPanel(new BorderLayout());
		pnlRoot.add(pnlCenter, BorderLayout.CENTER);
		pnlCenter.add(scpMainTable, BorderLayout.CENTER);
		pnlCenter.add(scpDefaultTable, BorderLayout.SOUTH);

		VerticalFlowLayout vLayout = new VerticalFlowLayout();
		vLayout.setHgap(0);
		vLayout.setVgap(0);
		JPanel panel112 = new JPanel(vLayout);
		pnlRoot.add(panel112, BorderLayout.EAST);

		JPanel panelUpDownButtons = new JPanel();
		panel112.add(panelUpDownButtons, null);
		// Zero rows with one column lets GridLayout add a row per component with 3-pixel gaps.
		// Every cell gets the same height, so each vertical strut occupies a full button-sized
		// cell, which separates the button groups.
		GridLayout gridLayout1 = new GridLayout();
		gridLayout1.setColumns(1);
		gridLayout1.setRows(0);
		gridLayout1.setVgap(3);
		panelUpDownButtons.setLayout(gridLayout1);
		panelUpDownButtons.add(this.btnAdd, null);
		panelUpDownButtons.add(this.btnClone, null);
		panelUpDownButtons.add(this.btnEdit, null);
		panelUpDownButtons.add(this.btnRemove, null);
		panelUpDownButtons.add(this.btnReset, null);
		panelUpDownButtons.add(Box.createVerticalStrut(5), null);

		panelUpDownButtons.add(this.btnUp, null);
		panelUpDownButtons.add(this.btnDown, null);
		panelUpDownButtons.add(Box.createVerticalStrut(5));
		panelUpDownButtons.add(btnImport, null);
		panelUpDownButtons.add(btnExport, null);

		JPanel pnlSouth = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

		pnlRoot.add(pnlSouth, BorderLayout.SOUTH);
		pnlSouth.setBorder(new EmptyBorder(4, 0, 4, 0));
		pnlSouth.add(lblExplain, new XYConstraints(0, 0, -1, -1));

		// Delete in the main table removes the selected rule through the same confirmation as the
		// Remove button.
		this.tblMainRules.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				tblMainRules_keyPressed(e);
			}
		});
		this.btnUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnUp_actionPerformed(e);
			}
		});
		this.btnClone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnClone_actionPerformed(e);
			}
		});
		this.btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnEdit_actionPerformed(e);
			}
		});
		this.btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAdd_actionPerformed(e);
			}
		});
		this.btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRemove_actionPerformed(e);
			}
		});
		this.btnReset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnReset_actionPerformed(e);
			}
		});
		this.btnDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDown_actionPerformed(e);
			}
		});
		btnImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnImport_actionPerformed(e);
			}
		});
		btnExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnExport_actionPerformed(e);
			}
		});

	}

	/**
	 * Finishes table setup that depends on jbInit and installs one mouse adapter shared by both
	 * tables. The adapter uses the event source to tell which table was clicked.
	 */
	private void initialize() {
		avService = strGAV;

		// fix the default rule table height
		scpDefaultTable
				.setPreferredSize(new Dimension(0, (this.tblDefaultRule.getRowHeight() + 4)));
		// Without a header, the single row plus the 4-pixel allowance fills the pane; for example,
		// a 16-pixel row gives a 20-pixel scroll pane.
		this.tblDefaultRule.hideTableHeader();
		this.tblDefaultRule.setAllowSettingEnabledChkbox(false);

		// Edit props handler
		MouseAdapter mouseAdp = new MouseAdapter() {
			// Double-click handler: it edits the selected main rule if there is one, otherwise the
			// default rule. It checks enabledState but not editAllowed, so the rule dialogs can
			// also open when editAllowed is false.
			public void mouseClicked(MouseEvent evt) {
				if (!enabledState)
					return;

				// rulesCategoryObj is setup by the parent class.
				if (rulesCategoryObj == null)
					return;

				int clickCount = evt.getClickCount();
				if (clickCount == 2) {
					int selRow = tblMainRules.getSelectedRow();
					if (selRow != -1) {
						int ret = handleEditMainRule(selRow);
						if (ret != -1) {
							tblMainRules.repaint();
						}
					} else {
						int selRow1 = tblDefaultRule.getSelectedRow();
						if (selRow1 == 1)
							return;
						int ret = handleEditDefaultRule(selRow1);
						if (ret != -1) {
							tblDefaultRule.repaint();
						}
					}
				}
			}

			// toggle boolean cells when pressed
			public void mousePressed(MouseEvent evt) {
				if (!enabledState)
					return;

				if (!editAllowed)
					return;

				// rulesCategoryObj is setup by the parent class.
				if (rulesCategoryObj == null)
					return;

				// The Boolean cell under the pointer is flipped on press, so one click changes a
				// check box without entering cell editing. The table's setValueAt decides what is
				// stored.
				JTable table = (JTable) evt.getSource();
				int row = table.rowAtPoint(evt.getPoint());
				int col = table.columnAtPoint(evt.getPoint());
				Object obj = table.getValueAt(row, col);
				if (obj == null)
					return;

				if (obj instanceof Boolean) {
					Boolean value = (Boolean) obj;
					boolean flag = !value.booleanValue();
					table.setValueAt(new Boolean(flag), row, col);
				}

			}

			// Keeps the selection exclusive: a selection in one table clears the other, so Edit
			// always acts on a rule in one table. The buttons are then recomputed for the new
			// selection. Unlike the other handlers it does not check enabledState.
			public void mouseReleased(MouseEvent evt) {
				if (rulesCategoryObj == null)
					return;

				JTable table = (JTable) evt.getSource();
				int count = table.getSelectedRowCount();
				if (count <= 0) {
					// none of the row is selected, do nothing
				} else {
					// at least 1 row is selected.
					// only 1 table can have selection
					if (table == tblDefaultRule)
						tblMainRules.clearSelection();
					else
						tblDefaultRule.clearSelection();
				}

				guiComponentsState();
			}
		};

		this.tblMainRules.addMouseListener(mouseAdp);
		this.tblDefaultRule.addMouseListener(mouseAdp);
	}

	private void populateValues() {
	}

	/**
	 * Copies the displayed DefaultRule's action, alarm and log flags into the category's default
	 * action setting, creating the setting if it is missing. It returns at once while
	 * defaultRuleList is empty, which holds until a non-null category has been loaded.
	 */
	public void syncValuesFromUI() {
		if (defaultRuleList == null || defaultRuleList.size() <= 0)
			return;

		// retrieve reference
		DefaultRule defaultRule = (DefaultRule) defaultRuleList.get(0);
		ActionSetting defActionSetting = this.rulesCategoryObj.getDefActionSetting();
		if (defActionSetting == null) {
			// create the default action setting if it does not exist yet
			defActionSetting = new ActionSetting();
			rulesCategoryObj.setDefActionSetting(defActionSetting);
		}

		defActionSetting.setAction(defaultRule.getAction());
		defActionSetting.setAlarm(defaultRule.isAlarm());
		defActionSetting.setLog(defaultRule.isLog());
	}

	/**
	 * Checks the AV feature status. A status below zero, including the -1 left when the lookup
	 * throws, starts the checks unless template mode is on. The first user rule with the scan
	 * action, or failing that a default action of scan, raises an error dialog and returns false.
	 * For example, a rule named R with the scan action gives a message built from R, the action
	 * and avService. Otherwise the method returns true.
	 */
	public boolean validateValues(IPropertyManager propManager) {
		int st = -1;

		// enforce the AV license
		try {
			st = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_AV);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Error occurred while getting AV feature status.", e);
		}

		if (st < 0) {

			// validate action settings in user-defined rules
			IRule[] rules = rulesCategoryObj.getRules();
			for (int i = 0; i < rules.length; i++) {
				String action = rules[i].getAction();
				if (action.equals(ConfigConst.PROXY_RULE_ACTION_SCAN) && !propManager.isTemplateMode()) {
					Object[] arg = new Object[3];
					arg[0] = rules[i].getName();
					arg[1] = action;
					arg[2] = avService;

					String msg = MessageFormat.format(noSuchGWayfeatureMsg, arg);
					UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}

			// validate default rule action
			ActionSetting action = rulesCategoryObj.getDefActionSetting();
			if (action.getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN) && !propManager.isTemplateMode()) {
				Object[] arg = new Object[2];
				arg[0] = action.getAction();
				arg[1] = avService;
				String msg = MessageFormat.format(defaultActionCantMsg, arg);
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

		}
		return true;
	}

	/**
	 * Recomputes the Edit caption, every button's enabled state, and both tables' edit flag, which
	 * follows enabledState. A disabled pane turns everything off. In view mode, Reset, Import and
	 * Export stay enabled and Edit (shown as View) needs a selection. In edit mode, the buttons
	 * follow the selection. Called after every change of selection, mode or data.
	 */
	protected void guiComponentsState() {
		//
		// [NOTE] enabledState is to enable the pane.
		//      editAllowed is reserved for Properties dlg.
		//
		if (this.editAllowed)
			this.btnEdit.setText(editBtn);
		else
			this.btnEdit.setText(viewBtn);

		this.btnAdd.setEnabled(this.enabledState);
		this.btnClone.setEnabled(this.enabledState);
		this.btnEdit.setEnabled(this.enabledState);
		this.btnRemove.setEnabled(this.enabledState);
		this.btnReset.setEnabled(this.enabledState);
		this.btnUp.setEnabled(this.enabledState);
		this.btnDown.setEnabled(this.enabledState);

		this.btnImport.setEnabled(this.enabledState);
		this.btnExport.setEnabled(this.enabledState);

		this.tblMainRules.setEditAllowed(this.enabledState);
		this.tblDefaultRule.setEditAllowed(this.enabledState);

		if (!this.enabledState)
			return;

		// from this point, it is enabled!
		// both view(edit is not allowed) and edit (edit is allowed)
		// enables the edit button for user defined rules.
		if (!this.editAllowed) {
			// disable all other buttons, only edit is enabled
			this.btnAdd.setEnabled(false);
			this.btnClone.setEnabled(false);
			this.btnEdit.setEnabled(false);
			this.btnRemove.setEnabled(false);
			this.btnUp.setEnabled(false);
			this.btnDown.setEnabled(false);

			// In view mode, a selected main row must also fall inside the rules list to enable
			// Edit; failing that, a selected default-rule row enables it.
			int selRow = this.tblMainRules.getSelectedRow();
			if (selRow >= 0 && selRow < this.rulesCategoryObj.getRulesListSize())
				this.btnEdit.setEnabled(true);
			else if (this.tblDefaultRule.getSelectedRow() >= 0)
				this.btnEdit.setEnabled(true);
			return;
		}

		//
		// Clone, Edit, Remove, Up and Down buttons depend on
		// the selected row in main rules table.
		// Only Edit depends on the selected row in default rule table.
		//
		boolean handledMainRules = false;
		boolean handledDefaultRule = false;

		// The default table's selection is consulted only when the main table has none, so selRow
		// afterwards holds the row from whichever table had a selection.
		int selRow = this.tblMainRules.getSelectedRow();
		if (selRow >= 0)
			handledMainRules = true;

		if (!handledMainRules) {
			selRow = this.tblDefaultRule.getSelectedRow();
			if (selRow >= 0)
				handledDefaultRule = true;
		}

		// Add button always is enabled
		this.btnAdd.setEnabled(true);

		this.btnClone.setEnabled(handledMainRules);
		this.btnEdit.setEnabled(handledMainRules || handledDefaultRule);

		//
		// If a selection exists,
		// then activate Remove, Up, Down buttons.
		//
		this.btnRemove.setEnabled(handledMainRules);

		this.btnUp.setEnabled(handledMainRules);
		this.btnDown.setEnabled(handledMainRules);
		// Up and Down stop at the list ends. With three rules, row 0 disables Up, row 2 disables
		// Down, and row 1 leaves both enabled; a single rule disables both.
		if (handledMainRules) {
			if (selRow == 0) {
				this.btnUp.setEnabled(false);
			}
			if (selRow == this.rulesCategoryObj.getRulesListSize() - 1) {
				this.btnDown.setEnabled(false);
			}
		}
	}

	/**
	 * Clears any default-rule selection first, keeping the one-table selection rule, then asks
	 * handleNewMainRule for the new rule's row. A returned row is selected, repainted and scrolled
	 * into view, while -1 leaves the table unchanged.
	 */
	void btnAdd_actionPerformed(ActionEvent e) {
		try {
			if (!this.enabledState)
				return;
			if (this.rulesCategoryObj == null)
				return;
			if (!this.editAllowed)
				return;

			if (this.tblDefaultRule.getSelectedRowCount() > 0) {
				this.tblDefaultRule.clearSelection();
				guiComponentsState();
			}

			int selRow = this.tblMainRules.getSelectedRow();
			int ret = handleNewMainRule(selRow);

			if (ret != -1) {
				this.tblMainRules.setRowSelectionInterval(ret, ret);
				this.tblMainRules.revalidate();
				this.tblMainRules.repaint();
				Rectangle rec = this.tblMainRules.getCellRect(ret, 0, true);
				if (rec != null)
					this.tblMainRules.scrollRectToVisible(rec);
				guiComponentsState();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		return;
	}

	/**
	 * Needs a selected main rule. The row returned by handleCloneMainRule is selected without
	 * scrolling, and -1 changes nothing.
	 */
	void btnClone_actionPerformed(ActionEvent e) {
		try {
			if (!this.enabledState)
				return;
			if (this.rulesCategoryObj == null)
				return;
			if (!this.editAllowed)
				return;

			int cloneMeRow = this.tblMainRules.getSelectedRow();
			if (cloneMeRow == -1)
				return;

			int newRow = handleCloneMainRule(cloneMeRow);

			if (newRow != -1) {
				this.tblMainRules.setRowSelectionInterval(newRow, newRow);
				this.tblMainRules.revalidate();
				this.tblMainRules.repaint();
				guiComponentsState();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		return;
	}

	/**
	* Edit properties button clicked
	*/
	void btnEdit_actionPerformed(ActionEvent e) {
		try {
			// rulesCategoryObj is setup by the parent class.
			if (this.rulesCategoryObj == null)
				return;

			// This handler skips the enabledState and editAllowed checks so View works in view
			// mode. The main table's selection takes precedence over the default rule's.
			int selRow = this.tblMainRules.getSelectedRow();
			if (selRow != -1) {
				int ret = handleEditMainRule(selRow);
				if (ret != -1) {
					tblMainRules.repaint();
				}
			} else {
				int selRow1 = tblDefaultRule.getSelectedRow();
				if (selRow1 == 1)
					return;
				int ret = handleEditDefaultRule(selRow1);
				if (ret != -1) {
					tblDefaultRule.repaint();
				}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		return;
	}

	/**
	 * Removes the selected main rule from the category's list after a yes/no confirmation, where
	 * closing the dialog counts as no. Selection is then cleared. The Delete key also reaches this
	 * handler, passing a null event.
	 */
	void btnRemove_actionPerformed(ActionEvent e) {
		try {
			if (!this.enabledState)
				return;
			if (this.rulesCategoryObj == null)
				return;
			if (!this.editAllowed)
				return;

			int selRow = this.tblMainRules.getSelectedRow();
			if (selRow == -1)
				return;

			int v = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), sureToRemoveMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			if (v == JOptionPane.NO_OPTION || v == JOptionPane.CLOSED_OPTION)
				return;

			// remove the rule
			this.rulesCategoryObj.getRulesList().remove(selRow);

			tblMainRules.clearSelection();
			tblMainRules.revalidate();
			tblMainRules.repaint();
			guiComponentsState();
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		return;
	}

	/**
	 * Moves the selected rule up one place by removing it and reinserting it at the index above,
	 * keeping it selected. With rules [A, B, C] and C at row 2, removal gives [A, B], insertion at
	 * 1 gives [A, C, B], and row 1 is selected. Row 0 or a null entry leaves the list unchanged.
	 */
	void btnUp_actionPerformed(ActionEvent e) {
		try {
			if (!this.enabledState)
				return;
			if (this.rulesCategoryObj == null)
				return;
			if (!this.editAllowed)
				return;

			int selRow = this.tblMainRules.getSelectedRow();
			if (selRow == -1)
				return;

			IRule rule = (IRule) this.rulesCategoryObj.getRulesList().get(selRow);
			if (rule == null)
				return;
			if (selRow == 0)
				return;
			int toRow = selRow - 1;

			ArrayList rulesList = this.rulesCategoryObj.getRulesList();
			// The remove and add run under the list's own lock, so code that synchronizes on the
			// same list never sees it with the rule missing.
			synchronized (rulesList) {
				Object obj = rulesList.get(selRow);
				rulesList.remove(selRow);
				rulesList.add(toRow, obj);
			}

			this.tblMainRules.setRowSelectionInterval(toRow, toRow);
			this.tblMainRules.revalidate();
			this.tblMainRules.repaint();
			guiComponentsState();
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		return;
	}

	/**
	 * Mirror of Up: with [A, B, C] and A at row 0, removal gives [B, C], insertion at 1 gives [B,
	 * A, C], and row 1 is selected. The last row is left in place.
	 */
	void btnDown_actionPerformed(ActionEvent e) {
		try {
			if (!this.enabledState)
				return;
			if (this.rulesCategoryObj == null)
				return;
			if (!this.editAllowed)
				return;

			int selRow = this.tblMainRules.getSelectedRow();
			if (selRow == -1)
				return;

			IRule rule = (IRule) this.rulesCategoryObj.getRulesList().get(selRow);
			if (rule == null)
				return;
			if (selRow == this.rulesCategoryObj.getRulesList().size() - 1)
				return;
			int toRow = selRow + 1;

			ArrayList rulesList = this.rulesCategoryObj.getRulesList();
			synchronized (rulesList) {
				Object obj = rulesList.get(selRow);
				rulesList.remove(selRow);
				rulesList.add(toRow, obj);
			}

			this.tblMainRules.setRowSelectionInterval(toRow, toRow);
			this.tblMainRules.revalidate();
			this.tblMainRules.repaint();
			guiComponentsState();
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		return;
	}

	void btnReset_actionPerformed(ActionEvent e) {
		try {
			// Nothing happens unless a category was loaded. Afterwards the tables are rebound
			// exactly as in setRulesCategoryObj: the main table to the category's list, the lower
			// table to a newly built DefaultRule, with both selections cleared.
			if (this.clonedRulesCategoryObj == null)
				return;

			// copy content from cloned to current obj, so the
			// original reference held elsewhere stays valid.
			this.clonedRulesCategoryObj.copyContentTo(this.rulesCategoryObj);

			//
			// set rulesCatgeoryObj to JTable
			//
			if (this.rulesCategoryObj == null) {
				tblMainRules.setRulesList(null);
				tblDefaultRule.setRulesList(null);
			} else {
				tblMainRules.setRulesList(this.rulesCategoryObj.getRulesList());

				// convert defaultAction to default Rule
				DefaultRule defaultRule = new DefaultRule(DEFAULT_RULE_NAME);
				defaultRule.setAction(this.rulesCategoryObj.getDefActionSetting().getAction());
				defaultRule.setAlarm(this.rulesCategoryObj.getDefActionSetting().isAlarm());
				defaultRule.setLog(this.rulesCategoryObj.getDefActionSetting().isLog());
				this.defaultRuleList = new ArrayList();
				if (defaultRule != null)
					defaultRuleList.add(defaultRule);
				tblDefaultRule.setRulesList(defaultRuleList);
			}

			this.tblMainRules.repaint();
			tblMainRules.revalidate();
			tblMainRules.clearSelection();

			this.tblDefaultRule.repaint();
			tblDefaultRule.revalidate();
			tblDefaultRule.clearSelection();

			guiComponentsState();
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		return;
	}

	/**
	 * Opens a chooser at the last visited directory, falling back to the application documents
	 * path and then to an empty path. An approved existing file has its parent stored as the new
	 * last visited path and is handed to handleImportRules. A missing file gets an error naming
	 * it.
	 */
	void btnImport_actionPerformed(ActionEvent e) {
		try {
			String lastPath = VpmProperties.getInstance().getProperty("last.visited.path");
			if (lastPath == null)
				lastPath = Path.getPath(Path.APPDOCS);
			if (lastPath == null)
				lastPath = "";
			JFileChooser fc = FileChooserFactory.instance(lastPath);
			fc.setFileFilter(new XmlFileFilter());
			fc.setDialogTitle(strSelectRulesetImport);
			// strImport is the approve button text. Any result other than APPROVE_OPTION, such as
			// cancel, returns without change.
			int retVal = fc.showDialog(this.getTopLevelAncestor(), strImport);
			if (retVal != JFileChooser.APPROVE_OPTION) {
				return;
			}
			File f = fc.getSelectedFile();
			if (f.exists()) {
				if (f.getParent() != null)
					VpmProperties.getInstance().storeProperty("last.visited.path",
							f.getParent());
				handleImportRules(f);

				tblMainRules.repaint();
				tblMainRules.revalidate();
				tblMainRules.clearSelection();

				tblDefaultRule.repaint();
				tblDefaultRule.revalidate();
				tblDefaultRule.clearSelection();

				guiComponentsState();
			} else {
				Object[] arg = new Object[] { f };
				String msg = MessageFormat.format(fileNtFoundMsg, arg);
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}

	}

	/**
	 * Refuses to export when the main table has no rows. The chosen name gets .xml appended unless
	 * it already ends with that exact lower-case suffix, so rules becomes rules.xml and rules.XML
	 * becomes rules.XML.xml.
	 */
	void btnExport_actionPerformed(ActionEvent e) {
		try {
			// Check size of the ruleset
			if (tblMainRules.getModel().getRowCount() == 0) {
				UtilDialog.error(this.getTopLevelAncestor(), cantExportEmptyRuleset,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
			String lastPath = VpmProperties.getInstance().getProperty("last.visited.path");
			if (lastPath == null)
				lastPath = Path.getPath(Path.APPDOCS);
			if (lastPath == null)
				lastPath = "";
			JFileChooser fc = FileChooserFactory.instance(lastPath);
			fc.setFileFilter(new XmlFileFilter());
			fc.setDialogTitle(selectRulesetMsg);
			int retValue = fc.showDialog(this.getTopLevelAncestor(), exportMsg);
			if (retValue == JFileChooser.APPROVE_OPTION) {
				File f = fc.getSelectedFile();
				String fname = f.getAbsolutePath();
				if (!fname.endsWith(".xml")) {
					String newName = fname + ".xml";
					f = new File(newName);
				}

				// Only the last path component is passed, and a non-null result is the error
				// message shown to the user.
				String vd = ConfigUtils.validateFileName(f.getName());
				if (vd != null) {
					UtilDialog.error(this.getTopLevelAncestor(), vd, ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}

				// An existing target must be writable, and the user must answer yes to replacing
				// it; any other answer, including closing the dialog, cancels the export.
				if (f.exists()) {
					if (!f.canWrite()) {
						Object[] arg = new Object[] { f.getAbsolutePath() };
						String msg = MessageFormat.format(readOnlyMsg, arg);
						UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return;
					}
					Object[] arg = new Object[] { f.getAbsolutePath() };
					String msg = MessageFormat.format(alreadyExistsMsg, arg);
					int ret = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), msg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					if (ret != JOptionPane.YES_OPTION)
						return;
				}

				// The directory is remembered only once the export goes ahead, just before
				// handleExportRules is called.
				if (f.getParent() != null)
					VpmProperties.getInstance().storeProperty("last.visited.path",
							f.getParent());
				handleExportRules(f);
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}

	}

	/**
	 * Only the Delete key acts. It reuses the Remove handler, which ignores its event argument.
	 */
	void tblMainRules_keyPressed(KeyEvent e) {
		try {
			int keyCode = e.getKeyCode();
			if (keyCode != KeyEvent.VK_DELETE) // KeyEvent.VK_DELETE is 127
				return;

			// to simulate the btnRemove_actionPerformed()
			btnRemove_actionPerformed(null);
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		return;
	}

	public void setDisableAlarmChkbox(boolean flag) {
		this.disableAlarmChkbox = flag;
	}

	/**
	 * Returns action unchanged if it is in the user-defined choice list, otherwise a substitute.
	 * Strip, Lock and "Cloak" map to Deny, Deny maps to Strip, Scan and Quarantine map to Allow,
	 * and any result still missing from the list becomes Allow. For example, with an override list
	 * lacking Deny, Deny becomes Strip, and if Strip is also missing the result is Allow. Each
	 * conversion is logged. action must be non-null, since equals is called on it.
	 */
	public String validUserDefinedAction(String action) {
		String pendingAction = action;

		// make sure the value is one of the valid choices
		if (this.isValidUserDefinedAction(action)) {
			return action;
		}

		// invalid user action is mapped to a substitute
		if (action.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)
				|| action.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)
				|| action.equals("Cloak")) {
			action = ConfigConst.PROXY_RULE_ACTION_DENY;
		} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_DENY)) {
			action = ConfigConst.PROXY_RULE_ACTION_STRIP;
		} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_SCAN)
				|| action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
			action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
		}
		if (!this.isValidUserDefinedAction(action)) {
			action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
		}
		logger.info("Convert action: " + pendingAction + " to action: " + action);
		return action;
	}

	/**
	 * Same mapping as validUserDefinedAction, but checked against the default-action list through
	 * IsValidDefaultAction.
	 */
	public String validDefaultAction(String action) {
		String pendingAction = action;

		// make sure the value is one of the valid choices
		if (this.IsValidDefaultAction(action)) {
			return action;
		}

		// invalid default action is mapped to a substitute
		if (action.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)
				|| action.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)
				|| action.equals("Cloak")) {
			action = ConfigConst.PROXY_RULE_ACTION_DENY;
		} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_DENY)) {
			action = ConfigConst.PROXY_RULE_ACTION_STRIP;
		} else if (action.equals(ConfigConst.PROXY_RULE_ACTION_SCAN)
				|| action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
			action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
		}
		if (!this.IsValidDefaultAction(action)) {
			action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
		}
		logger.info("Convert action: " + pendingAction + " to action: " + action);
		return action;
	}

	/**
	 * Case-sensitive linear match against overrideUserDefinedActionChoices when set, otherwise
	 * actionChoices. An override replaces the built-in list rather than adding to it.
	 */
	public boolean isValidUserDefinedAction(String action) {
		String[] choices = actionChoices;
		if (this.overrideUserDefinedActionChoices != null) {
			choices = this.overrideUserDefinedActionChoices;
		}
		for (String choice : choices) {
			if (choice.equals(action)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same check for the default action, using overrideDefaultActionChoices when set and
	 * actionChoices otherwise.
	 */
	public boolean IsValidDefaultAction(String action) {
		String[] choices = actionChoices;
		if (this.overrideDefaultActionChoices != null) {
			choices = this.overrideDefaultActionChoices;
		}
		for (String choice : choices) {
			if (choice.equals(action)) {
				return true;
			}
		}
		return false;
	}
}
