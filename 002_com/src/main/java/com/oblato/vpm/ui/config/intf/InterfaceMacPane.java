/*
 * A Swing property pane that edits the MAC access-control list of a network interface: a checkbox
 * that turns MAC restriction on or off, and a table of allowed MAC bindings with Add, Edit and
 * Delete actions. setValues clones the given InterfaceObj and fills the table from its physical
 * interface's bindings. Edits touch only the table and checkbox until ok() validates them, writes
 * them into the clone through syncValues and copies the clone's content into the original. Each
 * table row carries its binding object in a third model column that hideColumns removes from view.
 * The static initializer assigns default strings, then lets resource lookups override them, and
 * only then builds the column headers and tooltips.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.table.NoFocusEnableTableCellRenderer;
import com.oblato.vpm.ui.util.table.SortableTableCellRenderer;
import com.oblato.vpm.ui.util.table.SortableTableHeaderListener;
import com.oblato.vpm.ui.util.table.SortableTableModel;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class InterfaceMacPane extends AbstractPropPane {
	static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(InterfaceMacPane.class);

	// localized strings
	private static String macInfo;
	private static String addBtn;
	private static String addBtnTooltip;
	private static String editBtn;
	private static String editBtnTooltip;
	private static String delBtn;
	private static String delBtnTooltip;
	private static String macAddr;
	private static String macAddrTooltip;
	private static String macName;
	private static String macNameTooltip;
	private static String delMacMsg;
	private static String confirmDialogTitle;
	private static String newDialogTitle;
	private static String editDialogTitle;
	private static String macConfigMsg;
	private static String macAclOnLbl;
	private static String macAclEmptyMsg;

	private static final int MAC_ADDR_COL_INDEX = 0;
	private static final int MAC_NAME_COL_INDEX = 1;
	private static final int OBJECT_COL_INDEX = 2;
	private static final String[] COLUMN_NAMES;
	private static final String[] TOOLTIPS;
	/**
	 * isCellEditable returns false for every column index it can receive, so cells are never
	 * edited in place; rows change only through the binding dialog or Delete.
	 */
	private final boolean[] editableCols = { false, false, false, false };
	/**
	 * The hidden object column gets zero width.
	 */
	private static int[] COLUMN_WIDTH;

	// model
	private InterfaceObj originalObj;
	/**
	 * Working copy built by setValues; the original is changed only when ok() succeeds.
	 */
	private InterfaceObj clonedObj;

	// GUI components

	private JCheckBox macAclOn;
	private JTextArea greetings;
	private TableWithActionsPanel macTablePanel;
	private SortableTableModel macTableModel;

	static {
		// resourceDefaults must run first so that any key missing from the resources keeps its
		// default text. If either call throws, the error is logged and the arrays below are still
		// built from whatever strings were assigned.
		try {
			resourceDefaults();
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}

		// Entry order must match MAC_ADDR_COL_INDEX, MAC_NAME_COL_INDEX and OBJECT_COL_INDEX.
		COLUMN_NAMES = new String[] { macAddr, macName, " " };
		TOOLTIPS = new String[] { macAddrTooltip, macNameTooltip, null };
		COLUMN_WIDTH = new int[] { 100, 80, 0 };

	}

	public InterfaceMacPane(InterfaceObj obj) {
		// createContents must come before setValues, which uses macTablePanel and macAclOn. A
		// failure is logged and leaves the pane partly built.
		try {
			createContents();
			setValues(obj);
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);

		}
	}

	public void setGUIEnabled(boolean enable) {
		// Only the table becomes view-only; the restriction checkbox is left as it is.
		macTablePanel.setViewOnly(!enable);
	}

	public void setValues(InterfaceObj obj) {
		// A null object leaves the previous contents and working copy in place.
		if (obj == null) {
			return;
		}
		originalObj = obj;
		clonedObj = (InterfaceObj) originalObj.clone();

		PhysicalIfObj _physicalIfObj = clonedObj.getPhysicalIfObj();
		if (_physicalIfObj != null) {
			PhysicalIfObj.MacAclBind[] macAclBindLst = _physicalIfObj.getMacAclBinds();
			// One row per binding, each sized to the three columns; for example, two bindings give
			// a 2 x 3 array whose third cell holds the binding itself.
			Object[][] data = new Object[macAclBindLst.length][COLUMN_NAMES.length];
			for (int i = 0; i < macAclBindLst.length; i++) {
				PhysicalIfObj.MacAclBind macBind = macAclBindLst[i];
				data[i][MAC_NAME_COL_INDEX] = macBind.getName();
				data[i][MAC_ADDR_COL_INDEX] = macBind.getMAC();
				data[i][OBJECT_COL_INDEX] = macBind;
			}
			macTablePanel.setData(data);
		} else {
			// With no physical interface the table is cleared, and the checkbox below is
			// unchecked.
			macTablePanel.setData(null);
		}
		// hideColumns acts only while the object column is still in view, so calling it again
		// after setData does no harm.
		hideColumns();
		boolean restrict = _physicalIfObj != null && _physicalIfObj.getRestrictTrafficByMAC();
		macAclOn.setSelected(restrict);
		macTablePanel.setEnabled(restrict);
	}

	/**
	 * Replaces the interface's bindings wholesale: it clears them, then adds the binding objects
	 * from the hidden column in table row order. It does nothing if the object or its physical
	 * interface is null.
	 */
	public void syncValues(InterfaceObj obj) {
		if (obj == null) {
			return;
		}
		PhysicalIfObj physicalInterface = obj.getPhysicalIfObj();
		if (physicalInterface == null) {
			return;
		}
		physicalInterface.setRestrictTrafficByMAC(macAclOn.isSelected());
		physicalInterface.clearMacAclBinds();
		Object[][] data = macTablePanel.getData();
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				physicalInterface.addMacAclBind((PhysicalIfObj.MacAclBind) data[i][OBJECT_COL_INDEX]);
			}
		}
	}

	/**
	 * Returns null when the values are acceptable. The only error is restriction switched on with
	 * an empty table; an empty list with restriction off passes.
	 */
	public String hasValidValues() {
		String errMsg = null;
		if (macAclOn.isSelected()) {
			Object[][] data = macTablePanel.getData();
			if (data == null || data.length == 0) {
				errMsg = macAclEmptyMsg;
			}
		}
		return errMsg;
	}

	/**
	 * Returns 0 on success and 1 after showing the validation error; on failure nothing is written
	 * to either object.
	 */
	public int ok() {
		int retCod = 0;
		String errMsg = hasValidValues();
		if (errMsg != null) {
			UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			retCod = 1;
		} else {
			syncValues(clonedObj);
			clonedObj.copyContentTo(originalObj);
		}
		return retCod;
	}

	private void createContents() {
		// Each row describes one action entry: the component, its command, a slot left null in
		// every row, the tooltip and the listener.
		Object[][] actions = new Object[4][5];
		int index = 0;
		actions[index][0] = new JButton(addBtn);
		actions[index][1] = TableWithActionsPanel.ADD_CMD;
		actions[index][2] = null;
		actions[index][3] = addBtnTooltip;
		actions[index][4] = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				addOrModifyMac(true);
			}
		};
		index++;
		actions[index][0] = new JButton(editBtn);
		actions[index][1] = TableWithActionsPanel.EDIT_CMD;
		actions[index][2] = null;
		actions[index][3] = editBtnTooltip;
		actions[index][4] = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				addOrModifyMac(false);
			}
		};
		index++;
		// A 10 x 10 spacer between Edit and Delete, with no command or listener.
		actions[index][0] = Box.createRigidArea(new Dimension(10, 10));
		actions[index][1] = null;
		actions[index][2] = null;
		actions[index][3] = null;
		actions[index][4] = null;
		index++;
		actions[index][0] = new JButton(delBtn);
		actions[index][1] = TableWithActionsPanel.DEL_CMD;
		actions[index][2] = null;
		actions[index][3] = delBtnTooltip;
		actions[index][4] = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				deleteMac();
			}
		};
		// default row
		Object[] defaultRow = new Object[COLUMN_NAMES.length];
		defaultRow[0] = new Integer(0);
		defaultRow[1] = "";
		defaultRow[2] = null;
		// The model's isCellEditable is driven by editableCols.
		macTableModel = new SortableTableModel(COLUMN_NAMES, 0) {
			public boolean isCellEditable(int row, int column) {
				return editableCols[column];
			}
		};
		macTablePanel = new TableWithActionsPanel(macTableModel, defaultRow, COLUMN_NAMES, editableCols,
				COLUMN_WIDTH, TOOLTIPS, null, actions, 0, -1, 0, true);
		JTable table = macTablePanel.getTable();
		// Rows are made 3 pixels taller than the table default.
		table.setRowHeight(table.getRowHeight() + 3);
		table.setDefaultRenderer(String.class, new NoFocusEnableTableCellRenderer());

		JTableHeader header = table.getTableHeader();
		SortableTableCellRenderer tableCellRenderer = new SortableTableCellRenderer();
		header.setDefaultRenderer(tableCellRenderer);
		// The header renderer and the header listener share one SortableTableCellRenderer
		// instance.
		header.addMouseListener(new SortableTableHeaderListener(header, tableCellRenderer));
		// The object column is hidden as soon as the table exists, before any data is set.
		hideColumns();
		greetings = new JTextArea(macInfo, 2, 40);
		greetings.setLineWrap(true);
		greetings.setWrapStyleWord(true);
		greetings.setEditable(false);
		// Read-only wrapped text that takes the pane's background color.
		greetings.setBackground(this.getBackground());
		macAclOn = new JCheckBox(macAclOnLbl);
		macAclOn.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
				// Only enables or disables the table right away; the checkbox state reaches the
				// model in syncValues during ok().
				macTablePanel.setEnabled(macAclOn.isSelected());
			}
		});
		JPanel topPane = new JPanel(new BorderLayout(5, 5));
		topPane.add(greetings, BorderLayout.CENTER);
		topPane.add(macAclOn, BorderLayout.SOUTH);
		setLayout(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(topPane, BorderLayout.NORTH);
		add(macTablePanel, BorderLayout.CENTER);
	}

	/**
	 * The model keeps three columns, while the view starts with the same three. The object
	 * column's model index is converted to its view position before removal, and once it is gone
	 * the counts differ (2 against 3), so later calls do nothing.
	 */
	private void hideColumns() {
		TableColumnModel columnModel = macTablePanel.getTable().getColumnModel();
		if (columnModel.getColumnCount() == macTableModel.getColumnCount()) {
			// remove object column
			columnModel.removeColumn(
					columnModel.getColumn(macTablePanel.getTable().convertColumnIndexToView(OBJECT_COL_INDEX)));
		}
	}

	private void deleteMac() {
		// With no row selected, Delete does nothing.
		int rowno = macTablePanel.getTable().getSelectedRow();
		if (rowno == -1) {
			return;
		}
		String mac = macTableModel.getValueAt(rowno, MAC_ADDR_COL_INDEX).toString();
		// The MAC text is supplied as argument {0} to MessageFormat for delMacMsg.
		int option = JOptionPane.showConfirmDialog(this, MessageFormat.format(delMacMsg, mac), confirmDialogTitle,
				JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION) {
			macTableModel.removeRow(rowno);
			// The removal is reported to the panel as a CHANGE_CMD event.
			macTablePanel.dataChanged(new javax.swing.event.ChangeEvent(TableWithActionsPanel.CHANGE_CMD));
		}
	}

	// call MacAclBindingDialog to add/modify a Mac address
	private void addOrModifyMac(boolean add) {
		PhysicalIfObj.MacAclBind bindedMac = null;
		int rowno = -1;
		// In edit mode a row must be selected; its binding object from the hidden column is handed
		// to the dialog. In add mode the binding stays null and rowno stays -1.
		if (!add) {
			rowno = macTablePanel.getTable().getSelectedRow();
			if (rowno == -1) {
				return;
			}
			bindedMac = (PhysicalIfObj.MacAclBind) macTableModel.getValueAt(rowno, OBJECT_COL_INDEX);
		}
		// Every binding currently in the table, the one being edited included, is passed to the
		// dialog along with that binding.
		ArrayList distinctMacLst = new ArrayList();
		Object[][] data = macTablePanel.getData();
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				distinctMacLst.add((PhysicalIfObj.MacAclBind) data[i][OBJECT_COL_INDEX]);
			}
		}
		MacAclBindingDialog macAclBindingDialog = null;
		Container window = this.getTopLevelAncestor();
		// The dialog's owner is the pane's top-level window, used as a Dialog when it is one and
		// otherwise cast to Frame.
		if (window instanceof Dialog) {
			macAclBindingDialog = new MacAclBindingDialog((Dialog) window, newDialogTitle, macConfigMsg, true);
		} else {
			macAclBindingDialog = new MacAclBindingDialog((Frame) window, newDialogTitle, macConfigMsg, true);
		}
		// The dialog is constructed with the add title, then retitled here for edit mode.
		if (add) {
			macAclBindingDialog.setTitle(newDialogTitle);
		} else {
			macAclBindingDialog.setTitle(editDialogTitle);
		}
		// A view-only pane opens the dialog view-only too.
		macAclBindingDialog.setViewOnly(this.isViewOnly());
		macAclBindingDialog.setValues(bindedMac, distinctMacLst);
		macAclBindingDialog.pack();
		macAclBindingDialog.snapToOffCenter(window);
		macAclBindingDialog.setVisible(true);
		// The return code is read after setVisible returns. 0 takes the dialog's user object as
		// the result, and any other code leaves the table unchanged.
		if (0 == macAclBindingDialog.getReturnCode()) {
			PhysicalIfObj.MacAclBind updatedMacAclBind = (PhysicalIfObj.MacAclBind) macAclBindingDialog.getUserObject();
			Object[] newRow = new Object[COLUMN_NAMES.length];
			newRow[MAC_NAME_COL_INDEX] = updatedMacAclBind.getName();
			newRow[MAC_ADDR_COL_INDEX] = updatedMacAclBind.getMAC();
			newRow[OBJECT_COL_INDEX] = updatedMacAclBind;
			// A rowno of -1 arises only in add mode and appends a row; in edit mode all three
			// cells of the selected row are overwritten in place.
			if (rowno == -1) {
				macTableModel.addRow(newRow);
			} else {
				for (int i = 0; i < newRow.length; i++) {
					macTableModel.setValueAt(newRow[i], rowno, i);
				}
			}
			macTablePanel.dataChanged(new javax.swing.event.ChangeEvent(TableWithActionsPanel.CHANGE_CMD));
		}
	}

	private static void resourceDefaults() {
		// swing buttons
		addBtn = "Add...";
		addBtnTooltip = "Add a new MAC Address";
		editBtn = "Edit...";
		editBtnTooltip = "Modify the MAC ACL configuration";
		delBtn = "Delete...";
		delBtnTooltip = "Delete a MAC ACL configuration";

		// mac acl table and binding dialog
		macConfigMsg = "";
		macAddr = "MAC address";
		macAddrTooltip = "MAC address";
		macName = "Name";
		macNameTooltip = "Name for the specified device (Optional)";

		// dialog titles and messages
		delMacMsg = "Do you want to delete this MAC address entry?";
		confirmDialogTitle = "Delete";
		newDialogTitle = "Add a MAC Address";
		editDialogTitle = "Edit a MAC Address";
		macInfo = "Select this check box to restrict which devices can send/receive traffic through this network interface. You must add a MAC address for each device you want to allow.";
		macAclOnLbl = "Restrict access by MAC address";
		macAclEmptyMsg = "Please enter at least one MAC address to the Access Control list.";
	}

	/**
	 * Each key replaces its default only when the lookup returns non-null. All lookups share one
	 * try block, so an exception partway through leaves the remaining strings at their defaults.
	 */
	private static void initLocalization() {
		try {
			String val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceMacPane.ui.addBtn");
			if (val != null) {
				addBtn = val;
			}
			val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceMacPane.ui.addBtn.tooltip");
			if (val != null) {
				addBtnTooltip = val;
			}
			val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceMacPane.ui.editBtn");
			if (val != null) {
				editBtn = val;
			}
			val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceMacPane.ui.editBtn.tooltip");
			if (val != null) {
				editBtnTooltip = val;
			}
			val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceMacPane.ui.delBtn");
			if (val != null) {
				delBtn = val;
			}
			val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceMacPane.ui.delBtn.tooltip");
			if (val != null) {
				delBtnTooltip = val;
			}
			val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceMacPane.msg.macAclEmptyMsg");
			if (val != null) {
				macAclEmptyMsg = val;
			}
			val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceMacPane.ui.macInfo");
			if (val != null) {
				macInfo = val;
			}

			val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceMacPane.ui.macAddr");
			if (val != null) {
				macAddr = val;
			}
			val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceMacPane.ui.macAddr.tooltip");
			if (val != null) {
				macAddrTooltip = val;
			}
			val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceMacPane.ui.macName");
			if (val != null) {
				macName = val;
			}
			val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceMacPane.ui.macName.tooltip");
			if (val != null) {
				macNameTooltip = val;
			}
			val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceMacPane.ui.delMacMsg");
			if (val != null) {
				delMacMsg = val;
			}
			val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceMacPane.ui.confirmDialogTitle");
			if (val != null) {
				confirmDialogTitle = val;
			}
			val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceMacPane.ui.newDialogTitle");
			if (val != null) {
				newDialogTitle = val;
			}
			val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceMacPane.ui.editDialogTitle");
			if (val != null) {
				editDialogTitle = val;
			}
			val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceMacPane.ui.macConfigMsg");
			if (val != null) {
				macConfigMsg = val;
			}
			val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceMacPane.ui.macAclOnLbl");
			if (val != null) {
				macAclOnLbl = val;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
