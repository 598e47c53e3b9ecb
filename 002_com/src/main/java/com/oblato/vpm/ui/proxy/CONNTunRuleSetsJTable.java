/*
 * Shows a list of proxy port rules in a Swing table with seven columns: enabled, action, name,
 * match type, value, alarm and log. A private table model reads each cell from the rule list
 * passed to setRulesList, and it writes checkbox edits straight back onto the rule objects. Column
 * titles and port-type texts are static strings. They are first set to English defaults and then
 * replaced from the resource bundle wherever a key is found. Column widths come from a static
 * array indexed the same way as the column names, so both must grow together.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.ConnPortsRule;
import com.oblato.vpm.data.proxy.IRule;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

class CONNTunRuleSetsJTable extends JTable {
    static Logger logger = Logger.getLogger(CONNTunRuleSetsJTable.class);
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    private static String colEnabled;
    private static String colAction;
    private static String colName;
    private static String colMatchType;
    private static String colVal;
    private static String colAlarm;
    private static String colLog;

    private static String singlePortTxt;
    private static String portRangeTxt;

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
        // This is assigned outside the try block, so the widths exist even if loading the bundle
        // throws. Entry i is the preferred width of column i.
        columnWidths = new int[]{55, 95, 80, 75, 75, 55, 55};
    }

    /**
     * This array is built per instance from the static texts, so it uses whatever localization was
     * applied when the class was initialized. Its index order is the column index that getValueAt,
     * setValueAt and isCellEditable test against.
     */
    private String[] columnNames = {colEnabled, colAction
        , colName, colMatchType, colVal
        , colAlarm, colLog
    };////////////// *** ATTENTION ADD NEW COLUMNS HERE *** ///


    private static int[] columnWidths;//////////// *** ATTENTION ADD NEW COLUMNS HERE *** ///


    /**
     * Backing data for the model: row i shows the rule at index i.
     */
    private ArrayList<IRule> rulesList = new ArrayList<IRule>();

    /**
     * When false, isCellEditable rejects every cell and setValueAt ignores all writes.
     */
    private boolean editAllowed = true;

    /**
     * Constructor.
     */
    public CONNTunRuleSetsJTable() {
        initialize();

    }

    /**
     * A null argument is replaced with an empty list, so the model's size and get calls never see
     * null. Otherwise the given list is kept by reference, so checkbox edits change the caller's
     * rule objects.
     */
    public void setRulesList(ArrayList<IRule> rules) {
        if (rules == null) this.rulesList = new ArrayList<IRule>();
        else this.rulesList = rules;
    }

    public void setEditAllowed(boolean enabled) {
        editAllowed = enabled;
    }

    public void hideTableHeader() {
        // All header cells share the header's default renderer, so giving it a zero preferred size
        // collapses the whole header row.
        JLabel defaultLabel = (JLabel) getTableHeader().getDefaultRenderer();
        defaultLabel.setPreferredSize(new Dimension(0, 0));
    }

    /**
     * This method initializes this Component, and sets up its GUI.
     */
    private void initialize() {
        JTableHeader tabHeader = getTableHeader();
        // Reordering is turned off because the model and the checkbox renderers address columns by
        // fixed index.
        tabHeader.setReorderingAllowed(false);
        tabHeader.setResizingAllowed(true);

        Dimension dim = getIntercellSpacing();
        // Zero horizontal spacing removes the vertical gaps between cells while keeping the
        // spacing between rows.
        setIntercellSpacing(new Dimension(0, dim.height));
        setModel(new MyTableModel());

        // Column i gets width i, for example 55 for the enabled column. The loop assumes
        // columnWidths has no more entries than the model has columns.
        for (int i = 0; i < columnWidths.length; i++) {
            getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }

        // Columns are looked up by title, which is the header value taken from getColumnName, so
        // the localized titles must be distinct.
        TableColumn enableCol = getColumn(colEnabled);
        enableCol.setCellRenderer(new ChkboxCellRenderer());
        // Setting both min and max to the preferred width keeps the checkbox columns at a fixed
        // size when the user resizes other columns.
        enableCol.setMaxWidth(enableCol.getPreferredWidth());
        enableCol.setMinWidth(enableCol.getPreferredWidth());

        TableColumn alarmCol = getColumn(colAlarm);
        alarmCol.setCellRenderer(new ChkboxCellRenderer());
        alarmCol.setMaxWidth(alarmCol.getPreferredWidth());
        alarmCol.setMinWidth(alarmCol.getPreferredWidth());

        TableColumn logCol = getColumn(colLog);
        logCol.setCellRenderer(new ChkboxCellRenderer());
        logCol.setMaxWidth(logCol.getPreferredWidth());
        logCol.setMinWidth(logCol.getPreferredWidth());

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    private class MyTableModel extends AbstractTableModel {

        /**
         * Returns the column name.
         */
        public String getColumnName(int col) {
            return columnNames[col].toString();
        }

        /**
         * Returns the number of rows in the model.
         */
        public int getRowCount() {
            return rulesList.size();
        }

        /**
         * Returns the number of columns in the model.
         */
        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * Returns the value at the specified row and column.
         */
        public synchronized Object getValueAt(int row, int col) {
        	// A row past the end returns an empty string instead of throwing, as happens when
        	// getColumnClass asks for row 0 of an empty list.
        	if (row >= rulesList.size()) return "";
            IRule rule = rulesList.get(row);
            if (rule == null) return "";

            if (col == 0) {
                return new Boolean(rule.isEnabled());
            } else if (col == 1) {
                String res = rule.getAction();
                // For a replace action, the replacement value is shown in place of the action
                // name.
                if (ConfigConst.PROXY_RULE_ACTION_REPLACE.equals(res)) res = rule.getActionVal();
                return res;
            } else if (col == 2) {
                return rule.getName();

            } else if (col == 4) {
            	// Assumes every rule in the list is a ConnPortsRule. Port type 0 shows a single
            	// port, e.g. "443". Any other type shows both ports joined by a dash, e.g. port1
            	// 1000 and port2 2000 give "1000-2000".
            	ConnPortsRule consTunRule = (ConnPortsRule)rule;
            	if (consTunRule.getPortType() == 0) {
            	    return ("" + consTunRule.getPort1());            	    
            	} else {
                    return (consTunRule.getPort1() + "-" + consTunRule.getPort2());
            	}
            	
            } else if (col == 3) {
            	// Uses the same port-type test as the value column: type 0 shows the single-port
            	// text, and any other type shows the range text.
            	ConnPortsRule consTunRule = (ConnPortsRule)rule;
            	if (consTunRule.getPortType() == 0) {
            	    return singlePortTxt;            	    
            	} else {
                    return portRangeTxt;
            	}

            } else if (col == 5) {
                return rule.isAlarm();
            } else if (col == 6) {
                return rule.isLog();

            } else {
                return "";
            }
        }//////////// *** ATTENTION HANDLE NEW COLUMNS HERE *** ///

        /**
         * Sets the value in the cell at columnIndex and rowIndex to aValue.
         */
        public void setValueAt(Object aValue, int row, int col) {
            // Only the three checkbox columns change a rule. The value is cast to Boolean, which
            // matches what the checkbox editor supplies for those columns.
            if (!editAllowed) return;
            // access rules list
            IRule rule = rulesList.get(row);
            if (rule == null) return;

            if (col == 0) {
                rule.setEnabled(((Boolean) aValue).booleanValue());
            } else if (col == 5) {
                rule.setAlarm(((Boolean) aValue).booleanValue());
            } else if (col == 6) {
                rule.setLog(((Boolean) aValue).booleanValue());
            }

            // Fired for any column, so the table repaints the edited cell.
            fireTableCellUpdated(row, col);
        }

        /**
         * Returns true only for the enabled, alarm and log columns of existing rows when editing is allowed.
         */
        public boolean isCellEditable(int row, int col) {
            if (!editAllowed) return false;
            if (row>=rulesList.size()) return false;
            if (col == 0 || col == 5 || col == 6) return true;
            else return false;
        }

        /**
         * Returns the class of the first row's value in the column.
         */
        public Class getColumnClass(int col) {
            // The class is taken from row 0's value. With an empty list every column reports
            // String. With rules present, the checkbox columns report Boolean, which lets JTable
            // choose a checkbox editor.
            Object obj = getValueAt(0, col);
            if (obj == null) return null;
            else return obj.getClass();
        }
    }


    /**
     * checkbox cell renderer.
     */
    private class ChkboxCellRenderer extends JCheckBox implements TableCellRenderer {
        public ChkboxCellRenderer() {
            super();
            setHorizontalAlignment(JCheckBox.CENTER);
        }

        /**
         * One renderer instance serves every cell of its column. It only swaps colours for the
         * selection state and returns itself, and it treats a null value as unchecked.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            setSelected((value != null && ((Boolean) value).booleanValue()));
            return this;
        }
    }


    private static void resourceDefaults() {
        colEnabled = "Enabled";
        colAction = "Action";
        colName = "Name";
        colMatchType = "Match Type";
        colVal = "Value";
        colAlarm = "Alarm";
        colLog = "Log";

        singlePortTxt = "Single Port";
        portRangeTxt = "Port Range";
    }


    /**
     * Each lookup replaces its default only when it returns non-null text. Some keys carry the
     * RuleSetsJTable prefix and others do not.
     */
    private static void initLocalization() {
        try {
            String l = LocalizeUtils.getResStr(res, "RuleSetsJTable.ui.colEnabled"); if (l != null) colEnabled = l;
            l = LocalizeUtils.getResStr(res, "RuleSetsJTable.ui.colAction"); if (l != null) colAction = l;
            l = LocalizeUtils.getResStr(res, "RuleSetsJTable.ui.colName"); if (l != null) colName = l;
            l = LocalizeUtils.getResStr(res, "ui.colMatchType"); if (l != null) colMatchType = l;
            l = LocalizeUtils.getResStr(res, "ui.colVal"); if (l != null) colVal = l;
            l = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm"); if (l != null) colAlarm = l;
            l = LocalizeUtils.getResStr(res, "ui.chkBoxLog"); if (l != null) colLog = l;

            l = LocalizeUtils.getResStr(res, "ui.singlePortTxt"); if (l != null) singlePortTxt = l;
            l = LocalizeUtils.getResStr(res, "ui.portRangeTxt"); if (l != null) portRangeTxt = l;//////// *** ATTENTION CHANGE COLUMN NAMES LOCALISATION HERE *** ///


        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
