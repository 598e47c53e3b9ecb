/*
 * A Swing panel for editing a WebBlocker action's exception rules and the default outcome for URLs
 * that match none of them. initialize clones each rule from the helper object into
 * clonedExceptions. The table model, quick-action combo, buttons and dialogs all change only that
 * working copy. returnData later writes the copy back, together with the default action and the
 * global-exceptions link. A static initializer fills every label and message string, first with
 * English text and then with bundle text, before any instance reads them. createContents must
 * build the rule panel before calling initialize, because initialize sets the radio buttons and
 * checkboxes that panel creates.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.GlobalWBExceptionsObj;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.util.MultiLineText;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.webblocker.WebBlockerUtil;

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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Registered as the ActionListener of both default-action radio buttons, so a change of choice
 * reaches actionPerformed. As an Observer, it relays each update to the panel's own observers.
 */
public class WebBlockerExceptionsPanel extends WebBlockerBasePanel implements ActionListener, Observer

{
	static private Logger logger = Logger.getLogger(WebBlockerExceptionsPanel.class);

	/**
	 * Base name of the bundle loaded in the static block. If loading throws, res stays null,
	 * initLocalization is skipped and the English defaults below remain.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";
	static ResourceBundle res = null;
	/**
	 * English defaults, overwritten where the bundle has a value. Button labels and column headers
	 * copy these strings when an instance is built, so any later change to a field does not reach
	 * components that already exist.
	 */
	private static String colEnabled = "Enabled";
	private static String colAction = "Action";
	private static String colName = "Name";
	private static String colMatchType = "Match Type";
	private static String colPattern = "Pattern";
	private static String colLog = "Log";
	private static String colAlarm = "Alarm";
	private static String colEnabledTooltip = "Enable/Disable this rule";
	private static String colActionTooltip = "Define an action for this rule";
	private static String colNameTooltip = "Specify a name for this rule";
	private static String colMatchTooltip = "Select a match pattern type";
	private static String colPatternTooltip = "Define a pattern";
	private static String colLogTooltip = "Log this action";
	private static String colAlarmTooltip = "Generate an alarm";
	private static String addBtn = "Add...";
	private static String addBtnTooltip = "Modify the selected rule";
	private static String editBtn = "Edit...";
	private static String deleteBtnTooltip = "Delete the selected item";
	private static String moveBtnTooltip = "Move up the selected item";
	private static String moveDownBtnTooltip = "Move down the selected item";
	private static String importBtnTooltip = "Import exception rules from a file";
	private static String exportBtnTooltip = "Export the exception rules to a file";
	private static String learnMoreAboutHtmlStr = "<html>Learn more about the <a href=\"somefile\">WebBlocker exceptions</a></html>";
	private static String moreInfoLblTitle = "Exception";
	private static String webBlockerExceptionmessage = "A WebBlocker exception rule must have a name.";
	private static String webBlockerExceptionMatchMessage = "A WebBlocker exception rule must have a match pattern.";
	private static String ruleAlreadyUsedMsg = "The rule name, {0} , is already used.";
	private static String categoryBorderTitle = " Use category list ";
	private static String infoLbl = "If the URL does not match any exceptions defined above,";
	private static String infoLbl_12Mode = "If the URL does not match any exceptions:";
	private static String useServerRdoBtn = "Use the WebBlocker category list to determine accessibility";
	private static String denyAccessRdoBtn = "Deny website access";
	private static String logDeniedURLckb = "Log this action";
	private static String alarmDeniedURLckb = "Alarm";
	private static String addNewRuleTitle = "New WebBlocker Exception";
	private static String editRuleTitle = "Edit WebBlocker Exception";
	private static String fileNotExistMsg = "The file,  {0}\ndoesn't exist.";
	private static String importWebBlockerExceptionTitle = "Import WebBlocker Exceptions";
	private static String confirmMsg = "The file,  {0} \nmight be a binary file.\n\nDo you want to continue?";
	private static String replaceOption = "Replace";
	private static String appendOption = "Append";
	private static String cancelOption = "Cancel";
	private static String optionDialogMsg = "Do you want to replace or append to the exising rules?";
	private static String actionCommanderrMsg = "{0} + \nThe action command, {1} is invalid. (At line:  + {2} )";
	private static String valueErrMsg = "{0} + \nThe value,  {1} is unknown. Line number:  {2}";
	private static String readFileErrMsg = "Found the following errors while reading the file:\n {0} \n\nDo you want to continue?";
	private static String cantImportExceptionMsg = "Cannot import the exceptions because of the following errors:\n {0}";
	private static String noExceptionMsg = "There are no exceptions.";
	private static String exportWebBlockerExceptionTitle = "Export WebBlocker Exceptions";
	private static String ruleNmaeErrMsg = "The rule name, {0}, is already used.";
	private static String currentPatternMsg = "The current pattern will only {0} {1}.\nTo  {0} all sites from this location, use {1}{2}.\n Do you want to change it?";
	private static String webBlockerDialogTitle = "{0} - WebBlocker";
	private static String httpWarnMsg = "You don't need 'http://' in the value to  {0} HTTP traffic from  {1}";
	private static String httpTrafficWarnMsg = "You don't need 'http://' in the value to  {0} HTTP traffic from  {1} \n\n {2}";
	private static String importBtn = "Import";
	private static String exportBtn = "Export";
	private static String checkDuplicatesBtn = "Check Duplicates";
	private static String checkDuplicatesBtnTooltip = "Check if exceptions are duplicates of global exceptions.";
	/**
	 * Not placed in any component by this class: createContents builds a text panel from it but
	 * never adds that panel to the layout.
	 */
	private static String webBlockerMultilineText = "To create a WebBlocker exception, click the Add button. To enable an exception, select the enabled checkbox";
	private static String allowText = "Allow";
	private static String denyText = "Deny";

	/**
	 * These strings serve as the quick-action combo items and also as the values the item listener
	 * compares against with equals. Localizing a field therefore changes the displayed item and
	 * its match together.
	 */
	private static String quickActionTxt = "Quick Action";
	private static String enableExceptionTxt = "Enable Exception";
	private static String disableExceptionTxt = "Disable Exception";
	private static String allowTxt = "Allow";
	private static String denyTxt = "Deny";
	private static String enableAlarmTxt = "Enable Alarm";
	private static String disableAlarmTxt = "Disable Alarm";
	private static String enableLoggingTxt = "Enable Logging";
	private static String disableLoggingTxt = "Disable Logging";
	/**
	 * The column headers use these names. createContents also looks up the Enabled, Log and Alarm
	 * columns by them to install the checkbox renderer.
	 */
	private static String enabledTxt = "Enabled";
	private static String actionTxt = "Action";
	private static String nameTxt = "Name";
	private static String matchTypeTxt = "Match Type";
	private static String patternTxt = "Pattern";
	private static String alarmTxt = "Alarm";
	private static String logTxt = "Log";
	private static String removeOneExcConfirmationMsg = "Are you sure you want to remove this exception?";
	private static String removeMultipleExcsConfirmationMsg = "Are you sure you want to remove these exceptions?";
	private static String removeBtn = "Remove";
	private static String moveUpBtn = "Move Up";
	private static String moveDownBtn = "Move Down";
	private static String checkGlobalInfoTxt = "If the URL does not match exceptions in this WebBlocker Action:";
	private static String checkGlobalCkb = "Check global exceptions";
	private static String noDuplicateMsg = "There is no duplicate exception.";
	private static String removeDuplicateDoneMsg = "Done! {0} exception was removed.";
	private static String removeDuplicatesDoneMsg = "Done! {0} exceptions were removed.";

	static {
		// Order matters here: defaults first, then the bundle, then overrides. Any Throwable is
		// logged, and the strings keep whatever values they held at that point.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Quick-action menu applied to every selected row. Only its first item is a title, and the
	 * item listener resets the selection to it after each action.
	 */
	private JComboBox<String> cbxExcQuickAction = new JComboBox<>();
	private JButton btnExcAdd = new JButton(addBtn);
	private JButton btnExcEdit = new JButton(editBtn);
	private JButton btnExcRemove = new JButton(removeBtn);
	private JButton btnExcMoveUp = new JButton(moveUpBtn);
	private JButton btnExcMoveDown = new JButton(moveDownBtn);
	private JButton btnExcImport = new JButton(importBtn);
	private JButton btnExcExport = new JButton(exportBtn);
	private JButton btnExcCheckDuplicates = new JButton(checkDuplicatesBtn);
	private JScrollPane scpExceptions = new JScrollPane();
	/**
	 * The model reads clonedExceptions on every call, not a snapshot. Reassigning that field in
	 * initialize is therefore enough to show new rows.
	 */
	private JTable tblExceptions = new PoliciesTable(new ExcTableModel(), new DefaultTableCellRenderer(), false);
	/**
	 * These four controls stay null until createDefaultRulePanel creates them, so nothing may
	 * touch them earlier in construction.
	 */
	private JRadioButton useServer;
	private JRadioButton denyAccess;
	private JCheckBox logDeniedURL;
	private JCheckBox ckbAlarmDeniedURL;
	/**
	 * Its state decides whether returnData links this action to the fixed global exceptions set.
	 * It also gates the Check Duplicates button.
	 */
	private JCheckBox ckbCheckGlobal = new JCheckBox(checkGlobalCkb);
	private JLabel lblCheckGlobalInfo = new JLabel(checkGlobalInfoTxt);

	private Hashtable<String, Boolean> nameTable = new Hashtable<>();
	/**
	 * Set only by setGUIEnabled. While true, guiComponentsState leaves buttons as they are and the
	 * table model rejects edits.
	 */
	private boolean isViewOnlyMode = false;

	private ArrayList<GeneralRule> exceptions; // keep original data
	private ArrayList<GeneralRule> clonedExceptions = new ArrayList<>(); // working copy edited through the table
	/**
	 * When this stays null, the duplicate check fetches the global set from the property manager.
	 * Otherwise it searches this list by name.
	 */
	private ArrayList<GlobalWBExceptionsObj> clonedWBExceptionsObjs = null;

	/**
	 * Builds the panel in editable mode and loads the rules right away through createContents.
	 */
	public WebBlockerExceptionsPanel(WebBlockerPHelperObj pHelperObj, IPropertyManager propManager) {
		super(pHelperObj, propManager);

		createContents(false);
	}

	/**
	 * The flag is passed on to createContents; it does not set isViewOnlyMode.
	 */
	public WebBlockerExceptionsPanel(WebBlockerPHelperObj pHelperObj, IPropertyManager propManager, boolean isViewOnlyMode) {
		super(pHelperObj, propManager);

		createContents(isViewOnlyMode);
	}

	/**
	 * Supplies the list the duplicate check searches for the global exceptions set, in place of
	 * the property manager.
	 */
	public void setClonedWBExceptionsObjs(ArrayList<GlobalWBExceptionsObj> clonedWBExceptionsObjs) {
		this.clonedWBExceptionsObjs = clonedWBExceptionsObjs;
	}

	public void setGUIEnabled(final boolean enable) {
		// Disabling sets view-only mode and enabling clears it. In view-only mode,
		// guiComponentsState leaves button states alone and the table model refuses edits.
		isViewOnlyMode = !enable;

		// Component changes are queued on the event dispatch thread, so they take effect after
		// this method returns, while the flag above is set at once.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				useServer.setEnabled(enable);
				denyAccess.setEnabled(enable);
				logDeniedURL.setEnabled(enable);
				ckbAlarmDeniedURL.setEnabled(enable);
				cbxExcQuickAction.setEnabled(enable);
				tblExceptions.setEnabled(enable);
				btnExcAdd.setEnabled(enable);
				btnExcEdit.setEnabled(enable);
				btnExcRemove.setEnabled(enable);
				btnExcMoveUp.setEnabled(enable);
				btnExcMoveDown.setEnabled(enable);
				btnExcImport.setEnabled(enable);
				btnExcExport.setEnabled(enable);
				btnExcCheckDuplicates.setEnabled(enable);
				ckbCheckGlobal.setEnabled(enable);
				// After all controls are switched on, this narrows the selection-dependent buttons
				// again. When disabling, it returns at once because the flag is already set, so
				// every control stays off.
				guiComponentsState();
			}
		});
	}

	/**
	 * Builds the layout, wires listeners, then loads data and sets the button states.
	 * createDefaultRulePanel must run before initialize, because initialize calls setSelected on
	 * the radio buttons and checkboxes created there.
	 */
	private void createContents(boolean viewOnly) {
		MultiLineText textPanel = new MultiLineText(webBlockerMultilineText, getBackground());
		JPanel rulePanel = createDefaultRulePanel(viewOnly);
		HyperLinkLabel moreInfo = new HyperLinkLabel(learnMoreAboutHtmlStr, this.getClass().getName(), moreInfoLblTitle, "");
		// Only the width is fixed, at 140 pixels. The height keeps the combo's natural preferred
		// value, so it still fits its font.
		Dimension cbxSize = cbxExcQuickAction.getPreferredSize(); //get original preferred size of combo box
		cbxExcQuickAction.setPreferredSize(new Dimension(140, cbxSize.height)); //fix width
		JPanel centerPanel = new JPanel(new BorderLayout(0, 7));

		centerPanel.add(rulePanel, BorderLayout.SOUTH);

		JPanel northPanel = new JPanel(new BorderLayout());
		centerPanel.add(northPanel, BorderLayout.NORTH);

		JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		northPanel.add(panel2, BorderLayout.CENTER);
		panel2.add(cbxExcQuickAction);

		scpExceptions.getViewport().setBackground(Color.white);
		scpExceptions.getViewport().add(tblExceptions, null);
		// The table sits in the center of a BorderLayout, so it takes the space left between the
		// combo row above and the rule panel below.
		centerPanel.add(scpExceptions, BorderLayout.CENTER);
		scpExceptions.setPreferredSize(new Dimension(250, 250));

		tblExceptions.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		//button panel
		JPanel btnPanel = new JPanel();
		// The top padding equals the combo's height plus 5. This pushes the button column down so
		// it starts level with the table rather than with the combo row.
		Dimension cbxSize2 = cbxExcQuickAction.getPreferredSize(); //get original preferred size of combo box
		btnPanel.setBorder(new EmptyBorder(cbxSize2.height + 5, 0, 0, 0));
		btnPanel.setLayout(new SpringLayout());
		btnPanel.add(btnExcAdd);
		btnPanel.add(btnExcEdit);
		btnPanel.add(btnExcRemove);
		btnPanel.add(btnExcMoveUp);
		btnPanel.add(btnExcMoveDown);
		btnPanel.add(Box.createVerticalStrut(10));
		btnPanel.add(btnExcImport);
		btnPanel.add(btnExcExport);
		// makeCompactGrid needs exactly rows × columns children. Add, Edit, Remove, Move Up, Move
		// Down, a strut, Import and Export make 8. The 12.0+ branch adds a strut and the
		// duplicates button for 10.
		int rowCount = 8;
		if (ConfigUtils.isOSCompat_12_0_plus(this.propManager)) {
			btnPanel.add(Box.createVerticalStrut(10));
			btnPanel.add(btnExcCheckDuplicates);
			rowCount = 10;
			btnExcCheckDuplicates.setToolTipText(checkDuplicatesBtnTooltip);
		}
		UIUtils.smallButton(btnExcAdd);
		UIUtils.smallButton(btnExcEdit);
		UIUtils.smallButton(btnExcRemove);
		UIUtils.smallButton(btnExcMoveUp);
		UIUtils.smallButton(btnExcMoveDown);
		UIUtils.smallButton(btnExcImport);
		UIUtils.smallButton(btnExcExport);
		UIUtils.smallButton(btnExcCheckDuplicates);

		// Lays out the children in one column with 5-pixel gaps. rowCount must match the number of
		// components added above.
		SpringUtilities.makeCompactGrid(btnPanel, rowCount, 1, // rows, cols
				0, 0, // initX, initY
				5, 5); // xPad, yPad

		// main panel
		this.setLayout(new BorderLayout(5, 10));
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.add(centerPanel, BorderLayout.CENTER);
		this.add(btnPanel, BorderLayout.EAST);
		this.add(moreInfo, BorderLayout.SOUTH);

		// Boolean cells in these three columns are drawn as centered checkboxes rather than as the
		// text true or false.
		TableColumn columnEnabled = tblExceptions.getColumn(enabledTxt);
		if (columnEnabled != null) {
			columnEnabled.setCellRenderer(new ChkboxCellRenderer());
		}
		TableColumn columnLog = tblExceptions.getColumn(logTxt);
		if (columnLog != null) {
			columnLog.setCellRenderer(new ChkboxCellRenderer());
		}
		TableColumn columnAlarm = tblExceptions.getColumn(alarmTxt);
		if (columnAlarm != null) {
			columnAlarm.setCellRenderer(new ChkboxCellRenderer());
		}

		// A press on any Boolean cell flips its value at once, without opening an editor. Columns
		// 0, 5 and 6 return Boolean values, so only those react.
		tblExceptions.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				int row = table.rowAtPoint(e.getPoint());
				int col = table.columnAtPoint(e.getPoint());
				Object data = table.getValueAt(row, col);

				if (data != null && (data instanceof Boolean)) {
					Boolean boolval = (Boolean) data;
					boolval = !boolval.booleanValue();
					// JTable.setValueAt passes the value to ExcTableModel.setValueAt, which
					// ignores it in view-only mode or for a row past the end of the list.
					table.setValueAt(new Boolean(boolval.booleanValue()), row, col);
					tblExceptions.repaint();
					tblExceptions.revalidate();
				}
			}
		});

		// A double click opens the edit dialog for the one selected row. Release is used to
		// refresh button states because the selection has changed by then.
		MouseAdapter exceptionMouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					handleAddOrModifyExcRule(false);
					tblExceptions.repaint();
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				guiComponentsState();
			}
		};
		tblExceptions.addMouseListener(exceptionMouseListener);
		// Ticking or clearing the global checkbox changes whether Check Duplicates may be enabled,
		// so the states are recomputed.
		ckbCheckGlobal.addChangeListener(e -> guiComponentsState());
		btnExcAdd.addActionListener(e -> handleAddOrModifyExcRule(true));
		btnExcEdit.addActionListener(e -> handleAddOrModifyExcRule(false));
		btnExcRemove.addActionListener(e -> handleExcRemove());
		btnExcMoveUp.addActionListener(e -> handleExcMoveUp());
		btnExcMoveDown.addActionListener(e -> handleExcMoveDown());
		btnExcImport.addActionListener(e -> handleExcImport());
		btnExcExport.addActionListener(e -> handleExcExport());
		btnExcCheckDuplicates.addActionListener(e -> handleExcCheckDuplicates());

		// Index 0 is the title, shown when no action is chosen. JSeparator entries split the
		// groups, and ComboListener and ComboBoxRenderer handle them specially.
		Object[] strArr = new Object[] { quickActionTxt, new JSeparator(), enableExceptionTxt, disableExceptionTxt, new JSeparator(), allowTxt, denyTxt,
				new JSeparator(), enableAlarmTxt, disableAlarmTxt, new JSeparator(), enableLoggingTxt, disableLoggingTxt };
		cbxExcQuickAction.setModel(new DefaultComboBoxModel(strArr));
		cbxExcQuickAction.setRenderer(new ComboBoxRenderer());
		// ComboListener is added before the item listener. It restores the previous item whenever
		// a separator becomes selected, so a separator never stays chosen.
		cbxExcQuickAction.addActionListener(new ComboListener(cbxExcQuickAction));
		cbxExcQuickAction.setMaximumRowCount(strArr.length);
		// Runs on the SELECTED event of a real action item. It applies the action to each selected
		// row, refreshes the table, then selects the title again. That reselection fires this
		// listener once more, but the index-0 guard makes it return at once.
		cbxExcQuickAction.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Index 0 is the title item. Returning here is also what makes the reset at
					// the end of this listener harmless.
					if (cbxExcQuickAction.getSelectedIndex() <= 0) {
						return;
					}
					if (cbxExcQuickAction.getSelectedItem() == null) {
						return;
					}
					// A separator is selected briefly before ComboListener restores the earlier
					// item. This check makes separators do nothing.
					if (!(cbxExcQuickAction.getSelectedItem() instanceof String)) {
						return;
					}
					String value = (String) cbxExcQuickAction.getSelectedItem();
					// Each branch uses the selected row numbers directly as indices into
					// clonedExceptions. This holds because the model keeps rows in list order.
					if (enableExceptionTxt.equals(value)) {
						int[] idx = tblExceptions.getSelectedRows();
						for (int i = 0; i < idx.length; i++) {
							((GeneralRule) clonedExceptions.get(idx[i])).setEnabled(true);
						}
					} else if (disableExceptionTxt.equals(value)) {
						int[] idx = tblExceptions.getSelectedRows();
						for (int i = 0; i < idx.length; i++) {
							((GeneralRule) clonedExceptions.get(idx[i])).setEnabled(false);
						}
					} else if (allowTxt.equals(value)) {
						int[] idx = tblExceptions.getSelectedRows();
						for (int i = 0; i < idx.length; i++) {
							((GeneralRule) clonedExceptions.get(idx[i])).setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
						}
					} else if (denyTxt.equals(value)) {
						int[] idx = tblExceptions.getSelectedRows();
						for (int i = 0; i < idx.length; i++) {
							((GeneralRule) clonedExceptions.get(idx[i])).setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
						}
					} else if (enableAlarmTxt.equals(value)) {
						int[] idx = tblExceptions.getSelectedRows();
						for (int i = 0; i < idx.length; i++) {
							((GeneralRule) clonedExceptions.get(idx[i])).setAlarm(true);
						}
					} else if (disableAlarmTxt.equals(value)) {
						int[] idx = tblExceptions.getSelectedRows();
						for (int i = 0; i < idx.length; i++) {
							((GeneralRule) clonedExceptions.get(idx[i])).setAlarm(false);
						}
					} else if (enableLoggingTxt.equals(value)) {
						int[] idx = tblExceptions.getSelectedRows();
						for (int i = 0; i < idx.length; i++) {
							((GeneralRule) clonedExceptions.get(idx[i])).setLog(true);
						}
					} else if (disableLoggingTxt.equals(value)) {
						int[] idx = tblExceptions.getSelectedRows();
						for (int i = 0; i < idx.length; i++) {
							((GeneralRule) clonedExceptions.get(idx[i])).setLog(false);
						}
					}

					// Rule fields changed directly on the objects, not through the model, so the
					// table is repainted by hand and the button states are recomputed.
					tblExceptions.revalidate();
					tblExceptions.repaint();
					guiComponentsState();
					cbxExcQuickAction.setSelectedIndex(0);
				}
			}
		});
		initialize();
		guiComponentsState();
	}

	/**
	 * Reloads the panel from the helper object and discards any unsaved edits in the working copy.
	 * With no helper object it changes nothing.
	 */
	@Override
	public void initialize() {
		if (wbHelperObj == null) {
			return;
		}

		// exceptions keeps a reference to the stored list. clonedExceptions gets a clone of each
		// rule, so edits here leave the stored rules alone until returnData.
		HttpRulesCategoryObj cObj = wbHelperObj.getExceptionsRules();
		exceptions = cObj.getRulesList();
		clonedExceptions = new ArrayList<>();
		for (GeneralRule exc : exceptions) {
			clonedExceptions.add((GeneralRule) exc.clone());
		}

		// The default is "use category list" only when a setting exists and its action equals the
		// allow constant. A missing setting or any other action selects deny.
		boolean isAllowAction = false;
		ActionSetting defActionSetting = cObj.getDefActionSetting();
		if (defActionSetting != null) {
			if (defActionSetting.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
				isAllowAction = true;
			}
		}

		useServer.setSelected(isAllowAction);
		denyAccess.setSelected(!isAllowAction);
		// Log and alarm start unchecked when there is no default setting. They are enabled only
		// while deny is selected, because the allow branch of returnData ignores them.
		logDeniedURL.setSelected(defActionSetting != null && defActionSetting.isLog()); // 'logServerTimeoutCkb'
		logDeniedURL.setEnabled(denyAccess.isSelected());
		ckbAlarmDeniedURL.setSelected(defActionSetting != null && defActionSetting.isAlarm()); // alarmServerTimeoutCkb
		ckbAlarmDeniedURL.setEnabled(denyAccess.isSelected());

		// A null or empty global exceptions name leaves the checkbox clear. Any other value ticks
		// it.
		String globalWBExceptionsName = wbHelperObj.getGlobalWBExceptionsObj();
		ckbCheckGlobal.setSelected(globalWBExceptionsName != null && !globalWBExceptionsName.isEmpty());

		// Called after this panel's own fields are set.
		super.initialize();
	}

	/**
	 * Keeps the buttons consistent with the selection and the list size. It does nothing in
	 * view-only mode, so setGUIEnabled(false) is not undone by later clicks.
	 */
	private void guiComponentsState() {
		if (isViewOnlyMode) {
			return;
		}

		int[] idx = tblExceptions.getSelectedRows();
		// With no selection, no action can target a row.
		if (idx.length == 0) {
			cbxExcQuickAction.setEnabled(false);
			btnExcEdit.setEnabled(false);
			btnExcRemove.setEnabled(false);
			btnExcMoveUp.setEnabled(false);
			btnExcMoveDown.setEnabled(false);
		} else if (idx.length == 1) {
			cbxExcQuickAction.setEnabled(true);
			btnExcEdit.setEnabled(true);
			btnExcRemove.setEnabled(true);
			btnExcMoveUp.setEnabled(idx[0] > 0);
			btnExcMoveDown.setEnabled(idx[0] < (clonedExceptions.size() - 1));
		} else {
			// With several rows selected, only the quick actions and Remove apply. Edit and the
			// moves handle a single row.
			cbxExcQuickAction.setEnabled(true);
			btnExcEdit.setEnabled(false);
			btnExcRemove.setEnabled(true);
			btnExcMoveUp.setEnabled(false);
			btnExcMoveDown.setEnabled(false);
		}

		// Export needs at least one rule. Check Duplicates also needs the global checkbox ticked,
		// since it compares against the global set.
		btnExcExport.setEnabled(clonedExceptions.size() > 0);
		btnExcCheckDuplicates.setEnabled(clonedExceptions.size() > 0 && ckbCheckGlobal.isSelected());

		// Repeated here because selecting a radio button changes these without passing through
		// initialize.
		logDeniedURL.setEnabled(denyAccess.isSelected());
		ckbAlarmDeniedURL.setEnabled(denyAccess.isSelected());
	}

	/**
	 * Validation always passes: hasValidData returns true whatever showPopup says, so returnData
	 * does not stop at this check.
	 */
	public boolean hasValidData() {
		return hasValidData(true);
	}

	public boolean hasValidData(boolean showPopup) {
		return true;
	}

	/**
	 * Writes the working state back to the helper object and returns true. It passes the
	 * clonedExceptions list itself, not a copy, so later edits in this panel reach that object
	 * too.
	 */
	public boolean returnData() {
		if (!hasValidData()) {
			return false;
		}

		HttpRulesCategoryObj cObj = wbHelperObj.getExceptionsRules();
		cObj.setRulesList(clonedExceptions);

		// Allow stores no alarm or log. Deny takes both checkboxes, with the alarm checkbox passed
		// ahead of the log checkbox in this constructor call.
		ActionSetting defActionSetting = null;
		if (useServer.isSelected()) {
			defActionSetting = new ActionSetting(true, ConfigConst.PROXY_RULE_ACTION_ALLOW, false, false);
		} else {
			defActionSetting = new ActionSetting(true, ConfigConst.PROXY_RULE_ACTION_DENY, ckbAlarmDeniedURL.isSelected(), logDeniedURL.isSelected());
		}
		cObj.setDefActionSetting(defActionSetting);
		wbHelperObj.setExceptionsRules(cObj);
		// The global link is stored as a fixed set name when ticked and as an empty string when
		// cleared. initialize reads an empty string back as unticked.
		if (ckbCheckGlobal.isSelected()) {
			wbHelperObj.setGlobalWBExceptionsObj("WG-Global-WB-Exceptions");
		} else {
			wbHelperObj.setGlobalWBExceptionsObj("");
		}
		return true;
	}

	/**
	 * Builds the bordered panel that holds the default-action choice. It also creates useServer,
	 * denyAccess and both checkboxes, which initialize needs afterwards. viewOnlyMode is not read
	 * inside.
	 */
	private JPanel createDefaultRulePanel(boolean viewOnlyMode) {
		JPanel centerMainPanel = new JPanel();
		TitledBorder titledBorder1 = BorderFactory.createTitledBorder("");
		titledBorder1.setTitleColor(Color.BLUE);
		centerMainPanel.setBorder(titledBorder1);
		//****** defining the use category list panel
		JLabel defInfo = new JLabel(ConfigUtils.isOSCompat_12_0_plus(this.propManager) ? infoLbl_12Mode : infoLbl);
		useServer = new JRadioButton(useServerRdoBtn);
		denyAccess = new JRadioButton(denyAccessRdoBtn);
		// The group makes the two radio buttons mutually exclusive, so exactly one default action
		// is chosen once either is selected.
		ButtonGroup bg = new ButtonGroup();
		bg.add(useServer);
		bg.add(denyAccess);
		// These starting states are replaced by initialize when a helper object exists. Without
		// one, the panel shows allow with log and alarm off.
		useServer.setSelected(true);
		logDeniedURL = new JCheckBox(logDeniedURLckb);
		logDeniedURL.setSelected(false);
		logDeniedURL.setEnabled(false);
		ckbAlarmDeniedURL = new JCheckBox(alarmDeniedURLckb);
		ckbAlarmDeniedURL.setSelected(false);
		ckbAlarmDeniedURL.setEnabled(false);
		// Both radio buttons route to actionPerformed, which enables log and alarm only for deny.
		useServer.addActionListener(this);
		denyAccess.addActionListener(this);

		VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
		verticalFlowLayout1.setHgap(0);
		verticalFlowLayout1.setVgap(0);
		verticalFlowLayout1.setHorizontalFill(true);
		verticalFlowLayout1.setVerticalFill(false);
		centerMainPanel.setLayout(verticalFlowLayout1);

		// The global-exceptions info line and checkbox exist only on 12.0+. On older systems the
		// checkbox is never shown and keeps its initial state.
		if (ConfigUtils.isOSCompat_12_0_plus(this.propManager)) {
			centerMainPanel.add(Box.createVerticalStrut(2));

			JPanel globalInfoPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			globalInfoPanel.setBorder(new EmptyBorder(0, 5, 0, 0));
			globalInfoPanel.add(lblCheckGlobalInfo);
			centerMainPanel.add(globalInfoPanel);

			centerMainPanel.add(Box.createVerticalStrut(2));
			JPanel globalCkbPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			globalCkbPanel.setBorder(new EmptyBorder(0, 12, 0, 0));
			globalCkbPanel.add(ckbCheckGlobal);
			centerMainPanel.add(globalCkbPanel);
			centerMainPanel.add(Box.createVerticalStrut(7));
		}

		JPanel rulePanel = new JPanel(new BorderLayout(0, 3));
		rulePanel.setBorder(new EmptyBorder(2, 6, 5, 5));
		centerMainPanel.add(rulePanel);
		rulePanel.add(defInfo, BorderLayout.NORTH);
		JPanel TopRulePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		TopRulePanel.setBorder(new EmptyBorder(2, 5, 0, 0));
		rulePanel.add(TopRulePanel, BorderLayout.CENTER);
		TopRulePanel.add(useServer);
		JPanel bottomRulePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		bottomRulePanel.setBorder(new EmptyBorder(0, 5, 0, 0));
		rulePanel.add(bottomRulePanel, BorderLayout.SOUTH);
		JPanel denyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		bottomRulePanel.add(denyPanel);
		denyPanel.add(denyAccess);
		denyPanel.add(Box.createHorizontalStrut(15));
		denyPanel.add(ckbAlarmDeniedURL);
		denyPanel.add(Box.createHorizontalStrut(10));
		denyPanel.add(logDeniedURL);

		return centerMainPanel;
	}

	/**
	 * Opens the rule dialog in add or edit mode, then applies its result to clonedExceptions. The
	 * dialog returns one pattern array, and each pattern becomes its own rule. Edit changes the
	 * selected rule with the first pattern. Any Throwable is logged and leaves the list in
	 * whatever state it reached.
	 */
	private void handleAddOrModifyExcRule(boolean isAdd) {
		try {
			int[] selectRows = tblExceptions.getSelectedRows();
			// Editing needs exactly one selected row. Adding works with any selection, which only
			// decides the insert position.
			if (!isAdd) {
				if (selectRows.length != 1) {
					return;
				}
			}

			ArrayList<String> names = new ArrayList<>();
			for (GeneralRule exc : clonedExceptions) {
				names.add(exc.getName());
			}

			// Slot order: enabled, action, name, match type, pattern, log, alarm. New rules
			// default to enabled, allow, empty name, pattern match type, empty pattern, and log
			// and alarm off.
			Object[] ruleVals = new Object[7];
			int ruleIdx = -1;
			if (isAdd) {
				ruleVals[0] = new Boolean(true);
				ruleVals[1] = ConfigConst.PROXY_RULE_ACTION_ALLOW;
				ruleVals[2] = "";
				ruleVals[3] = ConfigConst.PROXY_RULE_MATCH_PATTERN;
				ruleVals[4] = "";
				ruleVals[5] = new Boolean(false);
				ruleVals[6] = new Boolean(false);
			} else {
				ruleIdx = selectRows[0];
				GeneralRule exc = clonedExceptions.get(selectRows[0]);
				ruleVals[0] = exc.isEnabled();
				ruleVals[1] = exc.getAction();
				ruleVals[2] = exc.getName();
				ruleVals[3] = exc.getMatchType();
				ruleVals[4] = exc.getMatchVal();

				ruleVals[5] = exc.isLog();
				ruleVals[6] = exc.isAlarm();
			}

			ExceptionConfigDialog dlg = null;
			// The dialog needs an owner. This panel's top-level window is cast to Dialog or to
			// Frame to match the available constructor.
			Container topContainer = getTopLevelAncestor();
			if (topContainer instanceof Dialog) {
				dlg = new ExceptionConfigDialog((Dialog) topContainer, ruleVals, isAdd, clonedExceptions, ruleIdx, true);
			} else {
				dlg = new ExceptionConfigDialog((Frame) topContainer, ruleVals, isAdd, clonedExceptions, ruleIdx, true);
			}
			if (isAdd) {
				dlg.setTitle(addNewRuleTitle);
			} else {
				dlg.setTitle(editRuleTitle);
			}
			dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dlg.pack();
			dlg.snapToOffCenter(topContainer);
			dlg.setVisible(true);

			// Any return code other than 0, or a null result, leaves the list unchanged.
			if (0 != dlg.getReturnCode()) {
				return;
			}

			Object[] returnObjs = (Object[]) dlg.getUserObj();
			if (returnObjs == null) {
				return;
			}

			// After this copy, slot 4 holds the whole String[] of patterns. The code below
			// replaces it with one pattern at a time before building each rule.
			for (int i = 0; i < ruleVals.length; i++) {
				ruleVals[i] = returnObjs[i];
			}
			String strPatterns[] = (String[]) returnObjs[4];
			if (strPatterns == null || strPatterns.length == 0) {
				return;
			}

			// idx is the first pattern that still needs a new rule. In edit mode, pattern 0 goes
			// into the selected rule, so new rules start at 1.
			int idx = 0;
			if (!isAdd) {
				ruleVals[4] = strPatterns[0];

				//modify original rule
				GeneralRule exc = clonedExceptions.get(selectRows[0]);
				exc.setEnabled(((Boolean) ruleVals[0]).booleanValue());
				exc.setAction((String) ruleVals[1]);
				exc.setName((String) ruleVals[2]);
				exc.setMatchType((String) ruleVals[3]);
				exc.setMatchVal((String) ruleVals[4]);
				exc.setLog(((Boolean) ruleVals[5]).booleanValue());
				exc.setAlarm(((Boolean) ruleVals[6]).booleanValue());

				idx = 1;
			}

			// Built after the edit, so it includes the edited rule's new name. The name generator
			// therefore sees every name currently in the list.
			Hashtable<String, Boolean> nameTable = new Hashtable<>();
			for (GeneralRule exc : clonedExceptions) {
				nameTable.put(exc.getName(), true);
			}
			// In add mode, the first pattern keeps the entered name and every later one gets a
			// generated name. Example: patterns [a, b, c] in add mode give the typed name to a and
			// generated names to b and c.
			for (; idx < strPatterns.length; idx++) {
				GeneralRule webBlockerEx = new GeneralRule("");
				if (idx > 0) {
					// when adding more than ONE rules, rule name should be unique
					ruleVals[2] = WebBlockerUtil.genNewWBExceptionRuleName(nameTable, clonedExceptions);
				}
				ruleVals[4] = strPatterns[idx];
				webBlockerEx.setEnabled(((Boolean) ruleVals[0]).booleanValue());
				webBlockerEx.setAction((String) ruleVals[1]);
				webBlockerEx.setName((String) ruleVals[2]);
				webBlockerEx.setMatchType((String) ruleVals[3]);
				webBlockerEx.setMatchVal((String) ruleVals[4]);
				webBlockerEx.setLog(((Boolean) ruleVals[5]).booleanValue());
				webBlockerEx.setAlarm(((Boolean) ruleVals[6]).booleanValue());

				// When adding with a selection, each new rule goes in at the position just after
				// the last selected row. Because every insert uses that same position, later
				// patterns end up ahead of earlier ones. Example: selection [1, 3] and patterns
				// [a, b] give b at 4 and a at 5. Edit mode, and add mode with no selection, append
				// in order.
				if (isAdd && selectRows.length > 0) {
					clonedExceptions.add(selectRows[selectRows.length - 1] + 1, webBlockerEx);
				} else {
					clonedExceptions.add(webBlockerEx);
				}
			}

			tblExceptions.revalidate();
			tblExceptions.repaint();
			guiComponentsState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Removes every selected rule after a yes/no confirmation. The message wording depends on
	 * whether one or several rows are selected.
	 */
	private void handleExcRemove() {
		try {
			int[] selectRows = tblExceptions.getSelectedRows();
			if (selectRows.length == 0) {
				return;
			}

			String confirmation = removeOneExcConfirmationMsg;
			if (selectRows.length > 1) {
				confirmation = removeMultipleExcsConfirmationMsg;
			}
			// Only a return of 0 from the yes/no dialog goes ahead.
			int option = UtilDialog.confirm_yes_no(getTopLevelAncestor(), confirmation, ConfigConst.GENERIC_DIALOG_TITLE);
			if (option != 0) {
				return;
			}

			// Each rule is fetched by its row number before removal. Going from the last selected
			// row to the first keeps the lower row numbers pointing at the same rules.
			// remove(Object) drops the first list element equal to the fetched rule.
			for (int i = selectRows.length - 1; i >= 0; i--) {
				GeneralRule exc = clonedExceptions.get(selectRows[i]);
				clonedExceptions.remove(exc);
			}

			// The selection is cleared because the old row numbers no longer refer to the same
			// rules.
			tblExceptions.clearSelection();
			tblExceptions.revalidate();
			tblExceptions.repaint();
			guiComponentsState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Swaps the single selected rule with the one above it. Example: selecting row 3 of 5 moves
	 * that rule to index 2 and selects row 2.
	 */
	private void handleExcMoveUp() {
		try {
			int[] selectRows = tblExceptions.getSelectedRows();
			if (selectRows.length != 1) {
				return;
			}

			GeneralRule exc = clonedExceptions.get(selectRows[0]);
			if (exc == null) {
				return;
			}
			// Row 0 has nothing above it. The button is already disabled there, but this also
			// covers other callers.
			if ((selectRows[0]) == 0) {
				return;
			}

			int toIdx = selectRows[0] - 1;
			// Removing the rule and inserting it one place earlier swaps it with its neighbour.
			// The lock is on the list object only.
			synchronized (clonedExceptions) {
				GeneralRule changeRule = clonedExceptions.get(selectRows[0]);
				clonedExceptions.remove(selectRows[0]);
				clonedExceptions.add(toIdx, changeRule);
			}

			// The moved row is selected, so repeated clicks keep moving the same rule.
			tblExceptions.setRowSelectionInterval(toIdx, toIdx);

			tblExceptions.revalidate();
			tblExceptions.repaint();
			guiComponentsState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Mirror of handleExcMoveUp. Example: row 1 of 5 moves to index 2, and the last row cannot
	 * move.
	 */
	private void handleExcMoveDown() {
		try {
			int[] selectRows = tblExceptions.getSelectedRows();
			if (selectRows.length != 1) {
				return;
			}

			GeneralRule exc = clonedExceptions.get(selectRows[0]);
			if (exc == null) {
				return;
			}
			if ((selectRows[0]) == clonedExceptions.size() - 1) {
				return;
			}

			int toIdx = selectRows[0] + 1;
			synchronized (clonedExceptions) {
				GeneralRule changeRule = clonedExceptions.get(selectRows[0]);
				clonedExceptions.remove(selectRows[0]);
				clonedExceptions.add(toIdx, changeRule);
			}
			tblExceptions.setRowSelectionInterval(toIdx, toIdx);

			tblExceptions.revalidate();
			tblExceptions.repaint();
			guiComponentsState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * The utility changes clonedExceptions in place. The selection is then cleared because row
	 * numbers may no longer match the rules.
	 */
	private void handleExcImport() {
		try {
			WebBlockerUtil.importWBExceptionRules(getTopLevelAncestor(), clonedExceptions);

			tblExceptions.clearSelection();
			tblExceptions.revalidate();
			tblExceptions.repaint();
			guiComponentsState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Passes the working copy, so the export includes unsaved edits made in this panel.
	 */
	private void handleExcExport() {
		try {
			WebBlockerUtil.exportWBExceptionRules(getTopLevelAncestor(), clonedExceptions);
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Finds enabled local rules whose match type and pattern equal those of an enabled rule in the
	 * global exceptions set. It shows them in a dialog and removes the ones the user confirms. It
	 * returns early when there are no rules, no global set, no duplicates or a cancelled dialog.
	 */
	private void handleExcCheckDuplicates() {
		try {
			if (clonedExceptions.size() == 0) {
				return;
			}

			GlobalWBExceptionsObj globalObj = null;
			ArrayList<GlobalWBExceptionsObj> wbExceptionObjs = new ArrayList<>();
			
			// The supplied list is searched by the fixed global name. Only when no list was
			// supplied does the lookup go to the property manager.
			if(clonedWBExceptionsObjs != null) {
				for(GlobalWBExceptionsObj wbExceptionsObj : clonedWBExceptionsObjs) {
					if("WG-Global-WB-Exceptions".equals(wbExceptionsObj.getName())) {
						globalObj = wbExceptionsObj;
						break;
					}
				}
			}
			else{
				globalObj = (GlobalWBExceptionsObj) propManager.getProp("webblocker-global-exception", "WG-Global-WB-Exceptions");
			}
			
			if (globalObj == null) {
				logger.error("Could not locate WBExceptionsObj: " + "WG-Global-WB-Exceptions");
				return;
			}

			// Enabled global rules are keyed by match type, a pipe and the pattern. Walking
			// backwards means the earliest rule wins for a repeated key. Example: rules at 0 and 3
			// with the same key leave the rule at 0 in the map, because it is put last.
			ArrayList rules = globalObj.getRules();
			HashMap<String, GeneralRule> globalExceptionRulesMap = new HashMap<>();
			for (int i = rules.size() - 1; i >= 0; i--) {
				GeneralRule exc = (GeneralRule) rules.get(i);
				if (exc.isEnabled()) {
					globalExceptionRulesMap.put(exc.getMatchType() + "|" + exc.getMatchVal(), exc);
				}
			}

			// Each entry records the local rule's index in clonedExceptions, so the dialog's
			// answer can be mapped back to rows. Disabled local rules are never reported.
			ArrayList<DuplicateExceptionsPane.DuplicateExceptionEntry> duplicateExceptionEntryList = new ArrayList<>();
			for (int idx = 0; idx < clonedExceptions.size(); idx++) {
				GeneralRule exc = (GeneralRule) clonedExceptions.get(idx);
				if (!exc.isEnabled()) {
					continue;
				}

				GeneralRule globalExc = (GeneralRule) globalExceptionRulesMap.get(exc.getMatchType() + "|" + exc.getMatchVal());
				if (globalExc != null) {
					duplicateExceptionEntryList.add(new DuplicateExceptionsPane.DuplicateExceptionEntry(exc.getMatchType(), exc.getMatchVal(),
							exc.getAction(), globalExc.getAction(), idx));
				}
			}

			if (duplicateExceptionEntryList.size() == 0) {
				UtilDialog.info(getTopLevelAncestor(), noDuplicateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			//launch duplicateExceptionsDialog
			DuplicateExceptionsDialog dlg = null;
			Container topContainer = getTopLevelAncestor();
			if (topContainer instanceof Dialog) {
				dlg = new DuplicateExceptionsDialog((Dialog) topContainer, propManager, duplicateExceptionEntryList, true);
			} else {
				dlg = new DuplicateExceptionsDialog((Frame) topContainer, propManager, duplicateExceptionEntryList, true);
			}

			dlg.snapToCenter(topContainer);
			dlg.setVisible(true);

			// The dialog result is read as a list of Integer indices into clonedExceptions. A
			// non-zero return code or a null object removes nothing.
			if (0 != dlg.getReturnCode()) {
				return;
			}

			Object userObj = dlg.getUserObject();
			if (userObj == null) {
				return;
			}

			ArrayList<Integer> duplicateIndexList = (ArrayList<Integer>) userObj;
			if (duplicateIndexList.size() > 0) {
				// Sorting and then reversing puts the indices in descending order, so each removal
				// leaves the lower indices still pointing at their rules. Example: [1, 4, 2]
				// becomes [4, 2, 1].
				Collections.sort(duplicateIndexList);
				Collections.reverse(duplicateIndexList);
				for (Integer idxObj : duplicateIndexList) {
					int idx = idxObj.intValue();
					clonedExceptions.remove(idx);
				}
				tblExceptions.clearSelection();
				tblExceptions.revalidate();
				tblExceptions.repaint();
				guiComponentsState();

				// The singular or plural message is chosen by the count. Example: 3 removals
				// format the plural text with 3.
				if (duplicateIndexList.size() == 1) {
					String msg = MessageFormat.format(removeDuplicateDoneMsg, duplicateIndexList.size());
					UtilDialog.info(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				} else {
					String msg = MessageFormat.format(removeDuplicatesDoneMsg, duplicateIndexList.size());
					UtilDialog.info(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Log and alarm apply only to the deny default, so they follow the deny radio button whichever
	 * button fired.
	 */
	public void actionPerformed(ActionEvent e) {
		logDeniedURL.setEnabled(denyAccess.isSelected());
		ckbAlarmDeniedURL.setEnabled(denyAccess.isSelected());
	}

	/**
	 * Forwards each message from an observed object to this panel's own observers through the
	 * inherited notifyObservers.
	 */
	public void update(Observable o, Object msg) {
		this.notifyObservers(msg);
	}

	/**
	 * Sets every string to the same English text as its field initializer. Called first in the
	 * static block, so initLocalization has a known baseline to override.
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

		moveBtnTooltip = "Move up the selected item";
		moveDownBtnTooltip = "Move down the selected item";
		importBtnTooltip = "Import exception rules from a file";
		exportBtnTooltip = "Export the exception rules to a file";

		learnMoreAboutHtmlStr = "<html>Learn more about the <a href=\"somefile\">WebBlocker exceptions</a></html>";
		moreInfoLblTitle = "Exception";
		webBlockerExceptionmessage = "A WebBlocker exception rule must have a name.";
		webBlockerExceptionMatchMessage = "A WebBlocker exception rule must have a match pattern.";
		ruleAlreadyUsedMsg = "The rule name, {0} , is already used.";
		categoryBorderTitle = " Use category list ";
		infoLbl = "If the URL does not match any exceptions defined above,";
		infoLbl_12Mode = "If the URL does not match any exceptions:";
		useServerRdoBtn = "Use the WebBlocker category list to determine accessibility";
		denyAccessRdoBtn = "Deny website access";
		logDeniedURLckb = "Log this action";
		alarmDeniedURLckb = "Alarm";

		addNewRuleTitle = "New WebBlocker Exception";
		editRuleTitle = "Edit WebBlocker Exception";
		fileNotExistMsg = "The file,  {0}\ndoesn't exist.";
		importWebBlockerExceptionTitle = "Import WebBlocker Exceptions";
		confirmMsg = "The file,  {0} \nmight be a binary file.\n\nDo you want to continue?";
		replaceOption = "Replace";
		appendOption = "Append";
		cancelOption = "Cancel";
		optionDialogMsg = "Do you want to replace or append to the exising rules?";
		actionCommanderrMsg = "{0} + \nThe action command, {1} is invalid. (At line:  + {2} )";
		valueErrMsg = "{0} + \nThe value,  {1} is unknown. Line number:  {2}";
		readFileErrMsg = "Found the following errors while reading the file:\n {0} \n\nDo you want to continue?";
		cantImportExceptionMsg = "Cannot import the exceptions because of the following errors:\n {0}";
		noExceptionMsg = "There are no exceptions.";
		exportWebBlockerExceptionTitle = "Export WebBlocker Exceptions";
		ruleNmaeErrMsg = "The rule name, {0}, is already used.";
		currentPatternMsg = "The current pattern will only {0} {1}.\nTo  {0} all sites from this location, use {1}{2}.\n Do you want to change it?";
		webBlockerDialogTitle = "{0} - WebBlocker";
		httpWarnMsg = "You don't need 'http://' in the value to  {0} HTTP traffic from  {1}";
		httpTrafficWarnMsg = "You don't need 'http://' in the value to  {0} HTTP traffic from  {1} \n\n {2}";
		exportBtn = "Export";
		importBtn = "Import";
		webBlockerMultilineText = "To create a WebBlocker exception, click the Add button. To enable an exception, select the enabled checkbox";
		allowText = "Allow";
		denyText = "Deny";

		quickActionTxt = "Quick Action";
		enableExceptionTxt = "Enable Exception";
		disableExceptionTxt = "Disable Exception";
		allowTxt = "Allow";
		denyTxt = "Deny";
		enableAlarmTxt = "Enable Alarm";
		disableAlarmTxt = "Disable Alarm";
		enableLoggingTxt = "Enable Logging";
		disableLoggingTxt = "Disable Logging";
		enabledTxt = "Enabled";
		actionTxt = "Action";
		nameTxt = "Name";
		matchTypeTxt = "Match Type";
		patternTxt = "Pattern";
		alarmTxt = "Alarm";
		logTxt = "Log";

		checkDuplicatesBtn = "Check Duplicates";
		checkDuplicatesBtnTooltip = "Check if exceptions are duplicates of global exceptions.";
		removeOneExcConfirmationMsg = "Are you sure you want to remove this exception?";
		removeMultipleExcsConfirmationMsg = "Are you sure you want to remove these exceptions?";
		removeBtn = "Remove";
		moveUpBtn = "Move Up";
		moveDownBtn = "Move Down";
		checkGlobalInfoTxt = "If the URL does not match exceptions in this WebBlocker Action:";
		checkGlobalCkb = "Check global exceptions";
		noDuplicateMsg = "There is no duplicate exception.";
		removeDuplicateDoneMsg = "Done! {0} exception was removed.";
		removeDuplicatesDoneMsg = "Done! {0} exceptions were removed.";
	}

	/**
	 * Overrides each string only when the bundle lookup returns non-null, so missing keys keep the
	 * English default. Most keys carry the class prefix, and some shared keys are looked up
	 * without it.
	 */
	private static void initLocalization() {
		try {
			String prefix = "WebBlockerExceptionsPanel.";

			String colEnabledRes = LocalizeUtils.getResStr(res, prefix + "ui.colEnabled");
			if (colEnabledRes != null) {
				colEnabled = colEnabledRes;
			}
			String colActionRes = LocalizeUtils.getResStr(res, prefix + "ui.colAction");
			if (colActionRes != null) {
				colAction = colActionRes;
			}
			String colNameRes = LocalizeUtils.getResStr(res, prefix + "ui.colName");
			if (colNameRes != null) {
				colName = colNameRes;
			}
			String colMatchTypeRes = LocalizeUtils.getResStr(res, prefix + "ui.colMatchType");
			if (colMatchTypeRes != null) {
				colMatchType = colMatchTypeRes;
			}
			String colPatternRes = LocalizeUtils.getResStr(res, prefix + "ui.colPattern");
			if (colPatternRes != null) {
				colPattern = colPatternRes;
			}
			String colLogRes = LocalizeUtils.getResStr(res, prefix + "ui.colLog");
			if (colLogRes != null) {
				colLog = colLogRes;
			}
			// Unprefixed key, also read for the alarm checkbox label below, so both strings come
			// from one bundle entry.
			String colAlarmRes = LocalizeUtils.getResStr(res, "ui.alarmServerTimeoutCkb");
			if (colAlarmRes != null) {
				colAlarm = colAlarmRes;
			}
			String colEnabledTooltipRes = LocalizeUtils.getResStr(res, prefix + "ui.colEnabled.tooltip");
			if (colEnabledTooltipRes != null) {
				colEnabledTooltip = colEnabledTooltipRes;
			}
			String colActionTooltipRes = LocalizeUtils.getResStr(res, prefix + "ui.colAction.tooltip");
			if (colActionTooltipRes != null) {
				colActionTooltip = colActionTooltipRes;
			}
			String colNameTooltipRes = LocalizeUtils.getResStr(res, prefix + "ui.colName.tooltip");
			if (colNameTooltipRes != null) {
				colNameTooltip = colNameTooltipRes;
			}
			String colMatchTooltipRes = LocalizeUtils.getResStr(res, prefix + "ui.colMatch.tooltip");
			if (colMatchTooltipRes != null) {
				colMatchTooltip = colMatchTooltipRes;
			}
			String colPatternTooltipRes = LocalizeUtils.getResStr(res, prefix + "ui.colPattern.tooltip");
			if (colPatternTooltipRes != null) {
				colPatternTooltip = colPatternTooltipRes;
			}
			// The log column tooltip and the log checkbox label use the same unprefixed key.
			String colLogTooltipRes = LocalizeUtils.getResStr(res, "ui.logServerTimeoutCkb");
			if (colLogTooltipRes != null) {
				colLogTooltip = colLogTooltipRes;
			}
			String colAlarmTooltipRes = LocalizeUtils.getResStr(res, prefix + "ui.colAlarm.tooltip");
			if (colAlarmTooltipRes != null) {
				colAlarmTooltip = colAlarmTooltipRes;
			}
			String addBtnRes = LocalizeUtils.getResStr(res, prefix + "ui.addBtn");
			if (addBtnRes != null) {
				addBtn = addBtnRes;
			}
			String addBtnTooltipRes = LocalizeUtils.getResStr(res, prefix + "ui.addBtn.tooltip");
			if (addBtnTooltipRes != null) {
				addBtnTooltip = addBtnTooltipRes;
			}
			String editBtnRes = LocalizeUtils.getResStr(res, prefix + "ui.editBtn");
			if (editBtnRes != null) {
				editBtn = editBtnRes;
			}
			String deleteBtnTooltipRes = LocalizeUtils.getResStr(res, prefix + "ui.deleteBtn.tooltip");
			if (deleteBtnTooltipRes != null) {
				deleteBtnTooltip = deleteBtnTooltipRes;
			}
			String moveBtnTooltipRes = LocalizeUtils.getResStr(res, prefix + "ui.moveBtn.tooltip");
			if (moveBtnTooltipRes != null) {
				moveBtnTooltip = moveBtnTooltipRes;
			}
			String moveDownBtnTooltipRes = LocalizeUtils.getResStr(res, prefix + "ui.moveDownBtn.tooltip");
			if (moveDownBtnTooltipRes != null) {
				moveDownBtnTooltip = moveDownBtnTooltipRes;
			}
			String importBtnTooltipRes = LocalizeUtils.getResStr(res, prefix + "ui.importBtn.tooltip");
			if (importBtnTooltipRes != null) {
				importBtnTooltip = importBtnTooltipRes;
			}

			String exportBtnTooltipRes = LocalizeUtils.getResStr(res, prefix + "ui.exportBtn.tooltip");
			if (exportBtnTooltipRes != null) {
				exportBtnTooltip = exportBtnTooltipRes;
			}
			String learnMoreAboutHtmlStrRes = LocalizeUtils.getResStr(res, prefix + "ui.learnMoreAboutHtmlStr");
			if (learnMoreAboutHtmlStrRes != null) {
				learnMoreAboutHtmlStr = learnMoreAboutHtmlStrRes;
			}
			String moreInfoLblTitleRes = LocalizeUtils.getResStr(res, prefix + "ui.moreInfoLblTitle");
			if (moreInfoLblTitleRes != null) {
				moreInfoLblTitle = moreInfoLblTitleRes;
			}
			String webBlockerExceptionmessageRes = LocalizeUtils.getResStr(res, prefix + "msg.webBlockerExceptionmessage");
			if (webBlockerExceptionmessageRes != null) {
				webBlockerExceptionmessage = webBlockerExceptionmessageRes;
			}
			String webBlockerExceptionMatchMessageRes = LocalizeUtils.getResStr(res, prefix + "msg.webBlockerExceptionMatchMessage");
			if (webBlockerExceptionMatchMessageRes != null) {
				webBlockerExceptionMatchMessage = webBlockerExceptionMatchMessageRes;
			}
			String ruleAlreadyUsedMsgRes = LocalizeUtils.getResStr(res, prefix + "msg.ruleAlreadyUsedMsg");
			if (ruleAlreadyUsedMsgRes != null) {
				ruleAlreadyUsedMsg = ruleAlreadyUsedMsgRes;
			}
			String categoryBorderTitleRes = LocalizeUtils.getResStr(res, prefix + "ui.categoryBorderTitle");
			if (categoryBorderTitleRes != null) {
				categoryBorderTitle = categoryBorderTitleRes;
			}
			String infoLblRes = LocalizeUtils.getResStr(res, prefix + "ui.infoLbl");
			if (infoLblRes != null) {
				infoLbl = infoLblRes;
			}
			String useServerRdoBtnRes = LocalizeUtils.getResStr(res, prefix + "ui.useServerRdoBtn");
			if (useServerRdoBtnRes != null) {
				useServerRdoBtn = useServerRdoBtnRes;
			}
			String denyAccessRdoBtnRes = LocalizeUtils.getResStr(res, prefix + "ui.denyAccessRdoBtn");
			if (denyAccessRdoBtnRes != null) {
				denyAccessRdoBtn = denyAccessRdoBtnRes;
			}
			String logDeniedURLckbRes = LocalizeUtils.getResStr(res, "ui.logServerTimeoutCkb");
			if (logDeniedURLckbRes != null) {
				logDeniedURLckb = logDeniedURLckbRes;
			}
			String alarmDeniedURLckbRes = LocalizeUtils.getResStr(res, "ui.alarmServerTimeoutCkb");
			if (alarmDeniedURLckbRes != null) {
				alarmDeniedURLckb = alarmDeniedURLckbRes;
			}
			String addNewRuleTitleRes = LocalizeUtils.getResStr(res, prefix + "ui.addNewRuleTitle");
			if (addNewRuleTitleRes != null) {
				addNewRuleTitle = addNewRuleTitleRes;
			}
			String editRuleTitleRes = LocalizeUtils.getResStr(res, prefix + "ui.editRuleTitle");
			if (editRuleTitleRes != null) {
				editRuleTitle = editRuleTitleRes;
			}
			String fileNotExistMsgRes = LocalizeUtils.getResStr(res, prefix + "ui.fileNotExistMsg");
			if (fileNotExistMsgRes != null) {
				fileNotExistMsg = fileNotExistMsgRes;
			}
			String importWebBlockerExceptionTitleRes = LocalizeUtils.getResStr(res, prefix + "ui.importWebBlockerExceptionTitle");
			if (importWebBlockerExceptionTitleRes != null) {
				importWebBlockerExceptionTitle = importWebBlockerExceptionTitleRes;
			}
			String confirmMsgRes = LocalizeUtils.getResStr(res, prefix + "ui.confirmMsg");
			if (confirmMsgRes != null) {
				confirmMsg = confirmMsgRes;
			}
			String replaceOptionRes = LocalizeUtils.getResStr(res, prefix + "ui.replaceOption");
			if (replaceOptionRes != null) {
				replaceOption = replaceOptionRes;
			}
			String appendOptionRes = LocalizeUtils.getResStr(res, prefix + "ui.appendOption");
			if (appendOptionRes != null) {
				appendOption = appendOptionRes;
			}
			String cancelOptionRes = LocalizeUtils.getResStr(res, prefix + "ui.cancelOption");
			if (cancelOptionRes != null) {
				cancelOption = cancelOptionRes;
			}
			String optionDialogMsgRes = LocalizeUtils.getResStr(res, prefix + "ui.optionDialogMsg");
			if (optionDialogMsgRes != null) {
				optionDialogMsg = optionDialogMsgRes;
			}
			String actionCommanderrMsgRes = LocalizeUtils.getResStr(res, prefix + "msg.actionCommanderrMsg");
			if (actionCommanderrMsgRes != null) {
				actionCommanderrMsg = actionCommanderrMsgRes;
			}
			String valueErrMsgRes = LocalizeUtils.getResStr(res, prefix + "msg.valueErrMsg.1");
			if (valueErrMsgRes != null) {
				valueErrMsg = valueErrMsgRes;
			}
			String readFileErrMsgRes = LocalizeUtils.getResStr(res, prefix + "msg.readFileErrMsg");
			if (readFileErrMsgRes != null) {
				readFileErrMsg = readFileErrMsgRes;
			}
			String cantImportExceptionMsgRes = LocalizeUtils.getResStr(res, prefix + "msg.cantImportExceptionMsg");
			if (cantImportExceptionMsgRes != null) {
				cantImportExceptionMsg = cantImportExceptionMsgRes;
			}
			String noExceptionMsgRes = LocalizeUtils.getResStr(res, prefix + "msg.noExceptionMsg");
			if (noExceptionMsgRes != null) {
				noExceptionMsg = noExceptionMsgRes;
			}
			String exportWebBlockerExceptionTitleRes = LocalizeUtils.getResStr(res, prefix + "ui.exportWebBlockerExceptionTitle");
			if (exportWebBlockerExceptionTitleRes != null) {
				exportWebBlockerExceptionTitle = exportWebBlockerExceptionTitleRes;
			}
			String ruleNmaeErrMsgRes = LocalizeUtils.getResStr(res, prefix + "ui.ruleNmaeErrMsg");
			if (ruleNmaeErrMsgRes != null) {
				ruleNmaeErrMsg = ruleNmaeErrMsgRes;
			}
			String currentPatternMsgRes = LocalizeUtils.getResStr(res, prefix + "msg.currentPatternMsg");
			if (currentPatternMsgRes != null) {
				currentPatternMsg = currentPatternMsgRes;
			}
			String webBlockerDialogTitleRes = LocalizeUtils.getResStr(res, prefix + "ui.webBlockerDialogTitle");
			if (webBlockerDialogTitleRes != null) {
				webBlockerDialogTitle = webBlockerDialogTitleRes;
			}
			String httpWarnMsgRes = LocalizeUtils.getResStr(res, prefix + "msg.httpWarnMsg");
			if (httpWarnMsgRes != null) {
				httpWarnMsg = httpWarnMsgRes;
			}
			String httpTrafficWarnMsgRes = LocalizeUtils.getResStr(res, prefix + "msg.httpTrafficWarnMsg");
			if (httpTrafficWarnMsgRes != null) {
				httpTrafficWarnMsg = httpTrafficWarnMsgRes;
			}
			String importBtnRes = LocalizeUtils.getResStr(res, prefix + "ui.importBtn");
			if (importBtnRes != null) {
				importBtn = importBtnRes;
			}
			String exportBtnRes = LocalizeUtils.getResStr(res, prefix + "ui.exportBtn");
			if (exportBtnRes != null) {
				exportBtn = exportBtnRes;
			}
			String webBlockerMultilineTextRes = LocalizeUtils.getResStr(res, prefix + "ui.webBlockerMultilineText");
			if (webBlockerMultilineTextRes != null) {
				webBlockerMultilineText = webBlockerMultilineTextRes;
			}
			String allowTextRes = LocalizeUtils.getResStr(res, prefix + "ui.allowText");
			if (allowTextRes != null) {
				allowText = allowTextRes;
			}
			String denyTextRes = LocalizeUtils.getResStr(res, prefix + "ui.denyText");
			if (denyTextRes != null) {
				denyText = denyTextRes;
			}

			// From here on, several keys have no class prefix, so they are looked up at the top
			// level of the bundle.
			String quickActionTxtRes = LocalizeUtils.getResStr(res, "ui.quickActionTxt");
			if (quickActionTxtRes != null) {
				quickActionTxt = quickActionTxtRes;
			}
			String enabledTxtRes = LocalizeUtils.getResStr(res, "ui.enabledTxt");
			if (enabledTxtRes != null) {
				enabledTxt = enabledTxtRes;
			}
			String actionTxtRes = LocalizeUtils.getResStr(res, "ui.actionTxt");
			if (actionTxtRes != null) {
				actionTxt = actionTxtRes;
			}
			String nameTxtRes = LocalizeUtils.getResStr(res, "ui.nameTxt");
			if (nameTxtRes != null) {
				nameTxt = nameTxtRes;
			}
			String matchTypeTxtRes = LocalizeUtils.getResStr(res, "ui.matchTypeTxt");
			if (matchTypeTxtRes != null) {
				matchTypeTxt = matchTypeTxtRes;
			}
			String patternTxtRes = LocalizeUtils.getResStr(res, "ui.patternTxt");
			if (patternTxtRes != null) {
				patternTxt = patternTxtRes;
			}
			String alarmTxtRes = LocalizeUtils.getResStr(res, "ui.alarmTxt");
			if (alarmTxtRes != null) {
				alarmTxt = alarmTxtRes;
			}
			String logTxtRes = LocalizeUtils.getResStr(res, "ui.logTxt");
			if (logTxtRes != null) {
				logTxt = logTxtRes;
			}

			String checkDuplicatesBtnRes = LocalizeUtils.getResStr(res, "ui.checkDuplicatesBtn");
			if (checkDuplicatesBtnRes != null) {
				checkDuplicatesBtn = checkDuplicatesBtnRes;
			}
			String checkDuplicatesBtnTooltipRes = LocalizeUtils.getResStr(res, "ui.checkDuplicatesBtnTooltip");
			if (checkDuplicatesBtnTooltipRes != null) {
				checkDuplicatesBtnTooltip = checkDuplicatesBtnTooltipRes;
			}
			String removeOneExcConfirmationMsgRes = LocalizeUtils.getResStr(res, prefix + "ui.removeOneExcConfirmationMsg");
			if (removeOneExcConfirmationMsgRes != null) {
				removeOneExcConfirmationMsg = removeOneExcConfirmationMsgRes;
			}
			String removeMultipleExcsConfirmationMsgRes = LocalizeUtils.getResStr(res, prefix + "ui.removeMultipleExcsConfirmationMsg");
			if (removeMultipleExcsConfirmationMsgRes != null) {
				removeMultipleExcsConfirmationMsg = removeMultipleExcsConfirmationMsgRes;
			}
			String removeBtnRes = LocalizeUtils.getResStr(res, "ui.removeBtn");
			if (removeBtnRes != null) {
				removeBtn = removeBtnRes;
			}
			String moveUpBtnRes = LocalizeUtils.getResStr(res, "ui.moveUpBtn");
			if (moveUpBtnRes != null) {
				moveUpBtn = moveUpBtnRes;
			}
			String moveDownBtnRes = LocalizeUtils.getResStr(res, "ui.moveDownBtn");
			if (moveDownBtnRes != null) {
				moveDownBtn = moveDownBtnRes;
			}

			String checkGlobalCkbRes = LocalizeUtils.getResStr(res, prefix + "ui.checkGlobalCkb.1");
			if (checkGlobalCkbRes != null) {
				checkGlobalCkb = checkGlobalCkbRes;
			}
			String checkGlobalInfoTxtRes = LocalizeUtils.getResStr(res, prefix + "ui.checkGlobalInfoTxt");
			if (checkGlobalInfoTxtRes != null) {
				checkGlobalInfoTxt = checkGlobalInfoTxtRes;
			}
			String noDuplicateMsgRes = LocalizeUtils.getResStr(res, prefix + "msg.noDuplicateMsg");
			if (noDuplicateMsgRes != null) {
				noDuplicateMsg = noDuplicateMsgRes;
			}
			String removeDuplicateDoneMsgRes = LocalizeUtils.getResStr(res, prefix + "msg.removeDuplicateDoneMsg");
			if (removeDuplicateDoneMsgRes != null) {
				removeDuplicateDoneMsg = removeDuplicateDoneMsgRes;
			}
			String removeDuplicatesDoneMsgRes = LocalizeUtils.getResStr(res, prefix + "msg.removeDuplicatesDoneMsg");
			if (removeDuplicatesDoneMsgRes != null) {
				removeDuplicatesDoneMsg = removeDuplicatesDoneMsgRes;
			}
			String infoLbl_12ModeRes = LocalizeUtils.getResStr(res, prefix + "ui.infoLbl_12Mode");
			if (infoLbl_12ModeRes != null) {
				infoLbl_12Mode = infoLbl_12ModeRes;
			}

			String enableExceptionTxtRes = LocalizeUtils.getResStr(res, "ui.enableExceptionTxt");
			if (enableExceptionTxtRes != null) {
				enableExceptionTxt = enableExceptionTxtRes;
			}
			String disableExceptionTxtRes = LocalizeUtils.getResStr(res, "ui.disableExceptionTxt");
			if (disableExceptionTxtRes != null) {
				disableExceptionTxt = disableExceptionTxtRes;
			}
			String allowTxtRes = LocalizeUtils.getResStr(res, "ui.allowTxt");
			if (allowTxtRes != null) {
				allowTxt = allowTxtRes;
			}
			String denyTxtRes = LocalizeUtils.getResStr(res, "ui.denyTxt");
			if (denyTxtRes != null) {
				denyTxt = denyTxtRes;
			}
			String enableAlarmTxtRes = LocalizeUtils.getResStr(res, "ui.enableAlarmTxt");
			if (enableAlarmTxtRes != null) {
				enableAlarmTxt = enableAlarmTxtRes;
			}
			String disableAlarmTxtRes = LocalizeUtils.getResStr(res, "ui.disableAlarmTxt");
			if (disableAlarmTxtRes != null) {
				disableAlarmTxt = disableAlarmTxtRes;
			}
			String enableLoggingTxtRes = LocalizeUtils.getResStr(res, "ui.enableLoggingTxt");
			if (enableLoggingTxtRes != null) {
				enableLoggingTxt = enableLoggingTxtRes;
			}
			String disableLoggingTxtRes = LocalizeUtils.getResStr(res, "ui.disableLoggingTxt");
			if (disableLoggingTxtRes != null) {
				disableLoggingTxt = disableLoggingTxtRes;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * One instance is reused for every cell in its column. It paints the selection or normal
	 * colours and then shows the cell value as the checked state.
	 */
	private class ChkboxCellRenderer extends JCheckBox implements TableCellRenderer {
		public ChkboxCellRenderer() {
			setHorizontalAlignment(JCheckBox.CENTER);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			// A null value is drawn unchecked.
			setSelected((value != null && ((Boolean) value).booleanValue()));
			return this;
		}
	}

	//the table for WebBlocker exceptions policies
	final public static int STATUS_COL = 0; //enabled
	/**
	 * STATUS_COL to PATTERN_COL match the first five positions in columnNames. isCellEditable uses
	 * LOG_COL and ALARM_COL to make columns 5 and 6 editable, while setValueAt and getValueAt test
	 * 5 and 6 directly.
	 */
	final public static int ACTION_COL = 1;
	final public static int NAME_COL = 2;
	final public static int MATCH_TYPE_COL = 3;
	final public static int PATTERN_COL = 4;
	final public static int LOG_COL = 5;
	final public static int ALARM_COL = 6;

	/**
	 * Presents clonedExceptions as seven columns. Row numbers are list indices, and only the
	 * Enabled, Alarm and Log columns accept edits.
	 */
	private class ExcTableModel extends PoliciesTable.PoliciesTableModel {
		/**
		 * Header text is copied when the model is created, which happens during the panel's field
		 * setup after the static strings are localized.
		 */
		private String COLUMN_ENABLED = enabledTxt;
		private String COLUMN_ACTION = actionTxt;
		private String COLUMN_NAME = nameTxt;
		private String COLUMN_MATCH_TYPE = matchTypeTxt;
		private String COLUMN_PATTERN = patternTxt;
		private String COLUMN_ALARM = alarmTxt;
		private String COLUMN_LOG = logTxt;

		private String[] columnNames = { COLUMN_ENABLED, COLUMN_ACTION, COLUMN_NAME, COLUMN_MATCH_TYPE, COLUMN_PATTERN, COLUMN_ALARM, COLUMN_LOG };
		/**
		 * Widths in pixels for each column, in the same order as columnNames. The pattern column
		 * gets the most room.
		 */
		private int[] columnWidths = { 60, 90, 120, 137, 340, 50, 50 };

		@Override
		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * In view-only mode every cell refuses editing. Otherwise only columns 0, 5 and 6 can be
		 * edited.
		 */
		@Override
		public boolean isCellEditable(int row, int column) {
			if (isViewOnlyMode) {
				return false;
			}

			if (column == STATUS_COL) {
				return true;
			} else if (column == LOG_COL) {
				return true;
			} else if (column == ALARM_COL) {
				return true;
			}
			return false;
		}

		/**
		 * Writes a Boolean straight into the rule at that row and fires a cell update. The value
		 * must be a Boolean, since it is cast before use.
		 */
		@Override
		public void setValueAt(Object value, int row, int column) {

			if (isViewOnlyMode) {
				return;
			}

			// A row past the end is ignored. This can happen when a click lands after rules were
			// removed.
			if (row >= clonedExceptions.size()) {
				return;
			}
			if (column == STATUS_COL) {
				GeneralRule rule = clonedExceptions.get(row);
				if (rule != null) {
					rule.setEnabled(((Boolean) value).booleanValue());
				}
				fireTableCellUpdated(row, column);
			} else if (column == 5) { // "Alarm" column
				GeneralRule rule = clonedExceptions.get(row);
				if (rule != null) {
					rule.setAlarm(((Boolean) value).booleanValue());
				}
				fireTableCellUpdated(row, column);
			} else if (column == 6) { // "Log" column
				GeneralRule rule = clonedExceptions.get(row);
				if (rule != null) {
					rule.setLog(((Boolean) value).booleanValue());
				}
				fireTableCellUpdated(row, column);
			}
		}

		/**
		 * Any column outside 0 to 6 returns width 0 instead of indexing past the array.
		 */
		@Override
		public int getColumnWidth(int column) {
			if (column < 0)
				return 0;
			if (column >= columnNames.length) {
				return 0;
			}
			return columnWidths[column];

		}

		@Override
		public String getColumnName(int column) {
			if (column < 0)
				return "";
			if (column >= columnNames.length) {
				return "";
			}
			return columnNames[column];
		}

		/**
		 * The row count is read live from the working copy, so additions and removals show up
		 * after a repaint.
		 */
		@Override
		public int getRowCount() {
			return clonedExceptions.size();
		}

		/**
		 * Returns null for a row past the end or an unknown column. The press listener relies on
		 * that null to ignore non-Boolean cells.
		 */
		@Override
		public synchronized Object getValueAt(int row, int column) {
			if (row >= clonedExceptions.size()) {
				return null;
			}
			GeneralRule excItem = clonedExceptions.get(row);
			if (column == STATUS_COL) {
				return excItem.isEnabled();
			}
			if (column == ACTION_COL) {
				return excItem.getAction();
			}
			if (column == NAME_COL) {
				return excItem.getName();
			}
			if (column == MATCH_TYPE_COL) {
				return excItem.getMatchType();
			}
			if (column == PATTERN_COL) {
				return excItem.getMatchVal();
			}
			if (column == 5) { // "Alarm" column
				return excItem.isAlarm();
			}
			if (column == 6) { // "Log" column
				return excItem.isLog();
			}
			return null;
		}

		/**
		 * Sorting does nothing, so rows always follow list order. The moves and quick actions
		 * depend on that when they use row numbers as list indices.
		 */
		@Override
		public void doColumnSort(int column, boolean ascending) {
		}

	}

	/**
	 * Draws combo items as labels and each separator item as one shared horizontal JSeparator.
	 */
	private class ComboBoxRenderer extends JLabel implements ListCellRenderer {
		JSeparator separator;

		public ComboBoxRenderer() {
			super();
			setOpaque(true);
			setBorder(new EmptyBorder(1, 1, 1, 1));
			separator = new JSeparator(SwingConstants.HORIZONTAL);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

			// Separator items are not given the selection colours, so they never look chosen.
			if (value instanceof JSeparator) {
				return separator;
			}

			String str = (value == null) ? "" : value.toString();
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setFont(list.getFont());
			setText(str);

			return this;
		}

	}

	/**
	 * Stops separator items from staying selected in the combo by remembering the last real item.
	 */
	class ComboListener implements ActionListener {
		JComboBox combo;
		Object currentItem;

		ComboListener(JComboBox combo) {
			this.combo = combo;
			// Selects the title before any item listener is added, so this initial selection
			// triggers no quick action.
			combo.setSelectedIndex(0);
			currentItem = combo.getSelectedItem();
		}

		/**
		 * If a separator was picked, the remembered item is selected again. Otherwise the new item
		 * becomes the remembered one.
		 */
		public void actionPerformed(ActionEvent e) {
			Object tempItem = combo.getSelectedItem();
			if (tempItem instanceof JSeparator) {
				combo.setSelectedItem(currentItem);
			} else
				currentItem = tempItem;
		}

	}

}
