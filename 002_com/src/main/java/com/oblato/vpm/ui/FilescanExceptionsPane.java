/*
 * Lets the user view and change the list of file exceptions held in the system-parameters
 * property; each row shows an MD5 hash, a description, an allow/drop action and a log flag. The
 * constructor loads the list from the property manager and builds a working list of clone()
 * results, cloneExceptions. The table model, the quick-action combo, the log checkbox and the add,
 * edit and remove handlers all act on that working list, and ok() writes it back with putProp. The
 * loaded list is kept so ok() can tell whether anything changed before prompting about inheritance
 * in template mode. Static initialization sets English defaults and overrides them from the
 * resource bundle before any instance exists, because instance field initializers read those
 * strings.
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
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class FilescanExceptionsPane extends AbstractPropPane {
	private static Logger logger = Logger.getLogger(FilescanExceptionsPane.class);

	final static String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null;

	/**
	 * Defaults are set before the bundle is read, so a missing key or a failed getBundle still
	 * leaves usable text. If getBundle throws, initLocalization is skipped and every string keeps
	 * its default, since the error is only logged.
	 */
	static
	{
		try {
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);

			initLocalization();
		}
		catch (Throwable t){
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * These statics are shared by all instances and written only during static initialization. The
	 * button labels, the top label and the column headers are read from them when each pane is
	 * built.
	 */
	private static int paneWidth, paneHeight;
	private static String topDescrTxt, md5HashTxt, descrTxt, logTxt, actionTxt;
	private static String enableLoggingTxt, disableLoggingTxt;
	private static String quickActionTxt, actionAllowTxt, actionDropTxt;
	private static String addBtn, editBtn, removeBtn;
	private static String removeOneConfirmationMsg, removeMultipleConfirmationMsg;
	private static String maxExceptionsMsg;

	private IPropertyManager propManager;

	/**
	 * The list as loaded from system-parameters. It is kept as the baseline that
	 * templateValsChanged compares against.
	 */
	private ArrayList<FileExceptionObj> exceptions;
	/**
	 * The working list behind the table: row n of the table is element n of this list. Every edit
	 * goes here, and ok() stores it.
	 */
	private ArrayList<FileExceptionObj> cloneExceptions = new ArrayList<FileExceptionObj>();

	private JLabel lblTopDescr = new JLabel(topDescrTxt);
	private JComboBox<String> cbxQuickAction = new JComboBox<String>();
	private JButton btnAdd = new JButton(addBtn);
	private JButton btnEdit = new JButton(editBtn);
	private JButton btnRemove = new JButton(removeBtn);
	private JScrollPane scpExceptions = new JScrollPane();

	/**
	 * TableModel is an inner class, so it reads cloneExceptions and isViewOnlyMode of this pane
	 * directly.
	 */
	private JTable tblExceptions = new PoliciesTable(new TableModel(), new DefaultTableCellRenderer());

	/**
	 * Set by setGUIEnabled(false). It stops guiComponentsState from re-enabling controls and makes
	 * the table model read-only.
	 */
	private boolean isViewOnlyMode = false;

	/**
	 * The call order matters. initData must fill cloneExceptions before the table is shown, and
	 * initialize needs the columns that the model defines. initializeState comes last so the
	 * button state matches the empty initial selection. Any exception is logged and not rethrown,
	 * which can leave a partly built pane.
	 */
	public FilescanExceptionsPane(IPropertyManager propManager) {
		try
		{
			this.propManager = propManager;

			initData();

			createContents();

			initialize();

			populateValues();

			initializeState();

			setPreferredSize(new Dimension(paneWidth, paneHeight));
		}
		catch(Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	private void createContents() {
		setLayout(new BorderLayout(5, 7));

		// Only the width is fixed at 140; the height stays whatever the look-and-feel reports.
		Dimension d = cbxQuickAction.getPreferredSize();
		cbxQuickAction.setPreferredSize(new Dimension(140, d.height));

		add(lblTopDescr, BorderLayout.NORTH);

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout(0, 5));
		add(centerPanel, BorderLayout.CENTER);

		JPanel topPanel = new JPanel(); // Holds the quick action combo box above the table.
		topPanel.setLayout(new BorderLayout());
		centerPanel.add(topPanel, BorderLayout.NORTH);

		JPanel quickPnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		// The right-aligned panel replaces the one made on the line before, so the combo sits at
		// the right edge above the table.
		quickPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		topPanel.add(quickPnl, BorderLayout.CENTER);
		quickPnl.add(cbxQuickAction);

		scpExceptions.getViewport().setBackground(Color.white);
		scpExceptions.getViewport().add(tblExceptions, null);

		centerPanel.add(scpExceptions, BorderLayout.CENTER);

		JPanel eastPanel = new JPanel();
		add(eastPanel, BorderLayout.EAST);

		// The top padding equals the combo's height plus the 5-pixel gap of centerPanel, so the
		// first button lines up with the top of the table rather than the combo row.
		d = cbxQuickAction.getPreferredSize();
		eastPanel.setBorder(new EmptyBorder(d.height + 5, 0, 0, 0));

		eastPanel.setLayout(new SpringLayout());
		eastPanel.add(btnAdd);
		eastPanel.add(btnEdit);
		eastPanel.add(btnRemove);

		UIUtils.smallButton(btnAdd);
		UIUtils.smallButton(btnEdit);
		UIUtils.smallButton(btnRemove);

		// Three buttons in a single column with 5-pixel padding between them.
		SpringUtilities.makeCompactGrid(eastPanel, 3, 1, 0, 0, 5, 5 ); // rows, cols, initX, initY, xPad, yPad
}

	@Override
	public void setGUIEnabled(boolean b) {
		cbxQuickAction.setEnabled(b);
		tblExceptions.setEnabled(b);
		btnAdd.setEnabled(b);
		btnEdit.setEnabled(b);
		btnRemove.setEnabled(b);

		isViewOnlyMode = !b;
		guiComponentsState();
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		SystemParamsObj sysParams = (SystemParamsObj)propManager.getProp("system-parameters", "");

		exceptions = sysParams.getFileExceptions();

		if (exceptions == null) {
			exceptions = new ArrayList<FileExceptionObj>();
		}

		cloneExceptions = new ArrayList<FileExceptionObj>();
		for (FileExceptionObj except : exceptions) {
			cloneExceptions.add((FileExceptionObj)except.clone());
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void initialize() {
		TableColumn col;
		// The Log column is looked up by its header text, logTxt, which TableModel also uses as
		// its fourth column name. The checkbox renderer then draws the Boolean that getValueAt
		// returns for column 3.
		col = tblExceptions.getColumn(logTxt);
		if (col != null) {
			ChkboxCellRenderer chkboxRenderer = new ChkboxCellRenderer();
			col.setCellRenderer(chkboxRenderer);
		}

		// A press on a cell holding a Boolean flips it. setValueAt in TableModel acts only on
		// column 3 and does nothing in view-only mode. For example, pressing a Log cell showing
		// true calls setValueAt(false), which calls setLog(false) on that row's object.
		tblExceptions.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				int row = table.rowAtPoint(e.getPoint());
				int col = table.columnAtPoint(e.getPoint());

				Object val = table.getValueAt(row, col);

				boolean isBool = (val != null && val instanceof Boolean);
				if (isBool) {
					boolean isChecked = ((Boolean)val).booleanValue();
					table.setValueAt(new Boolean(!isChecked), row, col);

					tblExceptions.repaint();
					tblExceptions.revalidate();
				}
			}
		});

		// A double click goes to handleEdit, which returns at once unless exactly one row is
		// selected. A release re-runs guiComponentsState, because a mouse selection change can
		// alter how many rows are selected.
		MouseAdapter mouseAdapter = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					handleEdit();
					tblExceptions.repaint();
				}
			}

			public void mouseReleased(MouseEvent e) {
				guiComponentsState();
			}
		};

		tblExceptions.addMouseListener(mouseAdapter);

		btnAdd.addActionListener(
			  event -> {
				  handleAdd();
				}
			);
		btnEdit.addActionListener(
			  event -> {
				  handleEdit();
				}
			);
		btnRemove.addActionListener(
			  event -> {
				  handleRemove();
				}
			);

		// Index 0 is the header, and indexes 1 and 4 are JSeparator objects. ComboBoxRenderer
		// draws the separators as lines, and ComboListener refuses them as selections.
		Object[] values = new Object[] {	quickActionTxt, new JSeparator(),
					                      	actionAllowTxt, actionDropTxt,
					                      	new JSeparator(), enableLoggingTxt, disableLoggingTxt }	;

		cbxQuickAction.setModel(new DefaultComboBoxModel(values));
		cbxQuickAction.setRenderer(new ComboBoxRenderer());
		// The ComboListener constructor selects index 0, so the header is shown first.
		cbxQuickAction.addActionListener(new ComboListener(cbxQuickAction));
		// With seven entries, the whole list shows without a scroll bar.
		cbxQuickAction.setMaximumRowCount(values.length);

		// Only SELECTED events act; the DESELECTED event that comes with every change is ignored.
		cbxQuickAction.addItemListener(
			  event -> {
				  if (event.getStateChange() != ItemEvent.SELECTED) {
				      return;
				  }

				  // Index 0 is the header. Selecting it, including the reset at the end of this
				  // listener, does nothing.
				  int selectedIndex = cbxQuickAction.getSelectedIndex();
				  if (selectedIndex <= 0) {
				      return;
				  }

				  Object selectedValue = cbxQuickAction.getSelectedItem();
				  if (selectedValue == null) {
				      return;
				  }

				  // A separator is not a String, so picking one falls through here without acting.
				  if (selectedValue instanceof String) {
				      String selection = (String)selectedValue;

				      // Selected table rows are used directly as list indexes, which holds because
				      // sorting reorders cloneExceptions itself. The stored action is the fixed
				      // value "Allow" or "Drop", not the localized text. For example, with rows
				      // {0, 2} selected, choosing the drop entry sets both objects to "Drop".
				      if (actionAllowTxt.equals(selection)) {
				          // Set the selected rows to allow.
				          int[] rows = tblExceptions.getSelectedRows();
				          for (int i=0; i<rows.length; i++) {
				        	  cloneExceptions.get(rows[i]).setAction("Allow");
				          }
				      } else if (actionDropTxt.equals(selection)) {
				          // Set the selected rows to drop.
				          int[] rows = tblExceptions.getSelectedRows();
				          for (int i=0; i<rows.length; i++) {
				        	  cloneExceptions.get(rows[i]).setAction("Drop");
				          }
				      } else if (enableLoggingTxt.equals(selection)) {
				          // Enable logging for selected rows.
				          int[] rows = tblExceptions.getSelectedRows();
				          for (int i=0; i<rows.length; i++) {
				        	  cloneExceptions.get(rows[i]).setLog(true);
				          }
				      } else if (disableLoggingTxt.equals(selection)) {
				          // Set the selected rows to disable logging.
				          int[] rows = tblExceptions.getSelectedRows();
				          for (int i=0; i<rows.length; i++) {
				        	  cloneExceptions.get(rows[i]).setLog(false);
				          }
				      }

				      tblExceptions.revalidate();
				      tblExceptions.repaint();
				      
				      guiComponentsState();

				      // reset the combo box selection to the 'quick action' header
				      cbxQuickAction.setSelectedIndex(0);
				  }
				}
			);
	}

	/**
	 * getContentState always returns true, so listeners are told the content is valid from the
	 * start.
	 */
	private void initializeState() {
		guiComponentsState();

		fireContentStatus(getContentState());
	}

	/**
	 * With no rows selected, the combo, Edit and Remove are all off. With one row selected, all
	 * three are on. With two or more, Edit is off, since handleEdit works on a single row. Add is
	 * never changed here.
	 */
	private void guiComponentsState() {
		if (isViewOnlyMode) {
			return;
		}

		int[] rows = tblExceptions.getSelectedRows();
		if (rows.length == 0) {
			cbxQuickAction.setEnabled(false);
			btnEdit.setEnabled(false);
		  	btnRemove.setEnabled(false);
		} else {
			if (rows.length == 1) {
				cbxQuickAction.setEnabled(true);
				btnEdit.setEnabled(true);
			  	btnRemove.setEnabled(true);
			} else {
				cbxQuickAction.setEnabled(true);
				btnEdit.setEnabled(false);
			  	btnRemove.setEnabled(true);
			}
		}
	}

	@Override
	public boolean getContentState() {
		// The content is always valid, so the OK button stays enabled.
		return true;
	}

	/**
	 * The table reads cloneExceptions through TableModel, so there are no widget values to fill
	 * here.
	 */
	private void populateValues() {

	}

	private void syncValues() {

	}

	/**
	 * The property is fetched again and given the working list before putProp stores it. In
	 * template mode the inheritance prompt is shown only if templateValsChanged finds the lists
	 * differ. The method returns 1 only when validateValues fails; otherwise it returns 0.
	 */
	public int ok() {
		if ( ! validateValues())
			return 1;

		syncValues();

		SystemParamsObj sysParams = (SystemParamsObj)propManager.getProp("system-parameters", "");

		sysParams.setFileExceptions(cloneExceptions);

		propManager.putProp(sysParams);

		int rc = 0;

		if (propManager.isTemplateMode() && templateValsChanged()) {
			InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager, "File Exceptions");
		}

		return 0;
	}

	private boolean validateValues() {
		return true;
	}

	/**
	 * At 1024 entries the add is refused and the message shows that number through {0}. For
	 * example, a list of 1023 may grow to 1024, and the next add is refused.
	 */
	private void handleAdd() {
		try {
			// maximum number of file exceptions
			int MAX_EXCEPTIONS = 1024;

			if (cloneExceptions.size() >= MAX_EXCEPTIONS) {
				String msg = MessageFormat.format(maxExceptionsMsg, MAX_EXCEPTIONS);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			CommonPropDialog dlgPanel = null;
			boolean isNew = true;

			Container parent = getTopLevelAncestor();

			// The dialog's owner is the top-level Dialog if there is one; otherwise the ancestor
			// is cast to Frame. The dialog is given the working list along with the new-item flag.
			if (parent instanceof Dialog) {
				dlgPanel = new FilescanExceptionDialog((Dialog)parent, propManager, cloneExceptions, isNew);
			} else {
				dlgPanel = new FilescanExceptionDialog((Frame)parent, propManager, cloneExceptions, isNew);
			}

			if (dlgPanel != null) {
				dlgPanel.snapToCenter(parent);
				dlgPanel.setVisible(true);

				int rc = dlgPanel.getReturnCode();

				// A return code of 0 means the dialog was accepted. The item returned is appended,
				// so it becomes the last row, and getRowCount picks it up on repaint.
				if (rc == 0) {
					FileExceptionObj item = (FileExceptionObj)dlgPanel.getUserObject();

					if (item != null) {
						cloneExceptions.add(item);
						tblExceptions.revalidate();
						tblExceptions.repaint();

						guiComponentsState();

						fireContentStatus(getContentState());
					}
				}
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * The method acts only when exactly one row is selected. The dialog gets that row's index, and
	 * an accepted result replaces the element at the same position, so the row keeps its place.
	 */
	private void handleEdit() {
		try {
			int[] rows = tblExceptions.getSelectedRows();
			if (rows.length != 1) return;

			CommonPropDialog dlgPanel = null;
			boolean isEdit = true;
			int selectedRow = rows[0];

			Container parent = getTopLevelAncestor();

			if (parent instanceof Dialog) {
				dlgPanel = new FilescanExceptionDialog((Dialog)parent, propManager, cloneExceptions, selectedRow, isEdit);
			} else {
				dlgPanel = new FilescanExceptionDialog((Frame)parent, propManager, cloneExceptions, selectedRow, isEdit);
			}

			if (dlgPanel != null) {
				dlgPanel.snapToCenter(parent);
				dlgPanel.setVisible(true);

				int rc = dlgPanel.getReturnCode();

				if (rc == 0) {
					FileExceptionObj item = (FileExceptionObj)dlgPanel.getUserObject();

					if (item != null) {
						cloneExceptions.set(selectedRow, item);

						tblExceptions.revalidate();
						tblExceptions.repaint();

						guiComponentsState();

						fireContentStatus(getContentState());
					}
				}
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * The single or plural confirmation is chosen by how many rows are selected, and only a return
	 * of 0 from confirm_yes_no goes on to remove anything.
	 */
	private void handleRemove() {
		try {
			int[] rows = tblExceptions.getSelectedRows();

			if (rows.length == 0) {
				return;
			}

			String confirmationMsg = removeOneConfirmationMsg;
			if (rows.length > 1) {
				confirmationMsg = removeMultipleConfirmationMsg;
			}

			int rc = UtilDialog.confirm_yes_no(getTopLevelAncestor(), confirmationMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			if (rc != 0) {
				return;
			}

			// go through descending to avoid index corruption
			for (int i=rows.length-1; i>=0; i--) {

				// getSelectedRows gives indexes in ascending order, so walking backwards removes
				// higher rows first and lower indexes stay valid. For example, with rows {1, 3},
				// removing 1 first would shift the old row 3 down to 2.
				int row = rows[i];

				FileExceptionObj obj = cloneExceptions.get(row);

				cloneExceptions.remove(obj);
			}

			// The selection is cleared because the old indexes no longer match the shrunken list.
			tblExceptions.clearSelection();
			tblExceptions.revalidate();
			tblExceptions.repaint();

			guiComponentsState();
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * List.equals compares the elements pairwise and in order using FileExceptionObj.equals. A
	 * column sort alone therefore counts as a change.
	 */
	private boolean templateValsChanged() {
		return ( ! cloneExceptions.equals(exceptions));
	}

	/**
	 * The four columns are hash, description, action and log. Only the log column, index 3, is
	 * editable, and only when the pane is not in view-only mode.
	 */
	private class TableModel extends PoliciesTable.PoliciesTableModel {
		private String COLUMN_MD5_HASH = md5HashTxt;
		private String COLUMN_DESCR = descrTxt;
		private String COLUMN_ACTION = actionTxt;
		private String COLUMN_LOG = logTxt;

		private String[] columnNames = new String[] {
			COLUMN_MD5_HASH, COLUMN_DESCR, COLUMN_ACTION, COLUMN_LOG
		};

		/**
		 * Widths in column order, returned by getColumnWidth. An index outside the range yields 0.
		 */
		private int[] columnWidths = new int[] { 200, 120, 50, 25 };

		public int getColumnCount() {
			return columnNames.length;
		}

		public boolean isCellEditable (int row, int col) {
			if (isViewOnlyMode) {
				return false;
			}

			if (col == 3) {
				return true;
			}
			else {
				return false;
			}
		}

		/**
		 * A row past the end of the list is ignored. fireTableCellUpdated redraws just that cell
		 * after setLog.
		 */
		public void setValueAt(Object oVal, int row, int col) {
			if (isViewOnlyMode) {
				return;
			}

			if (col == 3) {
				if (row >= cloneExceptions.size()) {
					return;
				}

				FileExceptionObj obj = cloneExceptions.get(row);

				if (obj != null) {
					obj.setLog(((Boolean)oVal).booleanValue());
				}

				fireTableCellUpdated(row, col);
			}
		}

		public int getColumnWidth(int columnIndex) {
			if (columnIndex < 0) {
				return 0;
			}

			if (columnIndex >= columnNames.length) {
				return 0;
			}

			return columnWidths[columnIndex];
		}

		public String getColumnName(int columnIndex) {
			if (columnIndex < 0) {
				return "";
			}

			if (columnIndex >= columnNames.length) {
				return "";
			}

			return columnNames[columnIndex];
		}

		public int getRowCount() {
			return cloneExceptions.size();
		}

		/**
		 * The action column shows the drop text only for the stored value "Drop"; any other value,
		 * null included, shows the allow text. The log column returns the boolean, which is
		 * autoboxed to the Boolean the renderer and the mouse listener expect.
		 */
		public synchronized Object getValueAt(int row, int col) {

			if (row >= cloneExceptions.size()) {
				return null;
			}

			FileExceptionObj obj = cloneExceptions.get(row);

			if (col == 0) {
				return obj.getMD5();
			} else if (col == 1) {
				return obj.getDescr();
			} else if (col == 2) {
				if ("Drop".equals(obj.getAction())) {
					return actionDropTxt;
				} else {
					return actionAllowTxt;
				}
			} else if (col == 3) {
				return obj.getLog();
			}

			return null;
		}

		/**
		 * The sort reorders cloneExceptions itself, so table rows and list positions keep matching
		 * for the quick-action, edit and remove handlers.
		 */
		public void doColumnSort(int columnIndex, boolean sortAsc) {
			Collections.sort(cloneExceptions, new ColumnComparator(columnIndex, sortAsc));
		}
	}

	/**
	 * The checkbox follows the table's selection colours. A null value is drawn unchecked.
	 */
	private class ChkboxCellRenderer extends JCheckBox implements TableCellRenderer {

		public ChkboxCellRenderer() {
			super();

			setHorizontalAlignment(JLabel.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int col) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			boolean b = false;
			if (value != null) {
				b = ((Boolean)value).booleanValue();
			}

			this.setSelected(b);

			return this;
		}
	}

	/**
	 * Null strings are compared as "", and a descending sort negates the result. Column 2 compares
	 * the stored action values, not the localized text. For column 3, false sorts before true when
	 * ascending. Any pair that is not two FileExceptionObj compares as equal.
	 */
	class ColumnComparator implements Comparator<Object>
	{
		private int sortCol = 0;
		private boolean sortAsc = true;

		public ColumnComparator(int col, boolean sortAsc)
		{
			this.sortCol = col;
			this.sortAsc = sortAsc;
		}

		public int compare(Object o1, Object o2)
	  {
			if (o1 instanceof FileExceptionObj && o2 instanceof FileExceptionObj) {
				FileExceptionObj obj1 = (FileExceptionObj)o1;
				FileExceptionObj obj2 = (FileExceptionObj)o2;

				if (sortCol == 0) { // file md5 hash
					String s1 = obj1.getMD5();
					if (s1 == null) { s1 = ""; }
					String s2 = obj2.getMD5();
					if (s2 == null) { s2 = ""; }

					int rc = s1.compareTo(s2);

					if (sortAsc == false) {
						rc = -rc;
					}
					return rc;
				}
				else if (sortCol == 1) { // description
					String s1 = obj1.getDescr();
					if (s1 == null) { s1 = ""; }
					String s2 = obj2.getDescr();
					if (s2 == null) { s2 = ""; }

					int rc = s1.compareTo(s2);

					if (sortAsc == false) {
						rc = -rc;
					}
					return rc;
				}
				else if (sortCol == 2) { // action
					String s1 = obj1.getAction();
					String s2 = obj2.getAction();
					if (s1 == null) { s1 = ""; }
					if (s2 == null) { s2 = ""; }

					int rc = s1.compareTo(s2);

					if (sortAsc == false) {
						rc = -rc;
					}
					return rc;
				}
				else if (sortCol == 3) { // log
					boolean b1 = obj1.getLog();
					boolean b2 = obj2.getLog();

					int rc = (new Boolean(b1)).compareTo(new Boolean(b2));

					if (sortAsc == false) {
						rc = -rc;
					}
					return rc;
				}

				return 0;
			}

			return 0;
		}
	}

	/**
	 * One shared JSeparator is returned for separator entries. Every other entry is drawn as this
	 * label with the list's colours and font.
	 */
	private class ComboBoxRenderer extends JLabel implements ListCellRenderer {
	    JSeparator separator;

	    public ComboBoxRenderer() {
	        setOpaque(true);
	        setBorder(new EmptyBorder(1, 1, 1, 1));
	        separator = new JSeparator(JSeparator.HORIZONTAL);
	    }

	    public Component getListCellRendererComponent(JList list, Object value,
		int index, boolean isSelected, boolean cellHasFocus) {

	        if (value instanceof JSeparator) {
	            return separator;
	        }

	        String text = (value == null) ? "" : value.toString();

	        if (isSelected) {
	            setBackground(list.getSelectionBackground());
	    		setForeground(list.getSelectionForeground());
	        } else {
	            setBackground(list.getBackground());
	    		setForeground(list.getForeground());
	        }

	        setFont(list.getFont());
	        setText(text);
	        return this;
	    }
	}

	/**
	 * Remembers the last entry that was not a separator. If a separator is picked, the selection
	 * goes back to that entry; for example, clicking the line at index 1 while the header is shown
	 * puts the header back.
	 */
	class ComboListener implements ActionListener {
		JComboBox combo;
		Object currentItem;

		ComboListener(JComboBox combo) {
    		this.combo = combo;
    		combo.setSelectedIndex(0);
    		currentItem = combo.getSelectedItem();
    	}

    	public void actionPerformed(ActionEvent e) {
    		Object tempItem = combo.getSelectedItem();
    		if (tempItem instanceof JSeparator) {
    			combo.setSelectedItem(currentItem);
    		} else {
    			currentItem = tempItem;
    		}
		}
	}

	/**
	 * English fallbacks, used whenever the bundle has no value for a key. maxExceptionsMsg is a
	 * MessageFormat pattern whose {0} receives the limit.
	 */
	private static void resourceDefaults() {
		// default values, used when the resource bundle has no entry
		paneWidth = 700;
		paneHeight = 420;
		topDescrTxt = "<html>Specify the MD5 hash values of any files you do not want to scan with APT Blocker, Data Loss Prevention, Gateway AntiVirus, and IntelligentAV. " +
				"For each file specify whether to allow or drop the file.</html>";

		quickActionTxt = "Quick Action";
		actionAllowTxt = "Allow";
		actionDropTxt = "Drop";
		enableLoggingTxt = "Enable Logging";
		disableLoggingTxt = "Disable Logging";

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

	/**
	 * Each key overrides its default only when getResStr returns non-null. A throw part way
	 * through, such as a NumberFormatException from a non-numeric width, skips every later lookup
	 * and leaves those strings at their defaults.
	 */
	private static void initLocalization() {
		try {
			String t = LocalizeUtils.getResStr(res, "FilescanExceptionsPane.ui.paneWidth");
			if (t != null) { paneWidth = Integer.parseInt(t); }
			t = LocalizeUtils.getResStr(res, "FilescanExceptionsPane.ui.paneHeight");
			if (t != null) { paneHeight = Integer.parseInt(t); }

			t = LocalizeUtils.getResStr(res, "FilescanExceptionsPane.ui.topDescrTxt");
			if (t != null) { topDescrTxt = t; }

			t = LocalizeUtils.getResStr(res, "ui.md5HashTxt");
			if (t != null) { md5HashTxt = t; }
			t = LocalizeUtils.getResStr(res, "ui.descrTxt");
			if (t != null) { descrTxt = t; }
			t = LocalizeUtils.getResStr(res, "ui.actionTxt");
			if (t != null) { actionTxt = t; }
			t = LocalizeUtils.getResStr(res, "ui.logTxt");
			if (t != null) { logTxt = t; }

			t = LocalizeUtils.getResStr(res, "ui.enableLoggingTxt");
			if (t != null) { enableLoggingTxt = t; }
			t = LocalizeUtils.getResStr(res, "ui.disableLoggingTxt");
			if (t != null) { disableLoggingTxt = t; }

			t = LocalizeUtils.getResStr(res, "ui.quickActionTxt");
			if (t != null) { quickActionTxt = t; }
			t = LocalizeUtils.getResStr(res, "ui.actionAllowTxt");
			if (t != null) { actionAllowTxt = t; }
			t = LocalizeUtils.getResStr(res, "ui.actionDropTxt");
			if (t != null) { actionDropTxt = t; }

			t = LocalizeUtils.getResStr(res, "ui.btnAdd");
			if (t != null) { addBtn = t; }
			t = LocalizeUtils.getResStr(res, "ui.btnEdit");
			if (t != null) { editBtn = t; }
			t = LocalizeUtils.getResStr(res, "ui.btnRemove");
			if (t != null) { removeBtn = t; }

			t = LocalizeUtils.getResStr(res, "FilescanExceptionsPane.msg.removeOneConfirmationMsg");
			if (t != null) { removeOneConfirmationMsg = t; }

			t = LocalizeUtils.getResStr(res, "FilescanExceptionsPane.msg.removeMultipleConfirmationMsg");
			if (t != null) { removeMultipleConfirmationMsg = t; }

			t = LocalizeUtils.getResStr(res, "FilescanExceptionsPane.msg.maxExceptionsMsg");
			if (t != null) { maxExceptionsMsg = t; }
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
