/*
 * Builds the settings pane for a list of file exceptions, each an MD5 hash with a description, an
 * Allow or Drop action and a log flag, and writes the edited list back to the property manager
 * when ok() is called. The pane reads the list from the "system-parameters" object, copies each
 * entry into cloneExceptions, and from then on the table model, the quick-action combo box and the
 * add, edit and remove handlers all read and change only that working list. guiComponentsState
 * keeps the quick action and the Edit and Remove buttons in step with the table selection after
 * every change. The static block fills the texts and sizes before any instance exists, because the
 * field initializers of each new pane read them.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.FileExceptionObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class FilescanExceptionsPane extends AbstractPropPane {
	private static Logger logger = Logger.getLogger(FilescanExceptionsPane.class);

	/**
	 * Base name of the bundle loaded in the static block; res stays null until that load succeeds.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null;

	/**
	 * Preferred size of the pane: 700 by 420 by default, replaced by bundle values when they are
	 * present.
	 */
	private static int paneWidth;
	private static int paneHeight;

	private static String topDescrTxt;
	private static String md5HashTxt;
	private static String descrTxt;
	private static String actionTxt;
	private static String logTxt;
	private static String enableLoggingTxt;
	private static String disableLoggingTxt;
	private static String quickActionTxt;
	private static String actionAllowTxt;
	private static String actionDropTxt;
	private static String versionTxt;

	private static String addBtn;
	private static String editBtn;
	private static String removeBtn;

	private static String removeOneConfirmationMsg;
	private static String removeMultipleConfirmationMsg;
	private static String maxExceptionsMsg;

	private IPropertyManager propManager;

	/**
	 * The list as read from the system parameters. It is never shown; ok() only compares it with
	 * the working list to see whether anything changed.
	 */
	private ArrayList<FileExceptionObj> exceptions;
	/**
	 * Working list behind every table row. Row index i is always element i, so selected row
	 * indices can be used directly as list indices.
	 */
	private ArrayList<FileExceptionObj> cloneExceptions = new ArrayList<FileExceptionObj>();

	/**
	 * Set by setGUIEnabled(false). While it is true, guiComponentsState does nothing and the table
	 * model ignores edits.
	 */
	private boolean isViewOnlyMode = false;

	private JLabel lblTopDescr = new JLabel(topDescrTxt);
	private JComboBox<String> cbxQuickAction = new JComboBox<String>();
	private JButton btnAdd = new JButton(addBtn);
	private JButton btnEdit = new JButton(editBtn);
	private JButton btnRemove = new JButton(removeBtn);
	private JLabel lblVersion = new JLabel(versionTxt);

	private JScrollPane scpExceptions = new JScrollPane();
	/**
	 * The table gets its rows from the inner TableModel, which reads cloneExceptions each time it
	 * is asked.
	 */
	private JTable tblExceptions = new PoliciesTable(new TableModel(), new DefaultTableCellRenderer());

	/**
	 * The order of steps matters: initData must fill cloneExceptions before the table is sized and
	 * wired, and initializeState reads the selection only after the listeners exist.
	 */
	public FilescanExceptionsPane(IPropertyManager propManager) {
		try {
			this.propManager = propManager;
			initData();
			createContents();
			initialize();
			populateValues();
			initializeState();
			setPreferredSize(new Dimension(paneWidth, paneHeight));

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private void createContents() {
		this.setLayout(new BorderLayout(5, 7));

		Dimension cbxQuickActionPrefSize = cbxQuickAction.getPreferredSize();
		// Fixes the combo box width at 140 pixels and keeps its natural height.
		cbxQuickAction.setPreferredSize(new Dimension(140, cbxQuickActionPrefSize.height));

		add(lblTopDescr, BorderLayout.NORTH);

		JPanel ctrPnl = new JPanel(new BorderLayout(0, 5));
		add(ctrPnl, BorderLayout.CENTER);

		JPanel topCtr = new JPanel(new BorderLayout());
		ctrPnl.add(topCtr, BorderLayout.NORTH);

		JPanel flPnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		JPanel quickActionPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		topCtr.add(quickActionPnl, BorderLayout.CENTER);

		quickActionPnl.add(cbxQuickAction);

		// fill the scrolled pane
		scpExceptions.getViewport().setBackground(Color.white);
		scpExceptions.getViewport().add(tblExceptions, null);
		ctrPnl.add(scpExceptions, BorderLayout.CENTER);

		JPanel buttonsPnl = new JPanel();

		add(buttonsPnl, BorderLayout.EAST);

		cbxQuickActionPrefSize = cbxQuickAction.getPreferredSize();
		// The top inset equals the combo box height plus 5 pixels, so the first button lines up
		// with the top of the table rather than with the quick-action row.
		buttonsPnl.setBorder(new EmptyBorder(cbxQuickActionPrefSize.height + 5, 0, 0, 0));

		buttonsPnl.setLayout(new SpringLayout());
		buttonsPnl.add(btnAdd);
		buttonsPnl.add(btnEdit);
		buttonsPnl.add(btnRemove);

		UIUtils.smallButton(btnAdd);
		UIUtils.smallButton(btnEdit);
		UIUtils.smallButton(btnRemove);

		// Lays the three buttons out as a grid of 3 rows and 1 column with 5-pixel gaps between
		// them.
		SpringUtilities.makeCompactGrid(buttonsPnl, 3, 1, 0, 0, 5, 5);

		add(lblVersion, BorderLayout.SOUTH);
	}

	/**
	 * Marks the pane view-only when enabled is false. Then guiComponentsState leaves these controls
	 * as set here and the table model refuses edits.
	 */
	@Override
	public void setGUIEnabled(boolean enabled) {
		cbxQuickAction.setEnabled(enabled);
		tblExceptions.setEnabled(enabled);
		btnAdd.setEnabled(enabled);
		btnEdit.setEnabled(enabled);
		btnRemove.setEnabled(enabled);
		this.isViewOnlyMode = !enabled;
		// With enabled true, this recomputes the buttons from the selection, so Edit and Remove
		// may be disabled again right away.
		guiComponentsState();
	}

	private void initData() {
		// Reads the same settings object that ok() later updates and puts back.
		SystemParamsObj paramsObj = (SystemParamsObj) this.propManager.getProp("system-parameters", "");
		exceptions = paramsObj.getFileExceptions();
		// A missing list is treated as empty, so later code never has to check for null.
		if (exceptions == null) {
			exceptions = new ArrayList<FileExceptionObj>();
		}

		this.cloneExceptions = new ArrayList<FileExceptionObj>();
		// Each entry is stored through clone(), so that changes made in the pane go to the working
		// list and not to the entries in the loaded object.
		for (FileExceptionObj e : this.exceptions) {
			this.cloneExceptions.add((FileExceptionObj) e.clone());
		}
	}

	public void initialize() {
		// cell renderer for log column.
		TableColumn tableCol = tblExceptions.getColumn(logTxt);
		if (tableCol != null) {
			tableCol.setCellRenderer(new ChkboxCellRenderer());
		}

		// A press on a cell holding a Boolean flips that value. Only the Log column returns a
		// Boolean.
		tblExceptions.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent event) {
				JTable table = (JTable) event.getSource();
				int row = table.rowAtPoint(event.getPoint());
				int column = table.columnAtPoint(event.getPoint());

				Object o = table.getValueAt(row, column);

				if (o != null && o instanceof Boolean) {
					boolean wasSelected = ((Boolean) o).booleanValue();
					wasSelected = !wasSelected;
					// Goes through the model's setValueAt, which ignores the change in view-only
					// mode.
					table.setValueAt(new Boolean(wasSelected), row, column);
					tblExceptions.repaint();
					tblExceptions.revalidate();
				}

			}
		});

		// mouse listener for editing.
		MouseAdapter l = new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				// double clicked
				if (event.getClickCount() == 2) {
					// A double click opens the edit dialog, which handleEdit opens only when
					// exactly one row is selected.
					handleEdit();
					tblExceptions.repaint();
				}
			}

			public void mouseReleased(MouseEvent event) {
				// The mouse changes the selection, so the button states are recomputed after each
				// release.
				guiComponentsState();
			}
		};
		tblExceptions.addMouseListener(l);

		// event listener for btn add.
		btnAdd.addActionListener((ame) -> {
			handleAdd();
		});

		// event listener for btn edit.
		btnEdit.addActionListener((ame) -> {
			handleEdit();
		});

		// event listener for btn remove.
		btnRemove.addActionListener((ame) -> {
			handleRemove();
		});

		// Hook up quick action combobox listener
		Object[] items = { quickActionTxt, new JSeparator(), actionAllowTxt, actionDropTxt,
				new JSeparator(), enableLoggingTxt, disableLoggingTxt };

		cbxQuickAction.setModel(new DefaultComboBoxModel(items));
		cbxQuickAction.setRenderer(new ComboBoxRenderer());
		// the listener selects quickActionTxt first and remembers it as the current item.
		ComboListener myComboListener = new ComboListener(cbxQuickAction);
		cbxQuickAction.addActionListener(myComboListener);
		// Seven rows are shown at once, so the popup needs no scroll bar.
		cbxQuickAction.setMaximumRowCount(items.length);
		cbxQuickAction.addItemListener((iem) -> {
			// react only to the selection event, not the deselection.
			if (iem.getStateChange() == ItemEvent.SELECTED) {
				// Index 0 is the prompt. Choosing it, or the reset at the end of this handler,
				// does nothing.
				if (cbxQuickAction.getSelectedIndex() <= 0) {
					return;
				} else if (cbxQuickAction.getSelectedItem() == null) {
					return;
				} else if (!(cbxQuickAction.getSelectedItem() instanceof String)) {
					return;
				}

				String quickAction = (String) cbxQuickAction.getSelectedItem();

				if (actionAllowTxt.equals(quickAction)) {
					int[] selIdx = tblExceptions.getSelectedRows();
					for (int i = 0; i < selIdx.length; i++) {
						// Sorting reorders cloneExceptions itself, so a selected view row is also
						// the right list index.
						FileExceptionObj obj = cloneExceptions.get(selIdx[i]);
						// The stored action is the fixed word "Allow", not the localized label;
						// column 2 turns it back into the label for display.
						obj.setAction("Allow");
					}
				} else if (actionDropTxt.equals(quickAction)) {
					int[] selIdx = tblExceptions.getSelectedRows();
					for (int i = 0; i < selIdx.length; i++) {
						FileExceptionObj obj = cloneExceptions.get(selIdx[i]);
						obj.setAction("Drop");
					}
				} else if (enableLoggingTxt.equals(quickAction)) {
					int[] selIdx = tblExceptions.getSelectedRows();
					for (int i = 0; i < selIdx.length; i++) {
						FileExceptionObj obj = cloneExceptions.get(selIdx[i]);
						obj.setLog(true);
					}
				} else if (disableLoggingTxt.equals(quickAction)) {
					int[] selIdx = tblExceptions.getSelectedRows();
					for (int i = 0; i < selIdx.length; i++) {
						FileExceptionObj obj = cloneExceptions.get(selIdx[i]);
						obj.setLog(false);
					}
				}

				// redraw the table after quick action is implemented.
				tblExceptions.revalidate();
				tblExceptions.repaint();

				// Recomputes the button states. The selection does not change here, so the states
				// stay as they were.
				guiComponentsState();

				// reset the combobox for next quick action.
				cbxQuickAction.setSelectedIndex(0);
			}
		});
	}

	private void initializeState() {
		guiComponentsState();
		// Reports the content status once at startup. getContentState always returns true.
		this.fireContentStatus(this.getContentState());
	}

	// set enabled states of the quick action and buttons given the
	// table's current selection.
	private void guiComponentsState() {
		if (isViewOnlyMode) {
			// In view-only mode setGUIEnabled has already disabled the controls, and they must
			// stay disabled.
			return;
		}

		int[] selectedRowIndexs = tblExceptions.getSelectedRows();

		if (selectedRowIndexs.length == 0) {
			cbxQuickAction.setEnabled(false);
			btnEdit.setEnabled(false);
			btnRemove.setEnabled(false);

		} else if (selectedRowIndexs.length == 1) {
			cbxQuickAction.setEnabled(true);
			btnEdit.setEnabled(true);
			btnRemove.setEnabled(true);

		} else {
			cbxQuickAction.setEnabled(true);
			btnEdit.setEnabled(false);
			btnRemove.setEnabled(true);

		}

	}

	public boolean getContentState() {
		return true;
	}

	private void populateValues() {

	}

	private void syncValues() {

	}

	/**
	 * Returns 1 when validation fails, which leaves the stored settings untouched, and 0 after the
	 * working list has been stored.
	 */
	public int ok() {

		if (!validateValues()) {
			return 1;
		}

		// User pressed OK of the properties dialog
		syncValues();

		SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");
		// The settings object now holds the working list itself, not a copy of it.
		prop.setFileExceptions(this.cloneExceptions);

		// put updated settings object into the property manager
		propManager.putProp(prop);

		int retCode = 0;
		// In template mode, prompt about inheritance settings when the
		// exceptions changed
		if (propManager.isTemplateMode() && templateValsChanged()) {
			InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager,
					"File Exceptions");
		}
		return retCode;
	}

	private boolean validateValues() {
		return true;
	}

	private void handleAdd() {
		try {

			// Allows at most 1024 entries. Adding is refused once the list already has 1024
			// entries.
			int maxEntries = 1024;

			if (this.cloneExceptions.size() >= maxEntries) {
				// MessageFormat formats the number with the locale's grouping, so an English
				// message reads "You cannot add more than 1,024 exceptions."
				String msg = MessageFormat.format(maxExceptionsMsg, maxEntries);
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			CommonPropDialog commonPropDial = null;
			FileExceptionObj exceptObj = null;
			boolean forCreate = true;
			Container topLevelAncestor = this.getTopLevelAncestor();

			// The dialog uses the window that holds this pane as its owner; any window that is not
			// a Dialog is cast to Frame.
			if (topLevelAncestor instanceof Dialog) {
				commonPropDial = new FilescanExceptionDialog(((Dialog) topLevelAncestor), this.propManager,
						this.cloneExceptions, forCreate);

			} else {
				commonPropDial = new FilescanExceptionDialog((Frame) topLevelAncestor, this.propManager,
						this.cloneExceptions, forCreate);
			}

			if (commonPropDial != null) {
				commonPropDial.snapToCenter(topLevelAncestor);
				commonPropDial.setVisible(true);

				// A return code of 0 means the user accepted the dialog. Any other code leaves
				// exceptObj null, and nothing is added.
				if (commonPropDial.getReturnCode() == 0) {
					exceptObj = (FileExceptionObj) commonPropDial.getUserObject();
				}

				if (exceptObj != null) {
					// A new entry goes to the end of the list, so it appears as the last table row
					// until the table is sorted again.
					this.cloneExceptions.add(exceptObj);

					tblExceptions.revalidate();
					tblExceptions.repaint();

					// refresh the button states
					guiComponentsState();

					fireContentStatus(this.getContentState());
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private void handleEdit() {
		try {
			int selRows[] = tblExceptions.getSelectedRows();

			// Runs only when exactly one row is selected; a double click with several rows
			// selected does nothing.
			if (selRows.length != 1) {
				return;
			}

			CommonPropDialog commonPropDial = null;
			FileExceptionObj exceptObj = null;
			boolean forCreate = true;
			Container topLevelAncestor = this.getTopLevelAncestor();

			if (topLevelAncestor instanceof Dialog) {
				commonPropDial = new FilescanExceptionDialog(((Dialog) topLevelAncestor), this.propManager,
						this.cloneExceptions, selRows[0], forCreate);

			} else {
				commonPropDial = new FilescanExceptionDialog((Frame) topLevelAncestor, this.propManager,
						this.cloneExceptions, selRows[0], forCreate);
			}

			if (commonPropDial != null) {
				commonPropDial.snapToCenter(topLevelAncestor);
				commonPropDial.setVisible(true);

				if (commonPropDial.getReturnCode() == 0) {
					exceptObj = (FileExceptionObj) commonPropDial.getUserObject();
				}

				if (exceptObj != null) {
					// The accepted object takes the place of the old entry at the same index, so
					// the row keeps its position.
					this.cloneExceptions.set(selRows[0], exceptObj);

					tblExceptions.revalidate();
					tblExceptions.repaint();

					// refresh the button states
					guiComponentsState();

					fireContentStatus(this.getContentState());
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private void handleRemove() {
		try {
			int selRows[] = tblExceptions.getSelectedRows();

			if (selRows.length == 0) {
				return;
			}

			// The single-row wording is used by default and the plural wording for two or more
			// rows.
			String confirmMsg = removeOneConfirmationMsg;

			if (selRows.length > 1) {
				confirmMsg = removeMultipleConfirmationMsg;
			}

			// Any answer other than 0 cancels the removal.
			if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), confirmMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
				return;
			}

			// Goes from the last selected row back to the first. Each entry is looked up by index
			// and then removed as an object, which ArrayList.remove matches with equals.
			for (int i = selRows.length - 1; i >= 0; i--) {
				FileExceptionObj exceptObj = this.cloneExceptions.get(selRows[i]);
				this.cloneExceptions.remove(exceptObj);
			}

			// Clears the selection so that no selected indices point past the shortened list.
			tblExceptions.clearSelection();

			tblExceptions.revalidate();
			tblExceptions.repaint();

			// refresh the button states
			guiComponentsState();

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private boolean templateValsChanged() {
		// Uses ArrayList.equals, which compares the two lists element by element with
		// FileExceptionObj.equals.
		return !cloneExceptions.equals(exceptions);
	}

	/**
	 * Presents cloneExceptions as four columns: hash, description, action and log. Only the log
	 * column can be edited.
	 */
	private class TableModel extends PoliciesTable.PoliciesTableModel {
		private String COLUMN_MD5_HASH = md5HashTxt;
		private String COLUMN_DESCR = descrTxt;
		private String COLUMN_ACTION = actionTxt;
		private String COLUMN_LOG = logTxt;

		private String[] columnNames = new String[] { COLUMN_MD5_HASH, COLUMN_DESCR, COLUMN_ACTION, COLUMN_LOG };

		/**
		 * Widths in pixels for the four columns, in the same order as columnNames.
		 */
		private int[] columnWidths = new int[] { 200, 120, 50, 25 };

		public int getColumnCount() {
			return columnNames.length;
		}

		public boolean isCellEditable(int row, int column) {
			if (isViewOnlyMode) {
				return false;
			}

			// Only the Log column, index 3, is editable, and only when the pane is not view-only.
			if (column == 3) {
				return true;
			}

			return false;
		}

		public void setValueAt(Object value, int row, int column) {
			if (isViewOnlyMode) {
				return;
			}

			if (column == 3) {
				// Ignores rows past the end of the list, for example after removals.
				if (row >= cloneExceptions.size()) {
					return;
				}
				FileExceptionObj exception = (FileExceptionObj) cloneExceptions.get(row);
				if (exception != null) {
					Boolean log = (Boolean) value;
					exception.setLog(log.booleanValue());
				}
				// Tells the table that this one cell changed so that it repaints it.
				fireTableCellUpdated(row, column);
			}
		}

		public int getColumnWidth(int column) {
			// Any column index out of range gets a width of 0 instead of an array error.
			if (column < 0) {
				return 0;
			}
			if (column >= columnNames.length) {
				return 0;
			}

			return columnWidths[column];
		}

		public String getColumnName(int column) {
			if (column < 0) {
				return "";
			}
			if (column >= columnNames.length) {
				return "";
			}

			return columnNames[column];
		}

		public int getRowCount() {
			return cloneExceptions.size();
		}

		public synchronized Object getValueAt(int row, int column) {
			// Returns null for rows past the end of the list.
			if (row >= cloneExceptions.size()) {
				return null;
			}

			FileExceptionObj exception = (FileExceptionObj) cloneExceptions.get(row);
			if (column == 0) {
				return exception.getMD5();
			} else if (column == 1) {
				return exception.getDescr();
			} else if (column == 2) {
				// Any action other than "Drop", including null, is shown as the Allow label.
				if ("Drop".equals(exception.getAction())) {
					return actionDropTxt;
				} else {
					return actionAllowTxt;
				}
			} else if (column == 3) {
				return exception.getLog();
			}

			return null;
		}

		public void doColumnSort(int column, boolean ascending) {
			// Sorts the working list in place, so row indices and list indices still match after a
			// sort.
			Collections.sort(cloneExceptions, new ColumnComparator(column, ascending));
			return;
		}
	}

	/**
	 * Orders entries by the column index given. Null strings count as "", which makes them sort
	 * first when ascending.
	 */
	class ColumnComparator implements Comparator {
		private int sortCol;
		private boolean sortAsc;

		public ColumnComparator(int col, boolean asc) {
			sortCol = col;
			sortAsc = asc;
		}

		public int compare(Object a, Object b) {
			int res = 0;

			// Compares two objects as equal (0) when either one is not a FileExceptionObj.
			if (!(a instanceof FileExceptionObj) || !(b instanceof FileExceptionObj)) {
				return res;
			}

			FileExceptionObj left = (FileExceptionObj) a;
			FileExceptionObj right = (FileExceptionObj) b;

			if (sortCol == 0) {
				String leftName = left.getMD5();
				if (leftName == null) {
					leftName = "";
				}
				String rightName = right.getMD5();
				if (rightName == null) {
					rightName = "";
				}
				res = leftName.compareTo(rightName);

				if (!sortAsc) {
					// A descending sort negates the result. For example, "a1" against "b2" is
					// negative when ascending and positive when descending.
					res = -res;
				}

			} else if (sortCol == 1) {
				String leftName = left.getDescr();
				if (leftName == null) {
					leftName = "";
				}
				String rightName = right.getDescr();
				if (rightName == null) {
					rightName = "";
				}
				res = leftName.compareTo(rightName);

				if (!sortAsc) {
					res = -res;
				}

			} else if (sortCol == 2) {
				// Sorts by the stored action word, not by the localized label shown in the column.
				String leftAction = left.getAction();
				String rightAction = right.getAction();

				if (leftAction == null) {
					leftAction = "";
				}
				if (rightAction == null) {
					rightAction = "";
				}
				res = leftAction.compareTo(rightAction);

				if (!sortAsc) {
					res = -res;
				}
			} else if (sortCol == 3) {
				Boolean leftBool = new Boolean(left.getLog());
				Boolean rightBool = new Boolean(right.getLog());
				// Boolean.compareTo puts false before true, so entries without logging come first
				// when ascending.
				res = leftBool.compareTo(rightBool);
				if (!sortAsc) {
					res = -res;
				}
			}

			return res;
		}
	}

	/**
	 * Draws the Log column as a centered check box. The same component is reused for every cell.
	 */
	private class ChkboxCellRenderer extends JCheckBox implements TableCellRenderer {
		public ChkboxCellRenderer() {
			super();
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int col) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			// A null value is drawn as an unchecked box.
			setSelected((value != null && ((Boolean) value).booleanValue()));
			return this;
		}
	}

	/**
	 * Draws the quick-action entries, and draws every JSeparator entry as one horizontal separator
	 * line.
	 */
	private class ComboBoxRenderer extends JLabel implements ListCellRenderer {
		JSeparator separator;

		public ComboBoxRenderer() {
			setOpaque(true);
			setBorder(new EmptyBorder(1, 1, 1, 1));
			separator = new JSeparator(JSeparator.HORIZONTAL);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {

			if (value instanceof JSeparator) {
				return separator;
			}

			// A null value is shown as empty text.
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
	 * Keeps the combo box from resting on a separator entry.
	 */
	class ComboListener implements ActionListener {
		JComboBox combo;
		Object currentItem;

		ComboListener(JComboBox combo) {
			this.combo = combo;
			// Selects the prompt entry first, so currentItem starts out as the prompt.
			this.combo.setSelectedIndex(0); // Set to first item
			currentItem = this.combo.getSelectedItem();
		}

		public void actionPerformed(ActionEvent e) {
			Object selectedItem = combo.getSelectedItem();
			if (selectedItem instanceof JSeparator) {
				// Selects the last non-separator item again. That selection fires this listener
				// once more, and it then remembers the same item.
				combo.setSelectedItem(currentItem);
			} else {
				currentItem = selectedItem;
			}
		}
	}

	/**
	 * Fixed English defaults. initLocalization then replaces each one whose key the bundle
	 * provides.
	 */
	private static void resourceDefaults() {
		paneWidth = 700;
		paneHeight = 420;

		topDescrTxt = "<html>" + "Specify the MD5 hash values of any files you do not want to scan with APT Blocker, "
				+ "Data Loss Prevention, Gateway AntiVirus, and IntelligentAV. For each file specify whether to allow or drop "
				+ "the file." + "</html>";

		quickActionTxt = "Quick Action";
		actionAllowTxt = "Allow";
		actionDropTxt = "Drop";
		enableLoggingTxt = "Enable Logging";
		disableLoggingTxt = "Disable Logging";
		versionTxt = "Fireware OS v12.2 and higher.";

		md5HashTxt = "File MD5 Hash";
		descrTxt = "Description";
		actionTxt = "Action";
		logTxt = "Log";

		addBtn = "Add...";
		editBtn = "Edit...";
		removeBtn = "Remove";

		removeOneConfirmationMsg = "Are you sure you want to remove this exception?";

		removeMultipleConfirmationMsg = "Are you sure you want to remove these exceptions?";

		maxExceptionsMsg = "You cannot add more than {0} exceptions.";
	}

	private static void initLocalization() {
		try {
			String tmpStr = null;

			// A key the bundle does not provide returns null here, and the default stays in place.
			tmpStr = LocalizeUtils.getResStr(res, "FilescanExceptionsPane.ui.paneWidth");
			if (tmpStr != null) {
				// A value that is not a number throws here and jumps to the catch below, so the
				// keys after it keep their defaults.
				paneWidth = Integer.parseInt(tmpStr);
			}

			tmpStr = LocalizeUtils.getResStr(res, "FilescanExceptionsPane.ui.paneHeight");
			if (tmpStr != null) {
				paneHeight = Integer.parseInt(tmpStr);
			}

			tmpStr = LocalizeUtils.getResStr(res, "FilescanExceptionsPane.ui.topDescrTxt");
			if (tmpStr != null) {
				topDescrTxt = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "FilescanExceptionsPane.ui.versionTxt");
			if (tmpStr != null) {
				versionTxt = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ui.md5HashTxt");
			if (tmpStr != null) {
				md5HashTxt = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ui.descrTxt");
			if (tmpStr != null) {
				descrTxt = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ui.actionTxt");
			if (tmpStr != null) {
				actionTxt = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ui.logTxt");
			if (tmpStr != null) {
				logTxt = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ui.enableLoggingTxt");
			if (tmpStr != null) {
				enableLoggingTxt = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ui.disableLoggingTxt");
			if (tmpStr != null) {
				disableLoggingTxt = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ui.quickActionTxt");
			if (tmpStr != null) {
				quickActionTxt = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ui.actionAllowTxt");
			if (tmpStr != null) {
				actionAllowTxt = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ui.actionDropTxt");
			if (tmpStr != null) {
				actionDropTxt = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ui.btnAdd");
			if (tmpStr != null) {
				addBtn = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ui.btnEdit");
			if (tmpStr != null) {
				editBtn = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ui.btnRemove");
			if (tmpStr != null) {
				removeBtn = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "FilescanExceptionsPane.msg.removeOneConfirmationMsg");
			if (tmpStr != null) {
				removeOneConfirmationMsg = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "FilescanExceptionsPane.msg.removeMultipleConfirmationMsg");
			if (tmpStr != null) {
				removeMultipleConfirmationMsg = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "FilescanExceptionsPane.msg.maxExceptionsMsg");
			if (tmpStr != null) {
				maxExceptionsMsg = tmpStr;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	static {
		try {
			// The defaults are set first, so the pane still has every text and size even when
			// loading the bundle fails.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
}
