package com.oblato.vpm.ui.config;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

public class NetworkPropPane extends AbstractPropPane {


	private static String nameCantBeBlankOrEmptyMsg;

	private static String nameCantExceedCharsMsg;

	private static String nameConflictsWithIntMsg;

	private static String nameConflictsWithExistingIntGrpMsg;

	private static String enterValidIPMsg;

	private static String ipConflictsWithIntMsg;

	private static Color defForegroundColor;

	public static final String IF_PROP_UNAVAIL;

	private static String COLUMN_IF_TYPE;

	private int licInfs = 4;

	private boolean doneInit = true;

	private int interfaceMode = 2;

	private IPropertyManager propManager;

	

	private DHCPConfigPane dhcpPane;

	private TableListModel intfTblLstMdl;

	/**
	 * Per-index enable flags; setSelectedItem refuses any item whose index is flagged false, so a
	 * disabled entry cannot become the selection.
	 */
	private  class MyComboBoxModel extends DefaultComboBoxModel {
		/**
		 * Keys are the item index as a string; an index with no entry counts as enabled.
		 */
		Hashtable<String, Boolean> statusTable = new Hashtable<String, Boolean>();;

		public MyComboBoxModel(Object[] items) {
			super(items);
		}

		public void clearStatusTable() {
			statusTable.clear();
		}

		public void setStatusAt(boolean flag, int index) {
			statusTable.put(String.valueOf(index), flag);
		}

		public boolean getStatusAt(int index) {
			Boolean result = (Boolean) statusTable.get(String.valueOf(index));
			if (result == null) {
				return true;
			} else {
				return result.booleanValue();
			}
		}

		public void setSelectedItem(Object anItem) {
			// Null is always accepted so the selection can be cleared.
			if (anItem == null) {
				super.setSelectedItem(anItem);
			} else if (getStatusAt(getIndexOf(anItem)) == true) {
				super.setSelectedItem(anItem);
			}
		}
	}

	/**
	 * Renders the cell with an IPTextField so it looks like the editor, with invalid addresses
	 * drawn in red.
	 */
	private static class IPCellRenderer extends DefaultTableCellRenderer {

		IPTextField txfIp = new IPTextField();

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			txfIp.setText(value == null ? "" : value.toString());
			txfIp.setBorder(null);
			if (isSelected) {
				txfIp.setForeground(table.getSelectionForeground());
				txfIp.setBackground(table.getSelectionBackground());
			} else {
				txfIp.setForeground(table.getForeground());
				txfIp.setBackground(table.getBackground());
			}

			if (!txfIp.isValidIp()) {
				txfIp.setForeground(Color.red);
			}

			return txfIp;
		}
	}

	/**
	 * Renders a slash-notation address, or the words DHCP and PPPoE as centered plain text.
	 */
	public static class SlashIpCellRenderer extends DefaultTableCellRenderer {

		IPwithSlashTextField txfSlashIp = new IPwithSlashTextField();

		JTextField vlanIp = new JTextField("");

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			if (null != value
					&& (value.toString().equals("DHCP") || value
							.toString().equals("PPPoE"))) {
				final JTextField txtReturn = new JTextField(value.toString());
				txtReturn.setBorder(null);
				txtReturn.setHorizontalAlignment(SwingConstants.CENTER);
				if (isSelected) {
					txtReturn.setForeground(table.getSelectionForeground());
					txtReturn.setBackground(table.getSelectionBackground());
				} else {
					txtReturn.setForeground(table.getForeground());
					txtReturn.setBackground(table.getBackground());
				}

				// The row type is read only when column 1 is the type column, and that cell must
				// then hold a non-null String.
				if (table instanceof InterfaceTable
						&& table.getColumnName(1).equals(COLUMN_IF_TYPE)) {
					String type = (String) table.getValueAt(row, 1);
					if (!type.equals(NetworkPropPane.IF_PROP_UNAVAIL)
							&& !type.equals(ConfigConst.IF_PROP_DISABLED)) {
						// HA, VLAN, bridge and link-aggregation rows keep their DHCP or PPPoE text
						// but draw it in the disabled color.
						if (type.equals(ConfigConst.IF_PROP_HA)
								|| type.equals(ConfigConst.IF_PROP_VLAN)
								|| type.equals(ConfigConst.IF_PROP_BRIDGE)
								|| type.equals(ConfigConst.IF_PROP_LA)) {
							txtReturn.setForeground(UIManager
									.getColor("Label.disabledForeground"));
						}
					} else {
						txtReturn.setForeground(UIManager.getColor("Label.disabledForeground"));
					}
				}
				return txtReturn;
			} else {
				txfSlashIp.setText(value == null ? "" : value.toString());
				txfSlashIp.setBorder(null);
				if (isSelected) {
					txfSlashIp.setForeground(table.getSelectionForeground());
					txfSlashIp.setBackground(table.getSelectionBackground());
				} else {
					txfSlashIp.setForeground(table.getForeground());
					txfSlashIp.setBackground(table.getBackground());
				}

				if (!txfSlashIp.isValidSlashIp()) {
					txfSlashIp.setForeground(Color.red);
				}
				if (table instanceof InterfaceTable
						&& table.getColumnName(1).equals(COLUMN_IF_TYPE)) {
					String type = (String) table.getValueAt(row, 1);
					if (!type.equals(NetworkPropPane.IF_PROP_UNAVAIL)
							&& !type.equals(ConfigConst.IF_PROP_DISABLED)) {
						// For these row types the address is hidden by returning an empty field
						// painted with the row background.
						if (type.equals(ConfigConst.IF_PROP_HA)
								|| type.equals(ConfigConst.IF_PROP_VLAN)
								|| type.equals(ConfigConst.IF_PROP_LA)
								|| type.equals(ConfigConst.IF_PROP_BRIDGE)) {
							vlanIp.setBorder(null);
							Color bg = isSelected ? table
									.getSelectionBackground() : table
									.getBackground();
							vlanIp.setBackground(bg);
							return vlanIp;
						}
					} else {
						// Unavailable and disabled rows show their address in the disabled color.
						txfSlashIp.setForeground(UIManager
								.getColor("Label.disabledForeground"));
					}
				}
				return txfSlashIp;
			}
		}
	}

	/**
	 * Editor for a plain IP cell; on system tables it also checks the drop-in pair against the
	 * address in column 0.
	 */
	class IPEditor extends AbstractCellEditor implements TableCellEditor {

		private final IPTextField txfIp = new IPTextField();

		private JTable tbl;

		private int row = -1;

		private int col = -1;

		public IPEditor() {
			DocumentListener docListener = new DocumentListener() {

				public void changedUpdate(DocumentEvent e) {
					checkIt();
				}

				public void insertUpdate(DocumentEvent e) {
					checkIt();
				}

				public void removeUpdate(DocumentEvent e) {
					checkIt();
				}

				private void checkIt() {
					// Skips coloring and state refresh while doneInit is false.
					if (!doneInit) {
						return;
					}
					if (!txfIp.isValidIp()) {
						txfIp.setForeground(Color.red);
					} else {
						txfIp.setForeground(defForegroundColor);
					}
					initializeState();
				}
			};
			txfIp.getDocument().addDocumentListener(docListener);
			final FocusListener fl = new FocusListener() {
				public void focusGained(FocusEvent e) {
					return;
				}

				public void focusLost(FocusEvent e) {
					return;
				}
			};
			txfIp.addFocusListener(fl);
		}

		public Component getTableCellEditorComponent(JTable tbl, Object value,
				boolean isSelected, int row, int col) {
			this.tbl = tbl;
			this.row = row;
			this.col = col;
			txfIp.setText(value == null ? "" : value.toString());
			if (null == value) {
				txfIp.setForeground(Color.red);
			} else if (txfIp.isValidIp()) {
				txfIp.setForeground(defForegroundColor);
			} else {
				txfIp.setForeground(Color.red);
			}
			return txfIp;
		}

		public Object getCellEditorValue() {
			return txfIp.getPlainText();
		}

		/**
		 * Every path except mode 2 ends in super.stopCellEditing(), so a failed check shows a
		 * dialog but still ends the edit.
		 */
		public synchronized boolean stopCellEditing() {
			if (tbl instanceof InterfaceTable) {
				if (((InterfaceTable) tbl).isSystem) {
					// In interface mode 2 this returns true without super.stopCellEditing(), so no
					// editingStopped event is fired.
					if (interfaceMode == 2) {
						return true;
					}
					// On a system table column 0 must hold an IPwithSlashTextField, not a String,
					// or this cast fails.
					final IPwithSlashTextField slashIpTxtField = (IPwithSlashTextField) tbl
							.getValueAt(row, 0);
					final String primaryIP = slashIpTxtField.getIP();
					final String primaryMask = slashIpTxtField.getMask();

					final String secendIP = txfIp.getIpStr();

					if (!isValidDropInModeInterface(primaryIP, primaryMask,
							secendIP, false)) {
						return super.stopCellEditing();
					}

					// The DHCP pane is given the primary address only after the drop-in check
					// passes.
					dhcpPane.setPrimaryIP(primaryIP, primaryMask);
				}

			}
			if (!txfIp.isValidIp()) {
				UtilDialog.error(getTopLevelAncestor(), enterValidIPMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return super.stopCellEditing();
			}

			return super.stopCellEditing();
		}
	};

	/**
	 * Editor for address/prefix cells; checks the value and rejects an address already used by
	 * another enabled row.
	 */
	class SlashIpEditor extends AbstractCellEditor implements TableCellEditor {

		private final IPwithSlashTextField txfIp = new IPwithSlashTextField();

		private JTable tbl;

		private int row = -1;

		private int col = -1;

		public SlashIpEditor() {
			DocumentListener docListener = new DocumentListener() {

				public void changedUpdate(DocumentEvent e) {
					checkIt();
				}

				public void insertUpdate(DocumentEvent e) {
					checkIt();
				}

				public void removeUpdate(DocumentEvent e) {
					checkIt();
				}

				private void checkIt() {
					if (!doneInit) {
						return;
					}
					if (!txfIp.isValidSlashIp()) {
						txfIp.setForeground(Color.red);
					} else {
						txfIp.setForeground(defForegroundColor);
					}
					initializeState();
				}
			};
			txfIp.getDocument().addDocumentListener(docListener);
			final FocusListener fl = new FocusListener() {
				public void focusGained(final FocusEvent e) {
					// Refreshes the list model whenever editing starts so it matches the table.
					intfTblLstMdl.updateContents();
					return;
				}

				public void focusLost(final FocusEvent e) {
					return;
				}
			};
			txfIp.addFocusListener(fl);
		}

		public Component getTableCellEditorComponent(JTable tbl, Object value,
				boolean isSelected, int row, int col) {
			this.tbl = tbl;
			this.row = row;
			this.col = col;
			txfIp.setText(value == null ? "" : value.toString());
			if (null == value) {
				txfIp.setForeground(Color.red);
			} else if (txfIp.isValidSlashIp()) {
				txfIp.setForeground(defForegroundColor);
			} else {
				txfIp.setForeground(Color.red);
			}
			return txfIp;
		}

		public Object getCellEditorValue() {
			return txfIp.getPlainText();
		}

		public synchronized boolean stopCellEditing() {
			if (tbl instanceof InterfaceTable) {
				if (((InterfaceTable) tbl).isSystem) {
					if (interfaceMode == 2) {
						return true;
					}
					final String primaryIP = txfIp.getIP();
					final String primaryMask = txfIp.getMask();

					// On a system table column 1 must hold an IPTextField carrying the secondary
					// address.
					final IPTextField ipTxtField = (IPTextField) tbl.getValueAt(
							row, 1);
					final String secondIP = ipTxtField.getIpStr();

					if (!isValidDropInModeInterface(primaryIP, primaryMask,
							secondIP, false)) {
						return super.stopCellEditing();
					}

					dhcpPane.setPrimaryIP(primaryIP, primaryMask);
				}
			}

			String ip = IpHelper.toSlashIP(txfIp.getIP(), txfIp.getMask());
			boolean is31or32PrefixSubnet = IpHelper.is31or32PrefixSubnet(ip);

			// An address that IpHelper.isNetwork flags is refused unless the prefix is /31 or /32.
			if (txfIp.isValidSlashIp()
					&& (is31or32PrefixSubnet || !IpHelper.isNetwork(ip))) {
				// The duplicate check runs only when this row's type is not disabled.
				if (tbl instanceof InterfaceTable
						&& tbl.getColumnName(1).equals(COLUMN_IF_TYPE)
						&& !((String) tbl.getValueAt(row, 1))
								.equals(ConfigConst.IF_PROP_DISABLED)) {
					int conflictInt = -1;
					// Only the first licInfs rows are scanned, four by default, and the edited row
					// is skipped.
					for (int i = 0; i < licInfs; i++) {
						if (i == row) {
							continue;
						}
						Object obj = tbl.getValueAt(i, col);
						if (obj instanceof IPwithSlashTextField
								&& (((IPwithSlashTextField) obj).getIP()
										.equals(txfIp.getIP()))) {
							final Object intf = tbl.getValueAt(i, 1);
							if (tbl.getColumnName(1).equals(COLUMN_IF_TYPE)
									&& !ConfigConst.IF_PROP_DISABLED
											.equals(intf)) {
								conflictInt = i;
								break;
							}
						}
					}
					if (conflictInt >= 0) {
						// The message gets the zero-based row index of the first conflicting row.
						Object[] args = { conflictInt };
						UtilDialog.error(getTopLevelAncestor(),
								MessageFormat.format(ipConflictsWithIntMsg,
										args),
								ConfigConst.GENERIC_DIALOG_TITLE);
						return super.stopCellEditing();
					}
				}

				intfTblLstMdl.updateContents();

				return super.stopCellEditing();
			} else {
				UtilDialog.error(getTopLevelAncestor(), enterValidIPMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return super.stopCellEditing();
			}
		}
	};

	/**
	 * Name editor; unlike the address editors, it returns false on each error, so the editor stays
	 * open until the name is fixed.
	 */
	class NameCellEditor extends AbstractCellEditor implements TableCellEditor {

		private final JTextField txtName = new JTextField();

		private JTable tbl;

		private int row, col;

		public NameCellEditor() {
			DocumentListener docListener = new DocumentListener() {

				public void changedUpdate(DocumentEvent e) {
					checkIt();
				}

				public void insertUpdate(DocumentEvent e) {
					checkIt();
				}

				public void removeUpdate(DocumentEvent e) {
					checkIt();
				}

				private void checkIt() {
					if (!doneInit) {
						return;
					}
					if (txtName.getText().trim().equals("")) {
						txtName.setForeground(Color.red);
					} else {
						txtName.setForeground(defForegroundColor);
					}
					initializeState();
				}
			};
			txtName.getDocument().addDocumentListener(docListener);

			final FocusListener flListener = new FocusListener() {
				public void focusGained(FocusEvent e) {
					intfTblLstMdl.updateContents();
					return;
				}

				public void focusLost(FocusEvent e) {
					return;
				}
			};

			txtName.addFocusListener(flListener);
		}

		public Component getTableCellEditorComponent(JTable tbl, Object value,
				boolean isSelected, int row, int col) {
			this.tbl = tbl;
			this.row = row;
			this.col = col;
			if (value != null) {
				txtName.setText(value.toString());
			} else {
				txtName.setText("");
			}
			return txtName;
		}

		public Object getCellEditorValue() {
			return txtName.getText();
		}

		/**
		 * Checks run in order: blank, bad characters, length, duplicate row, existing interface
		 * object; the first failure wins.
		 */
		public boolean stopCellEditing() {
			final String ifName = txtName.getText().trim();
			if (ifName.equals("")) {
				UtilDialog.error(getTopLevelAncestor(),
						nameCantBeBlankOrEmptyMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			String errorMsg = ConfigUtils.invalidCharsInName(ifName);
			if (errorMsg != null) {
				UtilDialog.error(getTopLevelAncestor(), errorMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			// At most 42 characters after trimming; a 43-character name is rejected.
			if (ifName.length() > 42) {
				Object[] args = { 42 };
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(
						nameCantExceedCharsMsg, args),
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			if (tbl instanceof InterfaceTable) {
				int conflictInt = -1;
				for (int i = 0; i < licInfs; i++) {
					if (i == row) {
						continue;
					}
					Object obj = tbl.getValueAt(i, col);
					// Comparison is exact and case-sensitive on trimmed text, so "Ext" and "ext"
					// do not conflict.
					if (obj instanceof String
							&& (((String) obj).equals(txtName.getText().trim()))) {
						conflictInt = i;
						break;
					}
				}

				if (conflictInt >= 0) {
					Object[] args = { conflictInt };
					UtilDialog.error(getTopLevelAncestor(),
							MessageFormat
									.format(nameConflictsWithIntMsg, args),
							ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
				InterfaceObj[] interfaceobjs = (InterfaceObj[]) propManager
						.getPropList("interface");
				for (int i = 0; i < interfaceobjs.length; i++) {
					InterfaceObj ifObj = interfaceobjs[i];
					// Interface objects that have a physical wireless interface object are left
					// out of this name check.
					if (null == ifObj.getPhysicalWirelessInterfaceObj()
							&& ifObj.getName().equals(txtName.getText().trim())) {
						UtilDialog.error(getTopLevelAncestor(),
								nameConflictsWithExistingIntGrpMsg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
			}
			intfTblLstMdl.updateContents();
			// The trimmed name is written to the cell before the edit ends, which needs tbl set by
			// getTableCellEditorComponent.
			tbl.setValueAt(txtName.getText().trim(), row, col);
			return super.stopCellEditing();
		}
	};
}
