package com.oblato.vpm.ui.config;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class NetworkPropPane extends AbstractPropPane {

    public static final String[] ITF_TYPE_ALL_LIST;
    public static final String IF_PROP_UNAVAIL;

    private static String COLUMN_IF_NUM;
    private static String COLUMN_IF_TYPE;
    private static String COLUMN_IF_NAME;
    private static String COLUMN_IF_IP;
    private static String COLUMN_IF_IP6;
    private static String COLUMN_IF_NIC_CONFIG;
    private static String COLUMN_IF_GATEWAY;
    private int licInfs = 4; // LIC Interfaces;
    private int interfaceMode = 2;

    // Table entry list for the two tables
    private java.util.ArrayList sysInterfaceTableEntryList;
    private java.util.ArrayList<InterfaceTableEntry> interfaceTableEntryList;

    private static class IPCellRenderer extends DefaultTableCellRenderer {

        IPTextField txfIp;

        IPCellRenderer() {
            txfIp = new IPTextField();
        }

        @Override
        public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focused, int row, int col) {

            super.getTableCellRendererComponent(t, value, selected, focused, row, col);
            txfIp.setText(value == null ? "" : value.toString());
            txfIp.setBorder(null);

            if (selected) {
                txfIp.setForeground(t.getSelectionForeground());
                txfIp.setBackground(t.getSelectionBackground());
            } else {
                txfIp.setForeground(t.getForeground());
                txfIp.setBackground(t.getBackground());
            }

            // This runs after the selection colours are applied, so an invalid address shows red
            // even in a selected row.
            if (!txfIp.isValidIp()) {
                txfIp.setForeground(Color.red);
            }

            // The IP text field itself is returned as the cell component, not the label set up by
            // the super call.
            return txfIp;
        }
    }

    private class InterfaceTableModel extends AbstractTableModel {

        private final InterfaceTable table; // current JTable
        private final int MIN_ROWS = 0; // Minimum number of rows in table

        private final String[] columnNames; //Column Names from translations
        private final ArrayList infTblEntryList; //List of interface table entries

        /**
         * Constructor for the interface table model
         *
         * @param table JTable object for this model
         * @param columnNames Array of Columns to display
         * @param list ArrayList of interface Table entries
         */
        public InterfaceTableModel(InterfaceTable table, String[] columnNames, ArrayList list) {
            this.table = table;
            this.columnNames = columnNames;
            this.infTblEntryList = list;
        }

        /**
         * Get the Column Name String from the Column Name array
         *
         * @param col Column Index
         * @return String column name
         */
        @Override
        public String getColumnName(int col) {
            return columnNames[col].toString();
        }

        /**
         * Overridden method of the abstract method to obtain the rows count.
         *
         * @return int total rows on table
         */
        @Override
        public int getRowCount() {
            return Math.max(MIN_ROWS, infTblEntryList.size());
        }

        /**
         * Returns number of columns of the interface table
         *
         * @return int number of columns
         */
        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * Returns Value Obj of a Specific row and column
         *
         * @param row selected row
         * @param column selected column
         * @return Object value to display
         */
        @Override
        public synchronized Object getValueAt(int row, int column) {

            // Corner case
            // If the row index is greater than the list size return null for the value
            if (row >= infTblEntryList.size()) {
                return null;
            }

            // Corner case
            // If the column index is greater than the columnNames array size return null
            if (column >= columnNames.length) {
                return null;
            }

            // Rows at or beyond the licensed interface count that hold a physical
            // interface show the type as unavailable
            InterfaceTableEntry curInterfaceTableEntry = (InterfaceTableEntry) infTblEntryList.get(row);
            if (columnNames[column].equals(NetworkPropPane.COLUMN_IF_NUM)) {
                return curInterfaceTableEntry.getIfNumDispName();
            } else if (columnNames[column].equals(COLUMN_IF_TYPE)) {
                // A row at or past licInfs that holds a physical interface shows IF_PROP_UNAVAIL
                // in place of its real type.
                if (row >= licInfs && curInterfaceTableEntry.getObj().getPhysicalIfObj() != null) {
                    return IF_PROP_UNAVAIL;
                }
                return curInterfaceTableEntry.getProperty();
            } else if (columnNames[column].equals(NetworkPropPane.COLUMN_IF_NAME)) {
                return curInterfaceTableEntry.getName();
            } else if (columnNames[column].equals(NetworkPropPane.COLUMN_IF_IP)) {
                // An HA interface shows an empty IP cell.
                if (ConfigConst.IF_PROP_HA.equals(curInterfaceTableEntry.getProperty())) {
                    return "";
                } else {
                    return curInterfaceTableEntry.getSlashIP();
                }
            } else if (columnNames[column].equals(COLUMN_IF_IP6)) {
                return curInterfaceTableEntry.getIPv6Addrs();
            } else if (columnNames[column].equals(NetworkPropPane.COLUMN_IF_NIC_CONFIG)) {
            	return curInterfaceTableEntry.getNicConfig();
            } else if (columnNames[column].equals(NetworkPropPane.COLUMN_IF_GATEWAY)) {
            	return curInterfaceTableEntry.getGateway();
            }

            return null;

        }

        /**
         * Method to handle the value change of the table
         *
         * @param value Object New Value
         * @param row selected Row
         * @param column selected Column
         */
        @Override
        public synchronized void setValueAt(Object value, int row, int column) {

            // Corner case
            // If the row index is greater than the list size ignore the value
            if (row >= infTblEntryList.size()) {
                return;
            }

            // Corner case
            // If the column index is greater than the columnNames array size ignore the value
            if (column >= columnNames.length) {
                return;
            }

            // Corner Case
            if (null == value) {
                return;
            }

            // Writes go through the same rule as user edits, so a call on a read-only cell is
            // ignored.
            if (!isCellEditable(row, column)) {
                return;
            }

            InterfaceTableEntry curInterfaceTableEntry = (InterfaceTableEntry) infTblEntryList.get(row);
            InterfaceObj interfaceObj = curInterfaceTableEntry.getObj();

            /* use IPhysicalWirelessInterface for both physical interface and and wireless interface */
            IPhysicalWirelessInterface physicalWirelessInterfaceObj = interfaceObj.getPhysicalWirelessInterfaceObj();

            // The cell value is a display string from ITF_TYPE_ALL_LIST. Entries 0, 1, 2, 3 and 5
            // are mapped to their ConfigConst property, and any other string is kept as it is.
            if (columnNames[column].equals(COLUMN_IF_TYPE)) {
                String IfType = value.toString();
                if (IfType.equals(ITF_TYPE_ALL_LIST[0])) {
                    IfType = ConfigConst.IF_PROP_TRUSTED;
                } else if (IfType.equals(ITF_TYPE_ALL_LIST[1])) {
                    IfType = ConfigConst.IF_PROP_EXTERNAL;
                } else if (IfType.equals(ITF_TYPE_ALL_LIST[2])) {
                    IfType = ConfigConst.IF_PROP_OPTIONAL;
                } else if (IfType.equals(ITF_TYPE_ALL_LIST[5])) {
                    IfType = ConfigConst.IF_PROP_CUSTOM;
                } else if (IfType.equals(ITF_TYPE_ALL_LIST[3])) {
                    IfType = ConfigConst.IF_PROP_HA;
                }

                // Entry 4 only disables the interface and leaves its stored property untouched.
                // Every other choice re-enables the interface before setting the property.
                if (IfType.equals(ITF_TYPE_ALL_LIST[4])) {
                    physicalWirelessInterfaceObj.setEnabled(false);
                } else {
                    physicalWirelessInterfaceObj.setEnabled(true);
                    physicalWirelessInterfaceObj.setIfProp(IfType);
                }

            } else if (columnNames[column].equals(COLUMN_IF_NAME)) {
                interfaceObj.setName(value.toString());
            } else if (columnNames[column].equals(COLUMN_IF_IP)) {

                IPwithSlashTextField tField = new IPwithSlashTextField(value.toString());
                String slashIp = IpHelper.toSlashIP(tField.getIP(), tField.getMask());

                // The network-address check is skipped for /31 and /32 prefixes, so such an
                // address is accepted. Other prefixes reject an address that is the network
                // address itself.
                boolean is31or32PrefixSubnet = IpHelper.is31or32PrefixSubnet(slashIp);
                // A rejected address changes nothing: focus goes back to the table and no update
                // event is fired.
                if (!tField.isValidSlashIp() || (!is31or32PrefixSubnet && IpHelper.isNetwork(slashIp))) {
                    this.table.requestFocus();
                    return;
                } else {
                    physicalWirelessInterfaceObj.setIP(tField.getIP());
                    physicalWirelessInterfaceObj.setNetmask(tField.getMask());
                }
            } else if (columnNames[column].equals(COLUMN_IF_GATEWAY)) {
            	IPTextField txfgw = new IPTextField(value.toString());
            	if (!txfgw.isValidIp()) {
            		this.table.requestFocus();
            		return;
            	} else {
                    // The old gateway is read before it is overwritten so the related hosts can be
                    // moved from the old value to the new one.
                    String oldgw = physicalWirelessInterfaceObj.getGateway();
            		physicalWirelessInterfaceObj.setGateway(txfgw.getIpStr());

                	// automatically update only system mode for the change of gateway
            		if (table.isSystem() && isValidDropInModeInterface(physicalWirelessInterfaceObj.getIP(),
                                        physicalWirelessInterfaceObj.getNetmask(), txfgw.getIpStr(), false)) {
            			addGatewayToRelatedHosts(oldgw, txfgw.getIpStr());
            		}
            	}
            }


            // Repaint the edited row first, then report the changed content state to the pane.
            fireTableRowsUpdated(row, row);

            // We have modified a value so update ContentPane
            fireContentStatus(getContentState());
        }

        /**
         * Returns state of table cell
         *
         * @param row selected
         * @param column Selected
         * @return boolean cell state
         */
        @Override
        public boolean isCellEditable(int row, int column) {
            // rows beyond the licensed interfaces are read-only
            if (row >= licInfs) {
                return false;
            }
            if (table.isSystem) {
                return true;
            }

            return false;
        }

        /**
         * Returns the Cell Class of the table at a given column
         *
         * @param col selected column
         * @return Class returns the class of the column in the table model
         */
        @Override
        public Class getColumnClass(int col) {

            Object obj = null;

            // The class is taken from row 0. With an empty list getValueAt returns null, so this
            // returns null as well.
            obj = getValueAt(0, col);

            if (obj == null) {
                return null;
            }

            return obj.getClass();
        }

    }

    private class InterfaceTable extends JTable {

        boolean isSystem = false;
        private final String[] columnNames = new String[]{
            NetworkPropPane.COLUMN_IF_NUM,
            NetworkPropPane.COLUMN_IF_TYPE,
            NetworkPropPane.COLUMN_IF_NAME,
            NetworkPropPane.COLUMN_IF_IP,
            NetworkPropPane.COLUMN_IF_IP6,
            NetworkPropPane.COLUMN_IF_NIC_CONFIG
        };
        private final int[] columnWidths = new int[]{
            35, 50, 130, 70, 90, 85
        };

        private final String[] columnNamesTransp = new String[]{
            NetworkPropPane.COLUMN_IF_NUM,
            NetworkPropPane.COLUMN_IF_TYPE,
            NetworkPropPane.COLUMN_IF_NAME,
            NetworkPropPane.COLUMN_IF_NIC_CONFIG
        };
        private final int[] columnWidthsTransp = new int[]{
            20, 40, 100, 120
        };

        private final String[] columnNamesSys = new String[]{
            NetworkPropPane.COLUMN_IF_IP,
        	NetworkPropPane.COLUMN_IF_GATEWAY
        };

        private final int[] columnWidthsSys = new int[]{
            150, 150
        };
        /**
         * Constructor for the JTable object The isSystem boolean is used to represent the table as a system (IP and gateway) table or as regular view
         *
         * @param system boolean
         */
        public InterfaceTable(boolean system) {

            isSystem = system;
            setShowGrid(false);
            ((JLabel) getTableHeader().getDefaultRenderer()).setPreferredSize(new Dimension(0, getRowHeight() + 5));
            setRowHeight(getRowHeight() + 2);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        /**
         * Returns the flag to represent if the table is a system table or not
         *
         * @return boolean isSystem true - System table , false - no
         */
        public boolean isSystem() {
            return isSystem;
        }

        /**
         * This must be called after the entry lists and interfaceMode are set, because the model
         * keeps a reference to the list chosen here.
         */
        public void setModel() {
        	int[] colwidth = null;

            // There are three layouts: the system table shows IP and gateway, interfaceMode 2
            // shows all six columns, and any other mode shows the four reduced columns.
            if (isSystem) {
            	colwidth = columnWidthsSys;
                setModel(new InterfaceTableModel(this, columnNamesSys, sysInterfaceTableEntryList));
            } else if (interfaceMode != 2) {
                // setting the model
                setModel(new InterfaceTableModel(this, columnNamesTransp, interfaceTableEntryList));
                colwidth = columnWidthsTransp;
            } else {
                // setting the model
                setModel(new InterfaceTableModel(this, columnNames, interfaceTableEntryList));
                colwidth = columnWidths;
            }

            // setting the column width
            for (int i = 0; i < colwidth.length; i++) {
                getColumnModel().getColumn(i).setPreferredWidth(colwidth[i]);

                // Every column gets the no-focus renderer first. The specific renderers below
                // replace it on chosen columns, so this loop must run before them.
                CustNoFocusCellRenderer cellRenderer = new CustNoFocusCellRenderer();
                getColumnModel().getColumn(i).setCellRenderer(cellRenderer);
            }

            // setting the cell renderers and editor
            if (!isSystem) {
                // getColumn looks columns up by name and throws IllegalArgumentException if the
                // name is not in the active layout. Every name used here must be in that layout's
                // array.
                getColumn(NetworkPropPane.COLUMN_IF_NUM).setCellRenderer(new CenterRenderer()); // center the "interface #" column

                final TableColumn typeColumn = getColumn(COLUMN_IF_TYPE);
                typeColumn.setCellEditor(new TypeCellEditor());
                typeColumn.getCellEditor().addCellEditorListener(new CellEditorListener() {
                    // This redraws the rows affected by a type change.

                    @Override
                    public void editingCanceled(ChangeEvent evt) {
                    }

                    @Override
                    public void editingStopped(ChangeEvent evt) {
                        int row = getSelectedRow();
                        repaint();
                    }
                });
                TableColumn ethNameCol = getColumn(NetworkPropPane.COLUMN_IF_NAME);
                ethNameCol.setCellEditor(new NameCellEditor());
                if (interfaceMode == 2) {
                }
            } else {
                // set the columns for the ip and gateway address table
                final TableColumn ipCol = getColumn(NetworkPropPane.COLUMN_IF_IP);
                ipCol.setCellRenderer(new SlashIpCellRenderer());
                ipCol.setCellEditor(new SlashIpEditor());

                final TableColumn gwCol = getColumn(NetworkPropPane.COLUMN_IF_GATEWAY);
                gwCol.setCellRenderer(new IPCellRenderer());
                gwCol.setCellEditor(new IPEditor());
            }

            // The model and columns were just replaced, so lay out and paint the table again.
            revalidate();
            repaint();
        }
    }

}
