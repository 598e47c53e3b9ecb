/*
 * Builds a Swing panel where the user picks how outgoing traffic for a policy is routed across
 * external interfaces. It offers a drop-down of routing settings, a second interface drop-down,
 * and a table of interfaces with Up/Down buttons. The constructor runs a fixed sequence: load one
 * row per object returned by ConfigUtils.getAllExternalInterfaceObjs, sorted by interface number;
 * lay out the components; configure the drop-down and table; then apply the state of the current
 * setting. The shared rowEntries list backs the table model, the cell renderer and the Up/Down
 * handlers, so reordering the list reorders the table directly. Changing the setting re-applies
 * visibility, description text and the width of the third column, and mouse events toggle the
 * Select checkbox and refresh whether Up and Down are enabled.
 */
package com.oblato.vpm.ui.svcicon;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Panel whose rows come from the property manager given to the constructor; the widgets are plain
 * fields, so each step of construction can reach them.
 */
public class PolicyRoutingPanel extends JPanel {
	static Logger logger = Logger.getLogger(PolicyRoutingPanel.class);

	private static final int DESCR_WIDTH = 320;
	private static final int TABLE_PANEL_WIDTH = 320;
	private static final int TABLE_PANEL_HEIGHT = 88;

	private static final String DESCR =
		"<html>Select the method to route outgoing traffic for this policy. This configuration appies only to non-IPSec traffic.</html>";

	private static final String NO_POLICY_ROUTING_DESCR =
		"<html>You cannot configure Policy Routing if you have only one external interface.";

	private static final String TABLE_DESCR_ROUND_ROBIN =
			"<html>Select one or more external interfaces.</html>";
	
	private static final String TABLE_DESCR_FAILOVER =
			"<html>The top selected interface is the the primary interface. Use the Up and Down buttons to change the order.</html>";

	private static final String TABLE_DESCR_WEIGHTED_ROUND_ROBIN =
			"<html>Select one or more external interfaces. Double click on the Weight column of a selected row to set the value.</html>";

	private static final String TABLE_DESCR_THRESHOLD =
			"<html>The top selected interface is the the primary interface. Double click on the Threshold column of a selected row to set the value. Use the Up and Down buttons to change the order.</html>";


	
	private static final String SETTING_MULTIWAN = "Multi-WAN";
	private static final String SETTING_ROUND_ROBIN = "Round robin";
	private static final String SETTING_FAILOVER = "Failover";
	private static final String SETTING_WEIGHTED_ROUND_ROBIN = "Weighted round robin";
	private static final String SETTING_THRESHOLD = "Interface bandwidth threshold";
	private static final String SETTING_SPECIFIC_INTF = "Specific Interface";

	/**
	 * Preferred widths for the Select, Interface and Weight/Threshold columns, in that order.
	 * Column 0 is pinned to its width, and the third value is reused when a collapsed value column
	 * is shown again.
	 */
	private static int[] columnWidths = new int[] { 40, 150, 70 };
	private final String COLUMN_WEIGHT = "Weight";
	private final String COLUMN_THRESHOLD = "Threshold";
	
	private IPropertyManager propManager;
	/**
	 * Table model, renderer and button handlers all index this list by table row, so list position
	 * equals row number; its order is what Up and Down change.
	 */
	private ArrayList rowEntries = new ArrayList();

	/**
	 * The order matters: initData must fill rowEntries before initialize checks its size, and
	 * initialize must install the table model before initializeState resizes columns. Any
	 * exception is only logged, so the panel may be constructed with later steps not done.
	 */
	public PolicyRoutingPanel(IPropertyManager propManager) {
		Assert.isTrue(propManager != null);
		this.propManager = propManager;

		try {
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Replaces the list rather than appending, then sorts it with RowEntry.compareTo. For example,
	 * ports 3, 1, 2 become rows 1, 2, 3; an entry without a physical interface keeps port 0 and
	 * sorts first.
	 */
	private void initData() {
		ArrayList intfobjs = ConfigUtils.getAllExternalInterfaceObjs(propManager);
		rowEntries = new ArrayList();
		for (Iterator iter = intfobjs.iterator(); iter.hasNext();) {
			InterfaceObj obj = (InterfaceObj) iter.next();
			rowEntries.add(new RowEntry(obj));
		}
		Collections.sort(rowEntries);
	}


	/**
	 * These are the content panel GUI components.
	 */
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	JPanel jPanel1 = new JPanel();
	XYLayout xYLayout1 = new XYLayout();
	JLabel lblTopDescr = new JLabel();
	JPanel jPanel2 = new JPanel();
	JComboBox cbxPolRoutingSetting = new JComboBox();
	XYLayout xYLayout2 = new XYLayout();
	JPanel pnlTableDescr = new JPanel();
	XYLayout xYLayout3 = new XYLayout();
	JLabel lblTableDescr = new JLabel();
	Border border1;
  	JPanel pnlTable = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane scpTable = new JScrollPane();
	JTable tblMain = new JTable();
	JPanel jPanel4 = new JPanel();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	JButton btnUp = new JButton();
	JButton btnDown = new JButton();
	JComboBox cbxInterface = new JComboBox();
	Border border2;
	
	/**
	 * Stacks four sub-panels vertically: the top description, a row with the setting drop-down at
	 * x 0 (width 140) beside the interface drop-down at x 160 (width 125), the table description,
	 * and the table with the Up/Down column on its east side.
	 */
	private void jbInit() throws Exception
	{
		border2 = BorderFactory.createEmptyBorder();
		pnlTable.setPreferredSize(new Dimension(TABLE_PANEL_WIDTH, TABLE_PANEL_HEIGHT));
		border1 = BorderFactory.createEmptyBorder(6, 0, 0, 0);
		this.setLayout(verticalFlowLayout1);
		verticalFlowLayout1.setHgap(0);
		verticalFlowLayout1.setVgap(2);
		verticalFlowLayout1.setHorizontalFill(true);
		jPanel1.setLayout(xYLayout1);
		lblTopDescr.setText(DESCR);
		jPanel2.setLayout(xYLayout2);
		cbxPolRoutingSetting.setAlignmentX((float) 0.5);
		cbxPolRoutingSetting.setAlignmentY((float) 0.5);
		cbxPolRoutingSetting.addItemListener(new java.awt.event.ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					cbxPolRoutingSetting_itemStateChanged(e);
				}
			});
		pnlTableDescr.setLayout(xYLayout3);
		lblTableDescr.setAlignmentX((float) 0.0);
		lblTableDescr.setRequestFocusEnabled(true);
		lblTableDescr.setText(TABLE_DESCR_ROUND_ROBIN);
		pnlTableDescr.setBorder(border1);
		pnlTable.setLayout(borderLayout1);
		jPanel4.setLayout(verticalFlowLayout2);
		verticalFlowLayout2.setHgap(0);
		verticalFlowLayout2.setVgap(3);
		btnUp.setMargin(new Insets(1, 7, 1, 7));
		btnUp.setText("Up");
		btnUp.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					btnUp_actionPerformed(e);
				}
			});
		btnDown.setMargin(new Insets(1, 7, 1, 7));
		btnDown.setText("Down");
		btnDown.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					btnDown_actionPerformed(e);
				}
			});
		borderLayout1.setHgap(5);
		cbxInterface.setActionCommand("comboBoxChanged");
		jPanel2.setBorder(border2);
		this.add(jPanel1, null);
		jPanel1.add(lblTopDescr, new XYConstraints(0, 0, DESCR_WIDTH, -1));
		this.add(jPanel2, null);
		jPanel2.add(cbxPolRoutingSetting, new XYConstraints(0, 0, 140, -1));
		jPanel2.add(cbxInterface, new XYConstraints(160, 0, 125, -1));
		this.add(pnlTableDescr, null);
		pnlTableDescr.add(lblTableDescr, new XYConstraints(0, 0, DESCR_WIDTH, -1));
		this.add(pnlTable, null);
		pnlTable.add(scpTable, BorderLayout.CENTER);
		pnlTable.add(jPanel4, BorderLayout.EAST);
		jPanel4.add(btnUp, null);
		jPanel4.add(btnDown, null);
		scpTable.getViewport().add(tblMain, null);
	}

	/**
	 * With zero or one row there is nothing to route between, so the setting drop-down, table
	 * description and table are hidden and the method returns before any table model is installed.
	 */
	private void initialize() {
		if (rowEntries.size() <= 1) {
			lblTopDescr.setText(NO_POLICY_ROUTING_DESCR);
			cbxPolRoutingSetting.setVisible(false);
			pnlTableDescr.setVisible(false);
			pnlTable.setVisible(false);
			return;
		}

		// Setup the drop down contents.
		String[] values =
			new String[] {
				SETTING_MULTIWAN,
				SETTING_FAILOVER,
				SETTING_SPECIFIC_INTF
		};
		// The model holds Multi-WAN, Failover and Specific Interface; policyRoutingGuiState also
		// has branches for the other setting strings, and they are reached only if those strings
		// appear in this model.
		cbxPolRoutingSetting.setModel(new DefaultComboBoxModel(values));

		// Table viewport colour.
		scpTable.getViewport().setBackground(Color.white);
		// Table settings.
		tblMain.setRowSelectionAllowed(false);
		// Row selection starts off; policyRoutingGuiState turns it on for settings that use
		// ordering, and guiComponentsState reads the flag to decide the buttons.
		tblMain.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblMain.setShowGrid(false);
		tblMain.setIntercellSpacing(new Dimension(0, 0));
		// The model must be set before the column loop below, because the three columns come from
		// the model's column names.
		tblMain.setModel(new MyTableModel());

		// This code makes the table headers have a height of a row.
		JLabel headerRenderer =
			(JLabel) tblMain.getTableHeader().getDefaultRenderer();
		// Header height is set to one row height plus one pixel.
		headerRenderer.setPreferredSize(
			new Dimension(0, tblMain.getRowHeight() + 1));

		// Column 0 gets equal min, max and preferred widths, so it stays 40 pixels wide; the other
		// columns only get a preferred width and can still resize.
		for (int i = 0; i < columnWidths.length; i++) {
			if (i == 0) {
				TableColumn col = tblMain.getColumnModel().getColumn(i);
				col.setPreferredWidth(columnWidths[i]);
				col.setMaxWidth(columnWidths[i]);
				col.setMinWidth(columnWidths[i]);
			} else {
				tblMain.getColumnModel().getColumn(i).setPreferredWidth(
					columnWidths[i]);
			}
		}
		TableColumnModel cm = tblMain.getColumnModel();
		
		// Columns 1 and 2 use the custom renderer so unselected rows look disabled; column 0 keeps
		// the renderer chosen from getColumnClass.
		cm.getColumn(1).setCellRenderer(new MyTableCellRenderer());
		cm.getColumn(2).setCellRenderer(new MyTableCellRenderer());
		
		tblMain.addMouseListener(new MouseAdapter() {
			// toggle a cell if it is a boolean value.
			public void mousePressed(MouseEvent e) 
			{
				JTable table = (JTable) e.getSource();
				Point pnt = e.getPoint();
				int row = table.rowAtPoint(pnt);
				int col = table.columnAtPoint(pnt);
				// Reads the model value under the pointer; only Boolean values, which come from
				// the Select column, are toggled.
				Object value = table.getValueAt(row, col);
				
				if (value != null) {
					if (value instanceof Boolean) {
						// Swap the value of the checkbox.
						Boolean bool = (Boolean) value;
						// The new Boolean goes through setValueAt, which stores it in the RowEntry
						// and fires a cell update, so the renderer then greys or restores that
						// row.
						bool = new Boolean(!bool.booleanValue());
						table.setValueAt(bool, row, col);
						tblMain.repaint();
						tblMain.revalidate();
					}
				}
			}
		});
		
		tblMain.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) 
			{
				try {
					// Double clicks are skipped; single clicks and releases recompute whether Up
					// and Down are enabled after the selection has changed.
					if (e.getClickCount() == 2) {
						return;
					}
					guiComponentsState();

				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
			public void mouseReleased(MouseEvent e) {
				guiComponentsState();
			}
		});
	}

	/**
	 * This class renders the table cells.
	 */
	private class MyTableCellRenderer extends DefaultTableCellRenderer
	{		
		/**
		 * Passes false for hasFocus so the focused cell draws no focus border. It then enables the
		 * label only when the row's entry is selected; for example, a row whose checkbox is
		 * cleared renders its interface label and value as disabled.
		 */
		public Component getTableCellRendererComponent(JTable table, 
			Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			value =
				super.getTableCellRendererComponent(
					table,
					value,
					isSelected,
					false,
					row,
					column);
			
			// Guards against a row index past the end of the list; such a row keeps whatever
			// enabled state was last set.
			if (row < rowEntries.size()) {
				RowEntry entry = (RowEntry)rowEntries.get(row);
				if (entry != null && !entry.selected) {
					this.setEnabled(false);
				} else {
					this.setEnabled(true);
				}
			}
			return this;

		}
	}

	private void populateValues() {
	}
	
	private void syncValues() {
	}
	
	/**
	 * Setting-specific state runs first because it sets the row-selection flag that
	 * guiComponentsState reads.
	 */
	private void initializeState() {
		policyRoutingGuiState();
		guiComponentsState();
		getContentState();
	}	
	
	/**
	 * Enables Up unless the top row is selected, and Down unless the last row is. For example,
	 * with three rows and row 2 selected, Up is on and Down is off.
	 */
	private void guiComponentsState() {
		
		if (!tblMain.getRowSelectionAllowed()) {
			// Table has no selections.
			btnUp.setEnabled(false);
			btnDown.setEnabled(false);
			return;	
		}
		
		int row = tblMain.getSelectedRow();
		if (row == -1) {
			btnUp.setEnabled(false);
			btnDown.setEnabled(false);
		} else {
			boolean ascending = true;
			boolean cellSelected = (row >= 0 && row < rowEntries.size());
			
			// Up enabled.
			boolean upEnabled = true;
			if (row == 0) {
				upEnabled = false;
			}
			btnUp.setEnabled(upEnabled);
			
			// Down enabled.
			boolean downEnabled = true;
			if (row == rowEntries.size() - 1) {
				downEnabled = false;
			}
			btnDown.setEnabled(downEnabled);			
		}
		
	}
	
	/**
	 * Multi-WAN hides both the table and the interface drop-down, and Specific Interface shows
	 * only the drop-down. The other settings show the table and set its description, whether rows
	 * can be selected, and the third column: collapsed to zero width for round robin and failover,
	 * and restored under a Weight or Threshold header for the weighted and threshold settings.
	 */
	private void policyRoutingGuiState() {
		String value = (String)cbxPolRoutingSetting.getSelectedItem();
		if (value == null) {
			return;	
		}
		
		if (value.equals(SETTING_MULTIWAN)) {
			showTable(false);
			showIntfCombo(false);
		} else if (value.equals(SETTING_ROUND_ROBIN)) {
			// Sorting puts rows back in interface-number order, which undoes any earlier Up/Down
			// moves.
			Collections.sort(rowEntries);			
			showTable(true);
			showIntfCombo(false);
			lblTableDescr.setText(TABLE_DESCR_ROUND_ROBIN);
			tblMain.setRowSelectionAllowed(false);
			btnUp.setEnabled(false);
			btnDown.setEnabled(false);
			// Weight value column is disabled.
			int intfColIndex = tblMain.convertColumnIndexToView(2);
    		TableColumn intfColumn = tblMain.getColumnModel().getColumn(intfColIndex);
    		intfColumn.setHeaderValue(COLUMN_WEIGHT);
    		intfColumn.setMinWidth(0);
    		intfColumn.setMaxWidth(0);
    		intfColumn.setPreferredWidth(0);
		} else if (value.equals(SETTING_FAILOVER)) {
			showTable(true);
			showIntfCombo(false);
			lblTableDescr.setText(TABLE_DESCR_FAILOVER);
			tblMain.setRowSelectionAllowed(true);
			btnUp.setEnabled(true);
			btnDown.setEnabled(true);
			// Weight value column is disabled.
			int intfColIndex = tblMain.convertColumnIndexToView(2);
    		TableColumn intfColumn = tblMain.getColumnModel().getColumn(intfColIndex);
    		intfColumn.setHeaderValue(COLUMN_WEIGHT);
    		intfColumn.setMinWidth(0);
    		intfColumn.setMaxWidth(0);
    		intfColumn.setPreferredWidth(0);
		} else if (value.equals(SETTING_WEIGHTED_ROUND_ROBIN)) {
			Collections.sort(rowEntries);
			showTable(true);
			showIntfCombo(false);
			lblTableDescr.setText(TABLE_DESCR_WEIGHTED_ROUND_ROBIN);
			tblMain.setRowSelectionAllowed(false);
			btnUp.setEnabled(false);
			btnDown.setEnabled(false);
			// Weight value column is enabled.
			int intfColIndex = tblMain.convertColumnIndexToView(2);
    		TableColumn intfColumn = tblMain.getColumnModel().getColumn(intfColIndex);
    		intfColumn.setHeaderValue(COLUMN_WEIGHT);
			// A minimum width of 0 marks the column as collapsed; only then is it widened to 70,
			// with a maximum of 100, so an existing width is not reset.
			if (intfColumn.getMinWidth() == 0) {
				intfColumn.setMinWidth(1);
				intfColumn.setMaxWidth(100);
				intfColumn.setPreferredWidth(columnWidths[2]);
			}
		} else if (value.equals(SETTING_THRESHOLD)) {
			showTable(true);
			showIntfCombo(false);
			lblTableDescr.setText(TABLE_DESCR_THRESHOLD);
			tblMain.setRowSelectionAllowed(true);
			btnUp.setEnabled(true);
			btnDown.setEnabled(true);
			// Threshold value column is enabled.
			int intfColIndex = tblMain.convertColumnIndexToView(2);
    		TableColumn intfColumn = tblMain.getColumnModel().getColumn(intfColIndex);
    		intfColumn.setHeaderValue(COLUMN_THRESHOLD);
			if (intfColumn.getMinWidth() == 0) {
				intfColumn.setMinWidth(1);
				intfColumn.setMaxWidth(100);
				intfColumn.setPreferredWidth(columnWidths[2]);
			}
		} else if (value.equals(SETTING_SPECIFIC_INTF)) {
			showTable(false);
			showIntfCombo(true);			
		}
	}
	
	/**
	 * Always returns true; callers therefore never see an invalid state from this panel.
	 */
	public boolean getContentState() {
		return true;
	}
	
	private boolean validateValues() {
		return true;
	}
	
  	void cbxPolRoutingSetting_itemStateChanged(ItemEvent e)
  	{
  		try {
			// A combo change fires one event for the deselected item and one for the selected
			// item; handling only SELECTED applies the new state once.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				policyRoutingGuiState();
				guiComponentsState();
				getContentState();
				// IMPORTANT: rebuild the table.
				tblMain.repaint();
				tblMain.revalidate();				
			}  		
  		} catch (Throwable t) {
  			t.printStackTrace();
  			logger.error(t.getMessage(), t);  			
  		}
  	}

	/**
	 * Moves the selected row up one place by removing it and reinserting it at row - 1. For
	 * example, [A, B, C] with row 2 selected becomes [A, C, B], and the selection moves to row 1
	 * so the same interface stays highlighted.
	 */
	void btnUp_actionPerformed(ActionEvent e)
	{
		try {
			int row = tblMain.getSelectedRow();
			if (row == -1) {
				return;	
			}
			RowEntry entry = (RowEntry)rowEntries.get(row);
			if (entry == null) {
				return;	
			}
			if (row == 0) {
				return;	
			}
			int ascIndex = row - 1;
			synchronized (rowEntries) {
				rowEntries.remove(row);					
				rowEntries.add(ascIndex, entry);					
			}
			tblMain.setRowSelectionInterval(ascIndex, ascIndex);
			// IMPORTANT: rebuild the table.
			tblMain.revalidate();	
			tblMain.repaint();
			guiComponentsState();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Mirror of the Up handler: [A, B, C] with row 0 selected becomes [B, A, C], and the selection
	 * follows to row 1. The last row is left unchanged.
	 */
	void btnDown_actionPerformed(ActionEvent e)
	{
		try {
			int row = tblMain.getSelectedRow();
			if (row == -1) {
				return;	
			}
			RowEntry entry = (RowEntry)rowEntries.get(row);
			if (entry == null) {
				return;	
			}
			if (row == rowEntries.size() - 1) {
				return;	
			}
			int desIndex = row + 1;
			synchronized (rowEntries) {
				rowEntries.remove(row);					
				rowEntries.add(desIndex, entry);					
			}
			tblMain.setRowSelectionInterval(desIndex, desIndex);
			// IMPORTANT: rebuild the table.
			tblMain.revalidate();
			tblMain.repaint();
			guiComponentsState();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Runs later on the event thread and does nothing if the table already has the requested
	 * visibility; the table description is always shown or hidden together with the table.
	 */
	private void showTable(final boolean bValue) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {		
				if (pnlTable.isVisible() == bValue) {
					return;	
				}
				pnlTableDescr.setVisible(bValue);
				pnlTable.setVisible(bValue);
			}
		});
		
	}

	/**
	 * Deferred the same way as showTable, and it also returns early when the interface drop-down
	 * is already in the requested state.
	 */
	private void showIntfCombo(final boolean bValue) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (cbxInterface.isVisible() == bValue) {
					return;	
				}
				cbxInterface.setVisible(bValue);
			}
		});
	}
	
	/**
	 * Has no storage of its own: every call reads rowEntries, so the row count and cell values
	 * follow the list as it is reordered or re-sorted.
	 */
	private class MyTableModel extends AbstractTableModel {
		
		private final String COLUMN_SELECT = "Select";
		private final String COLUMN_INTERFACE = "Interface";
		private final String COLUMN_VALUE = "Weight/Threshold";
		private String[] columnNames = new String[] { COLUMN_SELECT, COLUMN_INTERFACE, COLUMN_VALUE };

		public String getColumnName(int column) {
			// Negative or too-large column indexes return an empty name instead of throwing.
			if (column < 0) return "";
			if (column >= columnNames.length) return "";
			return columnNames[column];
		}
			
		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return rowEntries.size();
		}

		/**
		 * Rows past the end of the list return null. Columns 0, 1 and 2 return the entry's Boolean
		 * selected flag, label and Integer value.
		 */
		public synchronized Object getValueAt(int rowIndex, int columnIndex) {
			if (rowIndex >= rowEntries.size()) {
				return null;
			}
			RowEntry entry = (RowEntry)rowEntries.get(rowIndex);
			// Column 'Select'.
			if (columnIndex == 0) {
				return entry.selected;
			}
			// Column 'Interface'.
			else if (columnIndex == 1) {
				return entry.label;
			}
			// Column 'Weight'/'Threshold'.
			else if (columnIndex == 2) {
				return entry.value;
			}
			return null;
		}

		/**
		 * Only column 0 is written back, as a Boolean; values for any other column are ignored.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			RowEntry entry = (RowEntry)rowEntries.get(rowIndex);
			if (entry == null) {
				return;
			}
			if (columnIndex == 0) {
				entry.selected = (Boolean)aValue;
				fireTableCellUpdated(rowIndex, columnIndex);
			}
		}
		
		/**
		 * The class is taken from row 0's value, so column 0 reports Boolean (drawn as a
		 * checkbox), column 1 String and column 2 Integer.
		 */
		public Class getColumnClass(int columnIndex) {
			return getValueAt(0, columnIndex).getClass();
		}

		/**
		 * Only the value column of a selected row is editable; Select toggling goes through the
		 * mouse listener, not the editor.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			RowEntry entry = (RowEntry)rowEntries.get(rowIndex);
			// The 'weight' column is editable only if the entry is 'selected'.
			if (entry != null && entry.selected && columnIndex == 2) {
				return true;
			}
			return false;
		}
	}
	
		
	/**
	 * One table row per interface. It starts selected with value 1, an empty label and port 0;
	 * initData fills the label and port when a physical interface exists.
	 */
	private static class RowEntry implements Cloneable, Comparable {
		private InterfaceObj intfObj;
		public Boolean selected = new Boolean(true);
		public String label = "";
		public int intfPort = 0;
		public Integer value = new Integer(1);
		
		public RowEntry(InterfaceObj obj) {
			Assert.isTrue(obj != null);
			intfObj = obj;
			initData();
		}
		
		private RowEntry() {}

		/**
		 * The label is the interface number followed by the interface name in parentheses; for
		 * example, interface 2 gives "2 (" plus the name plus ")".
		 */
		private void initData() {
			PhysicalIfObj physicalObj = intfObj.getPhysicalIfObj();
			if (physicalObj != null) {
				intfPort = physicalObj.getIfNum();
				label = physicalObj.getIfNum() + " (" + intfObj.getName() + ")";
			}
		}
		
		/**
		 * Copies field by field; the copy shares the same InterfaceObj and the same Boolean and
		 * Integer objects as the source.
		 */
		public Object clone() {
			RowEntry entry = new RowEntry();
			entry.intfObj = this.intfObj;
			entry.selected = this.selected;
			entry.label = this.label;			
			entry.intfPort = this.intfPort;
			entry.value = this.value;
			return entry;	
		}

		// IMPORTANT: used for sorting rows by interface number.
		public int compareTo(Object o) {
			// Orders rows by ascending intfPort, and equal ports compare as 0. It uses comparisons
			// rather than subtraction to get -1, 0 or 1.
			int position = ((RowEntry)o).intfPort;
			return (intfPort < position) ? -1 : (intfPort == position) ? 0 : 1;
		}
		
		
		
	}
}
