/*
 * Shows a list of FromToListGeneralRuleEntry objects as a three-column Swing table: the entry's
 * text, its access level chosen from a combo box, and a log checkbox. Column titles and the four
 * access-level labels start as English defaults and are replaced by strings from a resource bundle
 * when the class loads. The inner table model reads and writes the entries of the list passed to
 * setRulesList directly. It translates the numeric access control code 0 to 3 to and from its
 * label, and two flags limit which edits are accepted.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

//A class for displaying the list of proxy rules as in the ACL rules page.

class ACLRulesJTable extends JTable {
    static Logger logger = Logger.getLogger(ACLRulesJTable.class);
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

    static ResourceBundle res = null;

    static {
        // Defaults are assigned first so every label has a value even if the bundle cannot be
        // loaded or a key is missing; any failure is logged and the defaults remain.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    private static void resourceDefaults() {
        colLog = "Log";
        colAccessLevel = "Access Level";
        colName = "Name";
        startCallsOnly = "Start calls Only";
        receiveCallsOnly = "Receive calls Only";
        startAndReceive = "Start and receive calls";
        noAccess = "No VoIP Access";
    }

    /**
     * Each default is overwritten only when the bundle returns a non-null string for its key, so a
     * partial bundle gives a mix of localized and English labels.
     */
    private static void initLocalization() {
        try {
            String ret = LocalizeUtils.getResStr(res, "ACLRulesJTable.ui.colLog");
            if (ret != null) {
                colLog = ret;
            }
            ret = LocalizeUtils.getResStr(res, "ACLRulesJTable.ui.colName");
            if (ret != null) {
                colName = ret;
            }
            ret = LocalizeUtils.getResStr(res, "ACLRulesJTable.ui.colAccessLevel");
            if (ret != null) {
                colAccessLevel = ret;
            }
            ret = LocalizeUtils.getResStr(res, "ACLRulesJTable.ui.startCallsOnly");
            if (ret != null) {
                startCallsOnly = ret;
            }
            ret = LocalizeUtils.getResStr(res, "ACLRulesJTable.ui.receiveCallsOnly");
            if (ret != null) {
                receiveCallsOnly = ret;
            }
            ret = LocalizeUtils.getResStr(res, "ACLRulesJTable.ui.startAndReceive");
            if (ret != null) {
                startAndReceive = ret;
            }
            ret = LocalizeUtils.getResStr(res, "ACLRulesJTable.ui.noAccess");
            if (ret != null) {
                noAccess = ret;
            }

        } catch (Throwable t) {

            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * These declarations have no initializer, so the values set by the static block above are kept
     * rather than reset when the declarations are reached.
     */
    private static String colLog;
    private static String colAccessLevel;
    private static String colName;

    private static String startCallsOnly;
    private static String receiveCallsOnly;
    private static String startAndReceive;
    private static String noAccess;

    /**
     * Instance arrays copy the static labels at construction, after class loading has filled them
     * in. The array index equals the access control code, so code 0 shows the start-calls-only
     * label and code 3 the no-access label.
     */
    private String accessControlList[] = { startCallsOnly, receiveCallsOnly, startAndReceive, noAccess };

    private String COLUMN_ENABLED = colLog;
    private String COLUMN_ACCESS = colAccessLevel;
    private String COLUMN_NAME = colName;

    /**
     * Column order is fixed at 0 name, 1 access level, 2 log, and the model and initialize use
     * these indices. The titles also serve as the identifiers for the getColumn lookups in
     * initialize.
     */
    private String columnNames[] = { COLUMN_NAME, COLUMN_ACCESS, COLUMN_ENABLED };

    private static int columnWidths[] = { 130, 160, 40 };

    private ArrayList rulesList = new ArrayList(); // when showing, this list must be set first

    // setting this value to false will prevent the user from setting the checkbox to true but it will
    // still be able to read what the checkbox value is.
    private boolean allowSettingEnabledChkbox = true;

    private boolean editAllowed = true; // allows user to edit this table

    public ACLRulesJTable() {
        initialize();
    }

    //must be set when used:
    public void setRulesList(ArrayList rulesList) {
        // A null list is replaced by an empty one so the model never reads from null. A non-null
        // list is kept by reference, so table edits change the caller's entries.
        if (rulesList == null) {
            this.rulesList = new ArrayList();
            return;
        }

        this.rulesList = rulesList;
    }

    public ArrayList getRulesList() {
        return rulesList;
    }

    public void setAllowSettingEnabledChkbox(boolean allow) {
        allowSettingEnabledChkbox = allow;
    }

    public void setEditAllowed(boolean allow) {
        editAllowed = allow;
    }

    /**
     * Collapses the header by giving its default renderer a zero preferred size; the cast expects
     * that renderer to be a JLabel.
     */
    public void hideTableHeader() {
        TableCellRenderer headerRenderer = getTableHeader().getDefaultRenderer();
        JLabel headerLabel = (JLabel) headerRenderer;
        headerLabel.setPreferredSize(new Dimension(0, 0));
    }

    private void initialize() {
        JTableHeader header = getTableHeader();
        header.setReorderingAllowed(false);
        header.setResizingAllowed(false);

        // Zero horizontal spacing removes the gaps between columns and keeps the vertical spacing
        // between rows.
        Dimension dimension = getIntercellSpacing();
        setIntercellSpacing(new Dimension(0, dimension.height));

        // The model must be set before the loop, because JTable creates its columns from the
        // model's column count. Each column gets its own renderer, and only the access column is
        // left aligned.
        setModel(new MyTableModel());
        for (int i = 0; i < columnWidths.length; i++) {
            getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
            DefaultTableCellRenderer dtcr = new MyTableCellRenderer();
            getColumnModel().getColumn(i).setCellRenderer(dtcr);
            if (i == 1) {
                dtcr.setHorizontalAlignment(SwingConstants.LEFT);
            }
        }

        // For the log column, the checkbox renderer replaces the text renderer set in the loop.
        TableColumn enabledColumn = getColumn(COLUMN_ENABLED);
        enabledColumn.setCellRenderer(new ChkboxCellRenderer());

        enabledColumn.setMinWidth(enabledColumn.getPreferredWidth());

        TableColumn nameColumn = getColumn(COLUMN_NAME);
        nameColumn.setMinWidth(nameColumn.getPreferredWidth());

        // An access cell opens a combo box of the four labels, and the chosen label reaches
        // setValueAt, which maps it back to a code.
        TableColumn accessEditorColumn = getColumn(COLUMN_ACCESS);
        accessEditorColumn.setCellEditor(new MyComboBoxEditor(accessControlList));

        // make default height of the table rows = 20
        setRowHeight(20);

        // allow only one row to be selected at once:
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    class MyTableModel extends AbstractTableModel {
        @Override
        public String getColumnName(int column) {
            return columnNames[column].toString();
        }

        @Override
        public int getRowCount() {
            return rulesList.size();
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public synchronized Object getValueAt(int row, int column) {
            // Rows past the end, such as row 0 of an empty list, give null instead of throwing.
            if (row >= rulesList.size()) {
                return null;
            }
            FromToListGeneralRuleEntry frte = (FromToListGeneralRuleEntry) rulesList.get(row);
            if (frte == null) {
                return null;
            }

            // Return name / access level / log flag
            if (column == 2) { // enabled check box
                return new Boolean(frte.getGeneralRule().isLog());
            } else if (column == 1) {
                // Codes outside 0 to 3 fall through and the cell value is null.
                if (frte.getAccessControl() == 0) {
                    return accessControlList[0];
                } else if (frte.getAccessControl() == 1) {
                    return accessControlList[1];
                } else if (frte.getAccessControl() == 2) {
                    return accessControlList[2];
                } else if (frte.getAccessControl() == 3) {
                    return accessControlList[3];
                }

            } else if (column == 0) {
                return frte.toString();
            }

            return null;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // The edit is dropped without notice when editing is off, when the log column is
            // locked, or when the row is gone.
            if (!editAllowed) {
                return;
            }
            // prevent checkbox from being set if allowSettingEnabledChkbox is set to false:
            if ((column == 2) && (!allowSettingEnabledChkbox)) {
                return;
            }
            if (row >= rulesList.size()) {
                return;
            }

            FromToListGeneralRuleEntry frte = (FromToListGeneralRuleEntry) rulesList.get(row);
            if (frte == null) {
                return;
            }

            if (column == 2) { // enabled
                // stick new enabled status into rule set based on row
                frte.getGeneralRule().setLog(((Boolean) value).booleanValue());

            }

            // The combo value is compared with the labels, so choosing the third label sets code
            // 2. A string that matches none of them leaves the code unchanged, but the update
            // event still fires.
            if (column == 1) {
                if (((String) value).equals(accessControlList[0])) {
                    frte.setAccessControl(0);
                } else if (((String) value).equals(accessControlList[1])) {
                    frte.setAccessControl(1);
                } else if (((String) value).equals(accessControlList[2])) {
                    frte.setAccessControl(2);
                } else if (((String) value).equals(accessControlList[3])) {
                    frte.setAccessControl(3);
                }

            }
            fireTableCellUpdated(row, column);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // The log and access columns both follow allowSettingEnabledChkbox here, so clearing
            // that flag makes both read-only in the table, while setValueAt checks it only for the
            // log column.
            if (!editAllowed) {
                return false;
            }
            if (row >= rulesList.size()) {
                return false;
            }
            // only allow editing of the "enabled" and access level columns
            if (column == 2) {
                return allowSettingEnabledChkbox;
            } else if (column == 1) {
                return allowSettingEnabledChkbox;
            } else {
                return false;
            }
        }

        @Override
        public Class getColumnClass(int column) {
            // The class is taken from the first row's value, for example Boolean for the log
            // column, so JTable uses its default checkbox editor there. With an empty list this
            // returns null.
            Object obj = getValueAt(0, column);
            if (obj == null) {
                return null;
            } else {
                Class cl = obj.getClass();
                return (cl);
            }
        }

    }

    private class MyComboBoxEditor extends DefaultCellEditor {
        /**
         * DefaultCellEditor commits the combo's selected item as the new cell value.
         */
        public MyComboBoxEditor(String items[]) {
            super(new JComboBox(items));
        }

    }

    /**
     * Passes straight to NoFocusCellRenderer; separate instances let initialize set the alignment
     * for each column.
     */
    private class MyTableCellRenderer extends NoFocusCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected,
                boolean hasFocus, int row, int column) {
            return super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
        }

    }

    /**
     * One checkbox instance paints every log cell, so each call resets the colors, enabled state
     * and checked state for the cell being drawn.
     */
    private class ChkboxCellRenderer extends JCheckBox implements TableCellRenderer {
        public ChkboxCellRenderer() {
            super();
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected,
                boolean hasFocus, int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            // check if we should disable the checkbox:
            setEnabled(allowSettingEnabledChkbox);
            // A null value, as returned for a missing entry, is drawn unchecked.
            setSelected((obj != null) && ((Boolean) obj).booleanValue());

            return (this);
        }
    }
}
