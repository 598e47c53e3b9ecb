/*
 * A Swing pane lists interface entries in a two-column table (a checkbox value and a name) and
 * offers buttons that tick or clear every row. The table is backed directly by the caller's list:
 * the model, the bulk buttons and column sorting all read and change those same entry objects and
 * their order. Label and column texts are static and are filled before any instance exists, first
 * with English defaults and then with resource-bundle overrides. After each change
 * guiComponentsState recomputes which bulk buttons are enabled.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class SelectInterfacesPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(SelectInterfacesPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null;

	private static String topDescrTxt;
	private static String selectAllBtn;
	private static String unSelectAllBtn;
	private static String enabledCol;
	private static String intfNameCol;

	private IPropertyManager propManager;

	private ArrayList<SelectTableEntry> tableList;

	/**
	 * These field initializers read the static strings, so they show localized text because the
	 * static block below runs before any instance is created.
	 */
	private JLabel lblTopDescr = new JLabel(topDescrTxt);
	/**
	 * The table gets the inner SelectTableModel and SelectTableCellRenderer defined below. The
	 * model copies the column names when it is constructed.
	 */
	private JTable tblMain = new PoliciesTable(new SelectTableModel(), new SelectTableCellRenderer());
	private JScrollPane scpMain = new JScrollPane();
	private JButton btnSelectAll = new JButton(selectAllBtn);
	private JButton btnUnSelectAll = new JButton(unSelectAllBtn);

	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable th) {
			logger.error(th.getMessage(), th);
		}
	}

	/**
	 * The list is stored without copying, so edits made in the table are visible to the caller.
	 * initializeState runs last so that button states match the entries' initial values.
	 */
	public SelectInterfacesPane(IPropertyManager propManager, ArrayList<SelectTableEntry> tableList) {
		Assert.isTrue(propManager != null);

		this.propManager = propManager;
		this.tableList = tableList;

		initData();

		jbInit();
		initialize();
		populateValues();
		initializeState();

	}

	private void initData() {

	}

	private void jbInit() {
		this.setLayout(new BorderLayout(5, 5));
		
		Dimension dimTblSmall = new Dimension(225, 160);
		scpMain.setPreferredSize(dimTblSmall);

		// Both buttons take the wider preferred width and Select All's height so they line up in
		// one column. For example, widths of 90 and 110 both become 110.
		Dimension selallDim = btnSelectAll.getPreferredSize();
		Dimension unselallDim = btnUnSelectAll.getPreferredSize();
		int btnWidth = selallDim.width;
		if (unselallDim.width > btnWidth)
			btnWidth = unselallDim.width;
		int btnHeight = selallDim.height;

		tblMain.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		scpMain.getViewport().setBackground(Color.WHITE);
		scpMain.getViewport().add(tblMain, null);

		// The column is looked up by its header identifier, which the model also takes from
		// enabledCol. JTable.getColumn throws IllegalArgumentException if no header matches.
		tblMain.getColumn(enabledCol).setCellRenderer(new ChkboxCellRenderer());

		btnSelectAll.setPreferredSize(new Dimension(btnWidth, btnHeight));
		btnUnSelectAll.setPreferredSize(new Dimension(btnWidth, btnHeight));

		JPanel buttonPanel = new JPanel();

		buttonPanel.setLayout(new SpringLayout());

		buttonPanel.add(btnSelectAll);
		buttonPanel.add(btnUnSelectAll);

		// Stacks the two buttons in a two-row, one-column grid.
		SpringUtilities.makeCompactGrid(buttonPanel, 2, 1, 0, 0, 5, 5);

		this.add(lblTopDescr, BorderLayout.NORTH);
		this.add(scpMain, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.EAST);

		// The values are set directly on the entries, bypassing setValueAt, so no model event
		// fires. The repaint is what makes the table show the new values.
		btnSelectAll.addActionListener(ee -> {
			for (SelectTableEntry stEntry : tableList)
				stEntry.setVal(Boolean.TRUE);

			tblMain.revalidate();
			tblMain.repaint();
			guiComponentsState();
		});

		btnUnSelectAll.addActionListener(ee -> {
			for (SelectTableEntry stEntry : tableList)
				stEntry.setVal(Boolean.FALSE);

			tblMain.revalidate();
			tblMain.repaint();
			guiComponentsState();
		});

		// Recomputes the button states on each mouse release over the table, so they follow
		// checkbox clicks in the Enabled column.
		MouseAdapter maAdapter = new MouseAdapter() {
			public void mouseReleased(MouseEvent ee) {
				guiComponentsState();
			}
		};
		tblMain.addMouseListener(maAdapter);
		
	}

	private void initialize() {

	}

	private void initializeState() {
		guiComponentsState();		
	}

	/**
	 * With an empty list both buttons are disabled. Otherwise Select All stays enabled only while
	 * some entry is false, and Unselect All only while some entry is true. For [true, false] both
	 * are enabled; for [true, true] only Unselect All is.
	 */
	private void guiComponentsState() {
		tblMain.getSelectedRows();
		
		if (tableList.size() == 0) {
			btnSelectAll.setEnabled(false);
			btnUnSelectAll.setEnabled(false);
			
			return;
		}
		
		boolean shouldDisSelectedAll = true;
		boolean shouldDisUnselectedAll = true;
		
		for (int ii=0; ii < tableList.size(); ii++) {
			Boolean val = tableList.get(ii).getVal();
			if (val) {
				shouldDisUnselectedAll = false;
			} else {
				shouldDisSelectedAll = false;
			}
		}
		
		btnSelectAll.setEnabled(!shouldDisSelectedAll);
		btnUnSelectAll.setEnabled(!shouldDisUnselectedAll);

	}

	private void populateValues() {
	}

	/**
	 * Always reports true.
	 */
	public boolean getContentState() {
		return true;
	}

	private void syncValues() {
	}

	/**
	 * validateValues returns true, so this returns JOptionPane.OK_OPTION (0). A return of 1 would
	 * signal a validation failure.
	 */
	public int ok() {
		if (!validateValues()) {
			return 1;
		}

		syncValues();

		return JOptionPane.OK_OPTION;
	}

	private boolean validateValues() {
		return true;
	}

	private static void resourceDefaults() {
		topDescrTxt = "Select interfaces";
		selectAllBtn = "Select All";
		unSelectAllBtn = "Unselect All";
		enabledCol = "Enabled";
		intfNameCol = "Interface Name";
	}

	/**
	 * Each key replaces its default only when the lookup is non-null. The Enabled column uses the
	 * shared key "ui.enabledTxt" rather than a key prefixed with this pane's name.
	 */
	private static void initLocalization() {
		String resStr = LocalizeUtils.getResStr(res, "SelectInterfacesPane.ui.topDescrTxt");
		if (resStr != null)
			topDescrTxt = resStr;

		resStr = LocalizeUtils.getResStr(res, "SelectInterfacesPane.ui.selectAllBtn");
		if (resStr != null)
			selectAllBtn = resStr;

		resStr = LocalizeUtils.getResStr(res, "SelectInterfacesPane.ui.unSelectAllBtn");
		if (resStr != null)
			unSelectAllBtn = resStr;

		resStr = LocalizeUtils.getResStr(res, "ui.enabledTxt");
		if (resStr != null)
			enabledCol = resStr;

		resStr = LocalizeUtils.getResStr(res, "SelectInterfacesPane.ui.intfNameCol");
		if (resStr != null)
			intfNameCol = resStr;

	}

	/**
	 * One table row. It is a static nested class so that callers can build the list without a
	 * pane. The constructor boxes a primitive, so val starts out non-null.
	 */
	public static class SelectTableEntry {

		String intfName;
		Boolean val;

		public SelectTableEntry(String intfName, boolean val) {
			this.intfName = intfName;
			this.val = val;
		}

		public String getIntfName() {
			return intfName;
		}

		public Boolean getVal() {
			return val;
		}

		public void setVal(Boolean val) {
			this.val = val;
		}

	}

	private class SelectTableModel extends PoliciesTable.PoliciesTableModel {

		private String COLUMN_ENABLED = enabledCol;
		private String COLUMN_INTF_NAME = intfNameCol;

		private String[] columnNames = { COLUMN_ENABLED, COLUMN_INTF_NAME };

		private int[] columnWidths = { 70, 170 };

		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * Only the Enabled column can be edited. Interface names are read-only.
		 */
		public boolean isCellEditable(int row, int col) {
			if (col == 0) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Only column 0 writes to the entry, and it casts the value to Boolean as a checkbox
		 * editor supplies it. An update event is still fired for the given cell.
		 */
		public void setValueAt(Object value, int row, int col) {
			if (col == 0) {
				SelectTableEntry stEntry = tableList.get(row);
				stEntry.setVal(((Boolean) value).booleanValue());
			}
			fireTableCellUpdated(row, col);
		}

		/**
		 * Indexes out of range give 0. The widths 70 and 170 add up to 240.
		 */
		public int getColumnWidth(int i) {
			if (i < 0)
				return 0;
			if (i >= columnNames.length)
				return 0;
			return columnWidths[i];
		}

		public String getColumnName(int i) {
			if (i < 0)
				return "";
			if (i >= columnNames.length)
				return "";
			return columnNames[i];
		}

		public int getRowCount() {
			return tableList.size();
		}

		/**
		 * Returns null for a row past the end of the list or for a column other than 0 or 1.
		 */
		public synchronized Object getValueAt(int i, int j) {
			if (i >= tableList.size())
				return null;

			SelectTableEntry stEntry = tableList.get(i);

			if (j == 0) {
				return stEntry.getVal();
			} else if (j == 1) {
				return stEntry.getIntfName();
			}

			return null;
		}

		/**
		 * The class is taken from row 0, so an empty list yields null. With entries present,
		 * column 0 reports Boolean, for which JTable's default editor is a checkbox.
		 */
		public Class getColumnClass(int col) {
			Object oo = getValueAt(0, col);
			return oo == null ? null : oo.getClass();
		}

		/**
		 * Sorts the caller's list in place, so the caller also sees the new order.
		 */
		public void doColumnSort(int cols, boolean ascending) {
			Collections.sort(tableList, new SelectColumnComparator(cols, ascending));
		}

	}

	/**
	 * Objects that are not entries compare as equal. Ascending Boolean order puts false before
	 * true, and descending negates the result. Names compare case-sensitively, so "Eth1" sorts
	 * before "eth0". Unknown columns return 0, which keeps the order because Collections.sort is
	 * stable.
	 */
	class SelectColumnComparator implements Comparator {
		private int sortCol;
		private boolean sortAsc;

		public SelectColumnComparator(int i, boolean ii) {
			sortCol = i;
			sortAsc = ii;
		}

		public int compare(Object a, Object b) {
			if ((!(a instanceof SelectTableEntry)) || (!(b instanceof SelectTableEntry)))
				return 0;

			SelectTableEntry entryA = (SelectTableEntry) a;
			SelectTableEntry entryB = (SelectTableEntry) b;

			if (sortCol == 0) {
				int result = entryA.getVal().compareTo(entryB.getVal());
				if (!sortAsc)
					result = -result; // reverse the sort
				return result;
			} else if (sortCol == 1) {
				int result = entryA.getIntfName().compareTo(entryB.getIntfName());
				if (!sortAsc)
					result = -result; // reverse the sort
				return result;
			}
			
			return 0;
		}
	}

	/**
	 * A single checkbox paints every cell in this column, so the colours are reset on each call. A
	 * null value is drawn unchecked.
	 */
	private class ChkboxCellRenderer extends JCheckBox implements TableCellRenderer {

		public ChkboxCellRenderer() {
			this.setHorizontalAlignment(SwingConstants.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			// Select the current value
			setSelected(value != null && ((Boolean) value).booleanValue());
			return this;
		}

	}

	private class SelectTableCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Passing false for hasFocus stops the default renderer from drawing a focus border on
			// the focused cell.
			super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

			return this;
		}
	}

}
