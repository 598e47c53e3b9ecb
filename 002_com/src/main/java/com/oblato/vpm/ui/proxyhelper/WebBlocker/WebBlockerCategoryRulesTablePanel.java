/*
 * Shows one editable table row per web-filtering subcategory, with its action, alarm and log flags
 * plus an override flag when isOSCompat_12_0_plus is set, and carries those settings to and from a
 * WebBlockerPHelperObj. populateData picks a category source from the helper object, builds a
 * static master row list once per source, clones it into allCategoryTableList and overlays the
 * saved settings. doFilter then copies the rows that pass the show, category and search filters
 * into inViewTableList, which the table model, renderers and listeners all index by view row
 * number. Cell edits and Quick Action choices change the TableEntry objects both lists share, and
 * getData writes every entry of allCategoryTableList back. The constructor sets the compatibility
 * flag before jbInit and initialize run, and the table stays empty until populateData is called.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.WebSenseSurfControl;
import com.oblato.vpm.data.proxyhelper.WebBlockerCategories;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class WebBlockerCategoryRulesTablePanel extends JPanel {
    /**
     * Base name of the bundle loaded in the static initializer; its entries replace the English
     * defaults that resourceDefaults sets.
     */
    static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";
    /**
     * Selects which static master row list and which group-name list a panel uses; populateData
     * chooses it from the helper object's settings.
     */
    public static enum CategoriesType { WEBSENSE, SURFCONTROL };
    /**
     * One table row. The same instance sits in allCategoryTableList and, when it passes the
     * filters, in inViewTableList, so an edit made through the filtered view is what getData later
     * writes out.
     */
    public static class TableEntry implements Cloneable {
        int catID;
        String category;
        String subcategory;
        /**
         * Rows with no saved settings keep this allow action; populateData overwrites it for rows
         * it finds in the helper object.
         */
        String action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        Boolean override = null; // null indicates that the value is not set
        Boolean alarm = false;
        Boolean log = false;
        String desc = "";

        /**
         * A new entry starts as allow, with override unset, alarm and log false and an empty
         * description.
         */
        public TableEntry(int catID, String category, String subcategory) {
            this.catID = catID;
            this.category = category;
            this.subcategory = subcategory;
        }

        public int getCatID() {
            return catID;
        }

        public void setCatID(int catID) {
            this.catID = catID;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getSubcategory() {
            return subcategory;
        }

        public void setSubcategory(String subcategory) {
            this.subcategory = subcategory;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public Boolean getOverride() {
            return override;
        }

        public void setOverride(Boolean override) {
            this.override = override;
        }

        public Boolean getAlarm() {
            return alarm;
        }

        public void setAlarm(Boolean alarm) {
            this.alarm = alarm;
        }

        public Boolean getLog() {
            return log;
        }

        public void setLog(Boolean log) {
            this.log = log;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        @Override
        public Object clone() {
            // Builds the copy field by field through the constructor and setters, so no
            // CloneNotSupportedException can arise; the String and Boolean fields it shares are
            // immutable, so editing the copy never changes the master row.
            TableEntry retVal = new TableEntry(catID, category, subcategory);
            retVal.setAction(getAction());
            retVal.setOverride(getOverride());
            retVal.setAlarm(getAlarm());
            retVal.setLog(getLog());
            retVal.setDesc(getDesc());
            return retVal;
        }
    }
    
    /**
     * Column layout depends on isOSCompat_12_0_plus: with it, columns 3, 4 and 5 are override,
     * alarm and log; without it, 3 and 4 are alarm and log. Every index test in this model,
     * ColumnComparator and ChkboxCellRenderer follows that mapping.
     */
    private class CustomTableModel extends PoliciesTable.PoliciesTableModel {
        /**
         * Column identifiers are the static localized labels; jbInit finds columns with getColumn
         * using the same strings, so each label has to be distinct.
         */
        private String COLUMN_ACTION = actionCol;
        private String COLUMN_CATEGORY = categoryCol;
        private String COLUMN_SUBCATEGORY = subcategoryCol;
        private String COLUMN_OVERRIDE = overrideCol;
        private String COLUMN_ALARM = alarmCol;
        private String COLUMN_LOG = logCol;

        private String[] columnNames;
        private int[] columnWidths;

        public CustomTableModel() {
            // Names and widths are parallel arrays, so index i of one always describes the same
            // column as index i of the other.
            columnNames = isOSCompat_12_0_plus ? 
                new String[] {COLUMN_ACTION, COLUMN_CATEGORY, COLUMN_SUBCATEGORY, COLUMN_OVERRIDE, COLUMN_ALARM, COLUMN_LOG}
                : new String[] {COLUMN_ACTION, COLUMN_CATEGORY, COLUMN_SUBCATEGORY, COLUMN_ALARM, COLUMN_LOG};
            columnWidths = isOSCompat_12_0_plus ? 
                new int[] { 65, 125, 200, 45, 45, 45 }
                : new int[] { 65, 125, 200, 65, 65 };
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * Action, category and subcategory cells are never editable. Override is editable only on
         * deny rows, alarm only on rows whose action is not allow (deny or warn), and log on every
         * row.
         */
        public boolean isCellEditable(int row, int column) {
            if(isOSCompat_12_0_plus) {
                if (column == 3) {
                    TableEntry rowEntry = inViewTableList.get(row);
                    if (rowEntry != null && ConfigConst.PROXY_RULE_ACTION_DENY.equals(rowEntry.getAction()))
                        return true;
                    else
                        return false;
                }
                else if (column == 5)
                    return true;
                else if (column == 4) {
                    TableEntry rowEntry = inViewTableList.get(row);
                    if (rowEntry != null && !ConfigConst.PROXY_RULE_ACTION_ALLOW.equals(rowEntry.getAction()))
                        return true;
                    else
                        return false;
                }
            } else {
                if (column == 4)
                    return true;
                else if (column == 3) {
                    TableEntry rowEntry = inViewTableList.get(row);
                    if (rowEntry != null && !ConfigConst.PROXY_RULE_ACTION_ALLOW.equals(rowEntry.getAction()))
                        return true;
                    else
                        return false;
                }
            }
                
            return false;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            if( isOSCompat_12_0_plus ) {
                if (column == 3) {
                    TableEntry rowEntry = inViewTableList.get(row); // no need to check for null, this should be handled by going to the prev 'return' block

                    if (ConfigConst.PROXY_RULE_ACTION_DENY.equals(rowEntry.getAction()))
                        rowEntry.setOverride(((Boolean) value).booleanValue());
                }
                else if (column == 4) {
                    TableEntry rowEntry = inViewTableList.get(row); // no need to check for null, this should be handled by going to the prev 'return' block

                    if (!ConfigConst.PROXY_RULE_ACTION_ALLOW.equals(rowEntry.getAction()))
                        rowEntry.setAlarm(((Boolean) value).booleanValue());
                }
                else if (column == 5)
                    inViewTableList.get(row).setLog(((Boolean) value).booleanValue());
            } else {
                if (column == 3) {
                    TableEntry rowEntry = inViewTableList.get(row); // no need to check for null, this should be handled by going to the prev 'return' block

                    if (!ConfigConst.PROXY_RULE_ACTION_ALLOW.equals(rowEntry.getAction()))
                        rowEntry.setAlarm(((Boolean) value).booleanValue());
                }
                else if (column == 4)
                    inViewTableList.get(row).setLog(((Boolean) value).booleanValue());
            }
            // Notifies listeners for the one cell, then repaints the whole panel so the checkbox
            // renderers pick up the row's current action.
            fireTableCellUpdated(row, column);
            WebBlockerCategoryRulesTablePanel.this.repaint();
        }

        /**
         * Out-of-range columns get width 0 instead of an exception.
         */
        public int getColumnWidth(int col) {
            if (col < 0) return 0;
            if (col >= columnNames.length) return 0;

            return columnWidths[col];
        }

        /**
         * Out-of-range columns get an empty name instead of an exception.
         */
        public String getColumnName(int col) {
            if (col < 0) return "";
            if (col >= columnNames.length) return "";

            return columnNames[col];
        }

        public int getRowCount() {
            return inViewTableList.size();
        }

        /**
         * Returns null for a row past the end of the view, which is what getColumnClass receives
         * when the filtered view is empty.
         */
        public synchronized Object getValueAt(int row, int col) {
            if (row >= inViewTableList.size()) return null;

            TableEntry rowEntry = inViewTableList.get(row);

            if( isOSCompat_12_0_plus ) {
                if (col == 0)
                    return rowEntry.getAction();
                else if (col == 1)
                    return rowEntry.getCategory();
                else if (col == 2)
                    return rowEntry.getSubcategory();
                else if (col == 3)
                    return rowEntry.getOverride() != null ? rowEntry.getOverride().booleanValue() : false;
                else if (col == 4)
                    return rowEntry.getAlarm();
                else if (col == 5)
                    return rowEntry.getLog();
            } else {
                if (col == 0)
                    return rowEntry.getAction();
                else if (col == 1)
                    return rowEntry.getCategory();
                else if (col == 2)
                    return rowEntry.getSubcategory();
                else if (col == 3)
                    return rowEntry.getAlarm();
                else if (col == 4)
                    return rowEntry.getLog();
            }

            return null;
        }

        /**
         * Derives the column type from the first view row; for example column 0 gives String and
         * column 3 gives Boolean. With an empty view it returns null, so the reported class can
         * change each time the filter changes.
         */
        public Class getColumnClass(int col) {
            Object value = getValueAt(0, col);

            if (value == null) return null;

            return value.getClass();
        }

        @Override
        public void doColumnSort(int columnIndex, boolean ascending) {
            Collections.sort(inViewTableList, new ColumnComparator(columnIndex, ascending));
        }
    }
    
    /**
     * Orders rows for doColumnSort by the column the model puts at sortCol. Descending is produced
     * by negating the ascending result, Boolean columns order false before true, and an unknown
     * column returns 0 so the sort leaves that order alone.
     */
    class ColumnComparator implements Comparator {
        private int sortCol;
        private boolean sortAsc;

        public ColumnComparator(int sortCol, boolean sortAsc) {
            this.sortCol = sortCol;
            this.sortAsc = sortAsc;
        }

        public int compare(Object a, Object b) {
            // Anything that is not a TableEntry compares as equal.
            if (!(a instanceof TableEntry) || !(b instanceof TableEntry)) return 0;

            TableEntry rowA = (TableEntry) a;
            TableEntry rowB = (TableEntry) b;
            int result;

            if( isOSCompat_12_0_plus ) {
                if (sortCol == 0) {
                    result = rowA.getAction().compareTo(rowB.getAction());
                    return sortAsc ? result : -result;
                }

                if (sortCol == 1) {
                    result = rowA.getCategory().compareTo(rowB.getCategory());
                    return sortAsc ? result : -result;
                }

                if (sortCol == 2) {
                    result = rowA.getSubcategory().compareTo(rowB.getSubcategory());
                    return sortAsc ? result : -result;
                }

                if (sortCol == 3) {
                    Boolean rowAVal = rowA.getOverride();
                    Boolean rowBVal = rowB.getOverride();

                    // An unset override sorts as false, matching how getValueAt shows it.
                    if (rowAVal == null) rowAVal = Boolean.FALSE;
                    if (rowBVal == null) rowBVal = Boolean.FALSE;

                    result = rowAVal.compareTo(rowBVal);

                    return sortAsc ? result : -result;
                }

                if (sortCol == 4) {
                    result = rowA.getAlarm().compareTo(rowB.getAlarm());
                    return sortAsc ? result : -result;
                }

                if (sortCol == 5) {
                    result = rowA.getLog().compareTo(rowB.getLog());
                    return sortAsc ? result : -result;
                }
            } else {
                if (sortCol == 0) {
                    result = rowA.getAction().compareTo(rowB.getAction());
                    return sortAsc ? result : -result;
                }

                if (sortCol == 1) {
                    result = rowA.getCategory().compareTo(rowB.getCategory());
                    return sortAsc ? result : -result;
                }

                if (sortCol == 2) {
                    result = rowA.getSubcategory().compareTo(rowB.getSubcategory());
                    return sortAsc ? result : -result;
                }

                if (sortCol == 3) {
                    result = rowA.getAlarm().compareTo(rowB.getAlarm());
                    return sortAsc ? result : -result;
                }

                if (sortCol == 4) {
                    result = rowA.getLog().compareTo(rowB.getLog());
                    return sortAsc ? result : -result;
                }
            }

            return 0;
        }
    }
    /**
     * Starts true, but the constructor replaces it from the property manager before jbInit builds
     * the model, because the column arrays are chosen in the model's constructor and do not change
     * afterwards.
     */
    private boolean isOSCompat_12_0_plus = true;

    /**
     * Set by setWbOverrideEnabled; it decides whether the override checkbox is enabled, whether
     * the Deny quick action turns override on, and how getData writes override values.
     */
    private boolean wbOverrideEnabled = false;

    /**
     * One JCheckBox is reused for every cell of a column, so each call has to set the selected
     * state, and for the action-dependent columns the enabled state, or the previous cell's state
     * would show through.
     */
    private class ChkboxCellRenderer extends JCheckBox implements TableCellRenderer {

        public ChkboxCellRenderer() {
            super();
            setHorizontalAlignment(JLabel.CENTER);
        }

        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean selected,
            boolean focused,
            int row, int col) {
            if (selected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            if( isOSCompat_12_0_plus ) {
                if (col == 3) {
                    TableEntry rowEntry = inViewTableList.get(row);

                    if (rowEntry != null) {
                        // The override box is live only while override is enabled and the row is
                        // deny; otherwise it is drawn unchecked and disabled, whatever the stored
                        // value.
                        if (wbOverrideEnabled && ConfigConst.PROXY_RULE_ACTION_DENY.equals(rowEntry.getAction())) {
                            setSelected((value != null && ((Boolean) value).booleanValue()));
                            setEnabled(true);
                        } else  {
                            setSelected(false);
                            setEnabled(false);
                        }
                    } else {
                        // A null entry returns at once, leaving the checkbox as the previously
                        // painted cell set it.
                        return this;
                    }
                }
                else if (col == 4) {
                    TableEntry rowEntry = inViewTableList.get(row);

                    // Allow rows show alarm unchecked and disabled, matching isCellEditable; deny
                    // and warn rows show the stored value.
                    if (rowEntry != null && ConfigConst.PROXY_RULE_ACTION_ALLOW.equals(rowEntry.getAction())) {
                        setSelected(false);
                        setEnabled(false);
                    } else  {
                        setSelected((value != null && ((Boolean) value).booleanValue()));
                        setEnabled(true);
                    }
                } else {
                    // jbInit gives each column its own renderer instance, so the log column's
                    // instance never has setEnabled(false) called and stays enabled.
                    setSelected((value != null && ((Boolean) value).booleanValue()));
                }
            } else {
                if (col == 3) {
                    TableEntry rowEntry = inViewTableList.get(row);

                    if (rowEntry != null && ConfigConst.PROXY_RULE_ACTION_ALLOW.equals(rowEntry.getAction())) {
                        setSelected(false);
                        setEnabled(false);
                    } else  {
                        setSelected((value != null && ((Boolean) value).booleanValue()));
                        setEnabled(true);
                    }
                } else {
                    setSelected((value != null && ((Boolean) value).booleanValue()));
                }
            }

            return this;
        }
    }
    
    /**
     * Colors the action text by value: allow is dark green, warn is black and any other action,
     * such as deny, is dark red.
     */
    private class ActionCellRenderer extends DefaultTableCellRenderer {
        private Color COLOR_DARK_RED = new Color(121, 0, 0);
        private Color COLOR_DARK_GREEN = new Color(0, 88, 38);

        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean selected,
            boolean focused,
            int row, int col) {

            // Passes false for focus so the cell never draws a focus border.
            super.getTableCellRendererComponent(table, value, selected, false, row, col);
            
            TableEntry rowEntry = inViewTableList.get(row);
            
            if (rowEntry != null) {
                if(ConfigConst.PROXY_RULE_ACTION_ALLOW.equals(rowEntry.getAction()))
                    setForeground(COLOR_DARK_GREEN);
                else if(ConfigConst.PROXY_RULE_ACTION_WARN.equals(rowEntry.getAction()))
                    setForeground(Color.BLACK);
                else
                    setForeground(COLOR_DARK_RED);
            }
            
            return this;
        }
    }

    /**
     * Default text rendering, again with the focus border suppressed; it is passed to
     * PoliciesTable in jbInit.
     */
    private class CustomTableCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean selected,
            boolean focused,
            int row, int col) {

            super.getTableCellRendererComponent(table, value, selected, false, row, col);
            
            return this;
        }
    }

    /**
     * These labels are static and shared by every panel: resourceDefaults fills them with English
     * text, then initLocalization replaces each one the bundle supplies. They also serve as column
     * identifiers and as the values the combo listeners compare against.
     */
    private static String actionCol;
    private static String categoryCol;
    private static String subcategoryCol;
    private static String overrideCol;
    private static String alarmCol;
    private static String logCol;
    private static String showAllCategoriesTxt;
    private static String showWarnCategoriesTxt;
    private static String showDenyCategoriesTxt;
    private static String allCategoriesTxt;
    private static String searchLbl;
    private static String allowSelectedMsg;
    private static String quickActionTxt;
    private static String denyTxt;
    private static String allowTxt;
    private static String warnTxt;
    private static String enableAlarmTxt;
    private static String disableAlarmTxt;
    private static String enableLoggingTxt;
    private static String disableLoggingTxt;
	private static String enableOverrideTxt;
	private static String disableOverrideTxt;

    static Logger logger = Logger.getLogger(WebBlockerCategoryRulesTablePanel.class);
    static ResourceBundle res = null;
  
    static{
        // Defaults are set before the bundle is read, so if getBundle throws, initLocalization is
        // skipped and the English labels remain; catching Throwable keeps a failure here from
        // stopping the class from loading.
        try{
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }catch(Throwable e){
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Master row lists and group-name lists for each category source, built once by initData and
     * shared by all panels. Panels edit only clones obtained through
     * getWorkingCopyOfCategoryRules, so the masters keep their default settings.
     */
    private static ArrayList<TableEntry> webSenseCatRows = null;
    private static ArrayList<String> webSenseCatNames = null;
    private static ArrayList<TableEntry> surfContorlCatRows = null;
    private static ArrayList<String> surfControlCatNames = null;

    /**
     * Recomputed on each populateData call; getWorkingCopyOfCategoryRules and getData branch on
     * it.
     */
    private CategoriesType type = CategoriesType.WEBSENSE;
    /**
     * The panel's editable copy of every row, replaced on each populateData call.
     */
    private ArrayList<TableEntry> allCategoryTableList = new ArrayList<TableEntry>();
    /**
     * Rows that passed the current filters, in display order; row numbers from the table,
     * renderers and listeners index straight into this list.
     */
    private ArrayList<TableEntry> inViewTableList = new ArrayList<TableEntry>();
    /**
     * Stays false while populateData resets the combos and search text, so the listeners those
     * resets fire do not filter half-built data; doFilter checks it as well.
     */
    private boolean readyToFilter = false;

    
    private IPropertyManager propManager;
    
    private JComboBox cbxShow = new JComboBox();
    private JComboBox cbxCategories = new JComboBox();
    /**
     * The label can read searchLbl at field initialization because the static initializer has
     * already run before any instance is created.
     */
    private JLabel lblSearch = new JLabel(searchLbl);
    private JTextField txtSearch = new JTextField();
    private JComboBox cbxQuickAction = new JComboBox();
    
    private JTable tblMain;

    private JScrollPane scpMain = new JScrollPane();

    /**
     * The flag is read before jbInit because the table model picks its columns in its constructor;
     * jbInit builds components and listeners, and initialize then fills the combo models that
     * jbInit's layout holds.
     */
    public WebBlockerCategoryRulesTablePanel(IPropertyManager propManager) {
        this.propManager = propManager;
        isOSCompat_12_0_plus = ConfigUtils.isOSCompat_12_0_plus(propManager);
        jbInit();
        initialize(); 
    }
    /**
     * Enables or disables every input together; guiComponentsState can later enable the quick
     * action combo again based only on whether rows are selected.
     */
    public void setGUIEnabled(boolean enable) {
        cbxShow.setEnabled(enable);
        cbxCategories.setEnabled(enable);
        txtSearch.setEnabled(enable);
        cbxQuickAction.setEnabled(enable);
        tblMain.setEnabled(enable);
    }

    /**
     * Stores the flag on every layout. When override is enabled and not locked, every deny row in
     * the full list, including rows hidden by filters, has its override turned on; when locked,
     * the saved override values are kept.
     */
    public void setWbOverrideEnabled(boolean enabled, boolean locked) {
        wbOverrideEnabled = enabled;

        // The older layout has no override column, so nothing else is done there.
        if(!isOSCompat_12_0_plus) return;

        if (wbOverrideEnabled&&!locked)
            for (TableEntry te : allCategoryTableList)
                if (ConfigConst.PROXY_RULE_ACTION_DENY.equals(te.getAction())) te.setOverride(true);

        tblMain.revalidate();
        tblMain.repaint();

        guiComponentsState();
    }


    /**
     * Fills the static master lists for one source the first time that source is requested; later
     * calls do nothing. For SURFCONTROL each inner array of CAT_GROUPS has its group name at index
     * 0 and subcategory names after it, so a group {G, a, b} yields the group name G and the rows
     * G/a and G/b.
     */
    private void initData(CategoriesType dataType) {
        if (dataType == CategoriesType.SURFCONTROL) {
            if (surfContorlCatRows == null) {
                surfContorlCatRows = new ArrayList<TableEntry>();
                surfControlCatNames = new ArrayList<String>();

                // A temporary helper object, used only to reach its category table.
                WebBlockerPHelperObj tmp = new WebBlockerPHelperObj("", "", false);
                WebBlockerCategories catTable = tmp.getCategoryTable();

                String[][] catGroups = WebBlockerCategories.CAT_GROUPS;
                // The same category table, used here as a Hashtable from subcategory name to
                // description; a name with no entry gives a null description.
                Hashtable categoryDescTable = tmp.getCategoryTable();
                
                for (int i=0; i<catGroups.length; i++) {
                    // Null or empty group arrays contribute neither a group name nor rows.
                    if (catGroups[i] == null) continue;
                    if (catGroups[i].length <= 0) continue;

                    String catName = catGroups[i][0];
                    surfControlCatNames.add(catName);

                    for (int j=1; j<catGroups[i].length; j++) {
                        // A name whose ID lookup or Integer.valueOf parse fails throws before the
                        // entry is created, so that subcategory is logged and left out while the
                        // remaining ones are still added.
                        try {
                            String catID = catTable.getIDByName(catGroups[i][j]);
                            TableEntry te = new TableEntry(Integer.valueOf(catID), catName, catGroups[i][j]);
                            surfContorlCatRows.add(te);
                            te.setDesc((String) categoryDescTable.get(catGroups[i][j]));
                        
                        }catch(Throwable e) {
                            e.printStackTrace();
                            logger.error(e.getMessage(), e);
                        }
                    }
                }
            }

        } else {
            if (webSenseCatRows == null) {
                webSenseCatRows = new ArrayList<TableEntry>();
                webSenseCatNames = new ArrayList<String>();

                // Sorted with the comparator supplied alongside the list, so rows and group names
                // follow its order.
                ArrayList<WebSenseSurfControl.CategoryInfo> catList = WebSenseSurfControl.instance().getWebSenseCatList();

                Collections.sort(catList, new WebSenseSurfControl.WebSenseComparator());

                for (WebSenseSurfControl.CategoryInfo ci : catList) {
                    // Only entries whose parent ID is 0 add their category name to the group list,
                    // once each; every entry becomes a row either way.
                    if (ci.getParentID().intValue() == 0) {
                        if (!webSenseCatNames.contains(ci.getCatName()))
                            webSenseCatNames.add(ci.getCatName());
                    }

                    TableEntry te = new TableEntry(ci.getCatID(), ci.getCatName(), ci.getSubCatName());
                    te.setDesc(ci.getCatDesc());
                    webSenseCatRows.add(te);
                }
            }
        }
    }


    /**
     * Clones each master row for the current type, so edits in this panel never reach the static
     * lists shared with other panels. initData must already have run for the same type, since it
     * is what creates those lists.
     */
    private ArrayList<TableEntry> getWorkingCopyOfCategoryRules() {
        ArrayList<TableEntry> retVal = new ArrayList<TableEntry>();
        
        if (type == CategoriesType.SURFCONTROL) {
            for (TableEntry te : surfContorlCatRows)
                retVal.add((TableEntry) te.clone());
        } else {
            for (TableEntry te : webSenseCatRows)
                retVal.add((TableEntry) te.clone());
        }

        return retVal;
    }

    /**
     * Lays out the filter row and the quick action combo at the top and the table in the centre,
     * then attaches renderers and listeners. Renderers are looked up by column label, so the
     * labels here must match the model's column names.
     */
    private void jbInit() {  
        tblMain = new PoliciesTable(new CustomTableModel(), new CustomTableCellRenderer());

        setLayout(new BorderLayout(5, 5));

    	Dimension dim1 = null;

        dim1 = txtSearch.getPreferredSize();
        // Fixes the search field's width at 70 while keeping its natural height.
        txtSearch.setPreferredSize(new Dimension(70, dim1.height));
        
        // Set up first row for combo boxes and text field
        JPanel pnlFirstRow = new JPanel(new BorderLayout());
        add(pnlFirstRow, BorderLayout.NORTH);
        
        JPanel pnlFilters = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlFirstRow.add(pnlFilters, BorderLayout.WEST);
        
        pnlFilters.add(cbxShow);
        pnlFilters.add(Box.createHorizontalStrut(3));
        pnlFilters.add(cbxCategories);
        pnlFilters.add(Box.createHorizontalStrut(5));
        pnlFilters.add(lblSearch);
        pnlFilters.add(Box.createHorizontalStrut(3));
        pnlFilters.add(txtSearch);
        
        JPanel pnlRight = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        pnlFirstRow.add(pnlRight, BorderLayout.CENTER);

        pnlRight.add(cbxQuickAction);

        // Selections are one contiguous run of rows, and every quick action applies to all of
        // them.
        tblMain.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        scpMain.getViewport().setBackground(Color.white);
        scpMain.getViewport().add(tblMain, null);
        add(scpMain, BorderLayout.CENTER);

        tblMain.getColumn(actionCol).setCellRenderer(new ActionCellRenderer());

        // Only the 12.0-plus layout has an override column, so looking it up otherwise would fail.
        if (isOSCompat_12_0_plus)
            tblMain.getColumn(overrideCol).setCellRenderer(new ChkboxCellRenderer());
        tblMain.getColumn(alarmCol).setCellRenderer(new ChkboxCellRenderer());
        tblMain.getColumn(logCol).setCellRenderer(new ChkboxCellRenderer());

        cbxShow.addItemListener(actionEvent -> {
            // Combo boxes fire one item event for the old item and one for the new; reacting only
            // to SELECTED runs the filter once per change.
            if (actionEvent.getStateChange() != ItemEvent.SELECTED) return;
            if (!readyToFilter) return;

            doFilter();
            guiComponentsState();
        });

        cbxCategories.addItemListener(actionEvent -> {
            if (actionEvent.getStateChange() != ItemEvent.SELECTED) return;
            if (!readyToFilter) return;

            doFilter();
            guiComponentsState();
        });

        cbxQuickAction.addItemListener(actionEvent -> {
            if (actionEvent.getStateChange() != ItemEvent.SELECTED) return;
            // Index 0 is the title entry; the reset to index 0 at the end of this listener also
            // comes back through here and stops at this check.
            if (cbxQuickAction.getSelectedIndex() <= 0) return;
            if (cbxQuickAction.getSelectedItem() == null) return;
            // Separator entries are JSeparator objects, not Strings, so choosing one does nothing
            // here; ComboListener then restores the previous item.
            if (!(cbxQuickAction.getSelectedItem() instanceof String)) return;

            String quickActionType = (String) cbxQuickAction.getSelectedItem();

            if (denyTxt.equals(quickActionType)) {
                // Selected rows are view indexes into inViewTableList, and they stay valid through
                // the loop because the list is rebuilt only by the doFilter call after it.
                int[] selectedIndices = tblMain.getSelectedRows();
                for (int i=0; i<selectedIndices.length; i++) {
                    int index = selectedIndices[i];
                    TableEntry te = inViewTableList.get(index);
                    // Override is switched on only for rows changing to deny from another action
                    // while override is enabled; rows already set to deny keep their current
                    // override.
                    if(wbOverrideEnabled&&!ConfigConst.PROXY_RULE_ACTION_DENY.equals(te.getAction()))
                        te.setOverride(true);
                    te.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
                }

                // A changed action can move a row out of a "show only" view, so the view is
                // rebuilt; doFilter clears the selection, so guiComponentsState then disables the
                // quick action combo.
                doFilter();
                guiComponentsState();

            } else if (warnTxt.equals(quickActionType)) {
                int[] selectedIndices = tblMain.getSelectedRows();
                for (int i=0; i<selectedIndices.length; i++) {
                    int index = selectedIndices[i];
                    TableEntry te = inViewTableList.get(index);
                    te.setAction(ConfigConst.PROXY_RULE_ACTION_WARN);
                }

                doFilter();
                guiComponentsState();

            } else if (allowTxt.equals(quickActionType)) {
                // The confirmation is asked only if at least one selected row is deny or warn; if
                // every selected row is already allow, nothing changes and the code falls through
                // to the repaint and reset below.
                boolean prompted = false;

                int[] selectedIndices = tblMain.getSelectedRows();
                for (int i=0; i<selectedIndices.length; i++) {
                    int index = selectedIndices[i];
                    TableEntry te = inViewTableList.get(index);

                    if (ConfigConst.PROXY_RULE_ACTION_DENY.equals(te.getAction())
                        || ConfigConst.PROXY_RULE_ACTION_WARN.equals(te.getAction())) {
                        prompted = true;
                        break;
                    }
                }

                if (prompted) {
                    int option = UtilDialog.confirm_yes_no(null, 
                                        allowSelectedMsg, 
                                        ConfigConst.GENERIC_DIALOG_TITLE);

                    // Any answer other than Yes resets the combo to its title and returns before
                    // the repaint.
                    if (option != JOptionPane.YES_OPTION) {
                        cbxQuickAction.setSelectedIndex(0);
                        return;
                    }

                    for (int i=0; i<selectedIndices.length; i++) {
                        int index = selectedIndices[i];
                        TableEntry te = inViewTableList.get(index);
                        te.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
                    }

                    doFilter();
                    guiComponentsState();
                }
            } else if (enableOverrideTxt.equals(quickActionType)) {
                int[] selectedIndices = tblMain.getSelectedRows();
                for (int i=0; i<selectedIndices.length; i++) {
                    int index = selectedIndices[i];
                    TableEntry te = inViewTableList.get(index);
                    if(ConfigConst.PROXY_RULE_ACTION_DENY.equals(te.getAction()))
                        te.setOverride(true);
                }

            } else if (disableOverrideTxt.equals(quickActionType)) {
                int[] selectedIndices = tblMain.getSelectedRows();
                for (int i=0; i<selectedIndices.length; i++) {
                    int index = selectedIndices[i];
                    TableEntry te = inViewTableList.get(index);
                    // Disabling override applies to every selected row, whatever its action.
                    te.setOverride(false);
                }

            } else if (enableAlarmTxt.equals(quickActionType)) {
                int[] selectedIndices = tblMain.getSelectedRows();
                for (int i=0; i<selectedIndices.length; i++) {
                    int index = selectedIndices[i];
                    TableEntry te = inViewTableList.get(index);
                    // Alarm is turned on only for deny and warn rows, the same rule isCellEditable
                    // applies.
                    if (ConfigConst.PROXY_RULE_ACTION_DENY.equals(te.getAction())
                        || ConfigConst.PROXY_RULE_ACTION_WARN.equals(te.getAction()))
                        te.setAlarm(true);
                }

            } else if (disableAlarmTxt.equals(quickActionType)) {
                int[] selectedIndices = tblMain.getSelectedRows();
                for (int i=0; i<selectedIndices.length; i++) {
                    int index = selectedIndices[i];
                    TableEntry te = inViewTableList.get(index);
                    te.setAlarm(false);
                }

            } else if (enableLoggingTxt.equals(quickActionType)) {
                int[] selectedIndices = tblMain.getSelectedRows();
                for (int i=0; i<selectedIndices.length; i++) {
                    int index = selectedIndices[i];
                    TableEntry te = inViewTableList.get(index);
                    te.setLog(true);
                }

            } else if (disableLoggingTxt.equals(quickActionType)) {
                int[] selectedIndices = tblMain.getSelectedRows();
                for (int i=0; i<selectedIndices.length; i++) {
                    int index = selectedIndices[i];
                    TableEntry te = inViewTableList.get(index);
                    te.setLog(false);
                }

            } else {
                // Any other string is treated as a no-op that just resets the combo.
                cbxQuickAction.setSelectedIndex(0);
                return;
            }

            tblMain.revalidate();
            tblMain.repaint();

            guiComponentsState();

            // Going back to the title means choosing the same action again later is a real
            // selection change and fires a new SELECTED event.
            cbxQuickAction.setSelectedIndex(0);
        });
         
        // Filtering runs on every inserted or removed character; changedUpdate is left empty
        // because it reports attribute changes rather than text changes.
        DocumentListener docListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) { }

            public void insertUpdate(DocumentEvent e) {
                if (!readyToFilter) return;

                doFilter();
                guiComponentsState();
            } 

            public void removeUpdate(DocumentEvent e) {
                if (!readyToFilter) return;

                doFilter();
                guiComponentsState();
            }
        };

        txtSearch.getDocument().addDocumentListener(docListener);

        // Mouse selection changes end on release, so the quick action combo is enabled or disabled
        // to match the new selection there.
        MouseAdapter mouseListner = new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                guiComponentsState();
            }
        };

        tblMain.addMouseListener(mouseListner);
        
        tblMain.addMouseMotionListener(new MouseMotionAdapter() {
        	public void mouseMoved(MouseEvent e) {
        		Point p = e.getPoint();
        		int row = tblMain.rowAtPoint(p);
        		int modelRow = tblMain.convertRowIndexToModel(row);
        		int col = tblMain.columnAtPoint(p);
        		int modelCol = tblMain.convertColumnIndexToModel(col);
        		
        		// Model column 2 is the subcategory in both layouts, so hovering over it shows
        		// that row's description as the tooltip.
        		if(modelCol == 2) {
        			TableEntry entry = inViewTableList.get(modelRow);
        			tblMain.setToolTipText(entry.getDesc());
        		} else {
        			tblMain.setToolTipText(null);
        		}
        	}
        });
    }
    
    /**
     * Fills the show and quick action combos for the layout: the older layout has no warn filter
     * and no warn or override actions. The JSeparator items are drawn by ComboBoxRenderer and
     * can't stay selected because of ComboListener.
     */
    private void initialize() {
        if(isOSCompat_12_0_plus) {
            String[] showOptions = { showAllCategoriesTxt, showWarnCategoriesTxt, showDenyCategoriesTxt };
            cbxShow.setModel(new DefaultComboBoxModel(showOptions));
            
            Object[] quickActionChoices = {
                quickActionTxt, // title entry, ignored by the quick action listener
                new JSeparator(),
                allowTxt,
                warnTxt,
                denyTxt,
                new JSeparator(),
                enableOverrideTxt,
                disableOverrideTxt,
                new JSeparator(),
                enableAlarmTxt,
                disableAlarmTxt,
                new JSeparator(),
                enableLoggingTxt,
                disableLoggingTxt
            };
            
            cbxQuickAction.setModel(new DefaultComboBoxModel(quickActionChoices));
        } else {
            String[] showOptions = { showAllCategoriesTxt, showDenyCategoriesTxt };
            cbxShow.setModel(new DefaultComboBoxModel(showOptions));
            
            Object[] quickActionChoices = {
                quickActionTxt, // title entry, ignored by the quick action listener
                new JSeparator(),
                allowTxt,
                denyTxt,
                new JSeparator(),
                enableAlarmTxt,
                disableAlarmTxt,
                new JSeparator(),
                enableLoggingTxt,
                disableLoggingTxt
            };
            
            cbxQuickAction.setModel(new DefaultComboBoxModel(quickActionChoices));
        }
        
        // Render separators and keep them from being selected
        cbxQuickAction.setRenderer(new ComboBoxRenderer());
		// ComboListener's constructor selects index 0 and remembers it as the item to restore when
		// a separator is picked.
		cbxQuickAction.addActionListener(new ComboListener(cbxQuickAction));
        // The popup is made tall enough to list every entry, separators included, without
        // scrolling.
        cbxQuickAction.setMaximumRowCount(cbxQuickAction.getModel().getSize());

        Dimension dim = cbxQuickAction.getPreferredSize();
        // The width is the preferred width plus 5, capped at 170: 120 becomes 125, while 200
        // becomes 170.
        int width = Math.min(170, dim.width + 5);
        cbxQuickAction.setPreferredSize(new Dimension(width, dim.height));

        dim = cbxShow.getPreferredSize();
        cbxShow.setPreferredSize(new Dimension(dim.width + 5, dim.height));
    }
    
    /**
     * Quick actions need a selection, so the combo is enabled exactly when at least one row is
     * selected.
     */
    private void guiComponentsState() {
        cbxQuickAction.setEnabled(tblMain.getSelectedRowCount() > 0);
    }

    /**
     * Loads a helper object into the panel: it chooses the category source, rebuilds the working
     * rows, overlays the saved settings, rebuilds the group combo, resets every filter and shows
     * the result. Any exception is logged rather than passed on.
     */
    public void populateData(WebBlockerPHelperObj obj) {
        try{
            // WEBSENSE is chosen when the cloud flag is true or a local server name is set; for
            // example, a false cloud flag with no local server gives SURFCONTROL.
            type = (obj.isWbCloudEnabled() != null && obj.isWbCloudEnabled().booleanValue()) 
                     || (obj.getLocalServer() != null && !obj.getLocalServer().isEmpty()) ?
                    CategoriesType.WEBSENSE : CategoriesType.SURFCONTROL;

            initData(type);
            // Filtering is switched off before the working copy is replaced and stays off until
            // every combo and the search text have been reset below.
            readyToFilter = false;
            allCategoryTableList = getWorkingCopyOfCategoryRules();

            if (type == CategoriesType.WEBSENSE) {
                // The map is keyed by category ID; row.getCatID() is autoboxed to an Integer for
                // the lookup, so only Integer keys can match.
                HashMap wbCategoriesMap = obj.getWBCategoriesMap();

                /*
                    go through the groups and read the values in the obj and populate them in the table
                 */
                for (TableEntry row : allCategoryTableList) {
                    // apply all the catSettings....
                    if (wbCategoriesMap.containsKey(row.getCatID())) {
                        WebBlockerPHelperObj.CatSettingsEntry catData = (WebBlockerPHelperObj.CatSettingsEntry) wbCategoriesMap.get(row.getCatID());

                        if (catData != null) {
                            row.setAction(catData.getAction());
                            row.setAlarm(catData.getAlarm());
                            row.setLog(catData.getLog());
                            if(isOSCompat_12_0_plus)
                                row.setOverride(catData.getOverride() == null ? null : catData.getOverride() != 0);
                        }
                    } else {
                        // A row with no saved entry keeps its defaults of allow, no alarm and no
                        // log, and a warning is logged.
                        logger.warn("populateData(): could not locate category ID: " + row.getCatID());
                    }
                }
            } else {
                /*
                    go through the groups and read the values in the obj and populate them in the table
                 */
                Object[][] deniedCats = obj.getCategories();

                if (deniedCats != null) {
                    for (int i=0; i < deniedCats.length; i++) {                        
                        WebBlockerPHelperObj.CatSettingsEntry catSettings = (WebBlockerPHelperObj.CatSettingsEntry) deniedCats[i][1];
                        String category = (String) deniedCats[i][0];

                        // A null name is replaced so that equals can be called on it below.
                        if (category == null) category = "";

                        for (TableEntry row : allCategoryTableList) {
                            if (category.equals(row.getSubcategory())) {
                                row.setAction(catSettings.getAction());
                                row.setAlarm(catSettings.getAlarm());
                                row.setLog(catSettings.getLog());
                                if(isOSCompat_12_0_plus)
                                    row.setOverride(catSettings.getOverride() == null ? null : catSettings.getOverride() != 0);
                            }
                        }
                    }
                }
            }
            
            // The group combo starts with the all-categories title, which doFilter treats as no
            // category filter because it is index 0, followed by the group names in master order.
            if (type == CategoriesType.WEBSENSE) {
                DefaultComboBoxModel model = new DefaultComboBoxModel();
                model.addElement(allCategoriesTxt);
                for (String catName : webSenseCatNames) {
                    model.addElement(catName);
                }

                cbxCategories.setModel(model);
            } else {
                DefaultComboBoxModel model = new DefaultComboBoxModel();
                model.addElement(allCategoriesTxt);
                for (String catName : surfControlCatNames) {
                    model.addElement(catName);
                }

                cbxCategories.setModel(model);
            }
            
            Dimension dim = cbxCategories.getPreferredSize();
            cbxCategories.setPreferredSize(new Dimension(dim.width + 5, dim.height));

            // Resetting the combos and clearing the search text fire their listeners, which return
            // at once because readyToFilter is still false; the single doFilter below then builds
            // the view.
            cbxShow.setSelectedIndex(0);
            cbxCategories.setSelectedIndex(0);
            txtSearch.setText("");
            readyToFilter = true;
            doFilter();
        	guiComponentsState();
        }catch(Throwable e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Builds a new view list on each call from the full list in master order. A row stays if it
     * passes the show filter (only deny or only warn, or anything for the first option), matches
     * the selected group exactly when one is chosen, and has the trimmed, lower-cased search text
     * inside its category or subcategory; searching " Gam " matches a subcategory such as
     * "Gaming".
     */
    private void doFilter() {
        try{
            if (!readyToFilter) return;
            inViewTableList = new ArrayList<TableEntry>();
            // The show filter is read by comparing the selected item with the localized labels, so
            // at most one of these two flags is true.
            boolean showDeny = showDenyCategoriesTxt.equals(cbxShow.getSelectedItem()) ? true : false;
            boolean showWarn = showWarnCategoriesTxt.equals(cbxShow.getSelectedItem()) ? true : false;

            String category = "";
            // Index 0 is the all-categories entry, which leaves category empty and turns the
            // category filter off.
            if (cbxCategories.getSelectedIndex() > 0) {
                category = (String) cbxCategories.getSelectedItem();
                if (category == null) category = "";
            }

            String searchStr = txtSearch.getText().trim().toLowerCase();

            for (TableEntry te : allCategoryTableList) {
                
                // check action filter
                if ((showDeny && !ConfigConst.PROXY_RULE_ACTION_DENY.equals(te.getAction())) ||
                    (showWarn && !ConfigConst.PROXY_RULE_ACTION_WARN.equals(te.getAction()))){
                    continue;
                }

                // check category filter
                if (!category.isEmpty() && !category.equals(te.getCategory())) continue;

                // check search filter
                if (!searchStr.isEmpty()) {
                    boolean found = false;

                    if (te.getCategory() != null && te.getCategory().toLowerCase().indexOf(searchStr) >= 0)
                        found = true;

                    if (!found && te.getSubcategory() != null && te.getSubcategory().toLowerCase().indexOf(searchStr) >= 0)
                        found = true;

                    if (!found) continue;
                }

                inViewTableList.add(te);
            }
            
            // Old selection indexes would point at different rows in the new list, so the
            // selection is cleared before the table redraws.
            tblMain.clearSelection();
            tblMain.revalidate();
            tblMain.repaint();
        }
        catch(Throwable e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    
    /**
     * Writes every row back into the helper object after setting override on each entry. On the
     * 12.0-plus layout with override enabled, a deny row with no override value gets true and
     * every non-deny row gets false; otherwise every row's override is set to null. Override is
     * written as 1, 0 or null; for example, a deny row that was unset goes out as 1 and a warn row
     * as 0.
     */
    public void getData(WebBlockerPHelperObj obj) {
        if(isOSCompat_12_0_plus) {
            if (wbOverrideEnabled)
                for (TableEntry te : allCategoryTableList)
                    if (ConfigConst.PROXY_RULE_ACTION_DENY.equals(te.getAction())) {
                        if (te.getOverride() == null) te.setOverride(true);
                    } else te.setOverride(false);
            else
                for (TableEntry te : allCategoryTableList) te.setOverride(null);
        } else
            for (TableEntry te : allCategoryTableList) te.setOverride(null);

        if (type == CategoriesType.WEBSENSE) {
            // Each row is stored under its category ID, allow rows included.
            for(TableEntry te:allCategoryTableList)
                obj.setWBCategoriesMap(te.getCatID(),new WebBlockerPHelperObj.CatSettingsEntry(te.getAction(), te.getAlarm(), te.getLog(), te.getOverride() == null ? null : te.getOverride()? 1 : 0));
        } else {
            // The denied list is emptied and then refilled by subcategory name from every row; an
            // exception stops the loop at that row and only its message is logged.
            obj.getDeniedSurfControlCats().clear();

            try {
                for(TableEntry te:allCategoryTableList)
                    obj.setCategoryDeniedStatusByName(te.getSubcategory(), te.getAction(), te.getAlarm(), te.getLog(), te.getOverride() == null ? null : te.getOverride()?1:0);
            } catch(Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage());
            }
        }
    }

    /**
     * Draws the quick action entries: a JSeparator item is shown as one shared horizontal
     * separator, and any other item as its text in the list's selection or normal colors.
     */
    private class ComboBoxRenderer extends JLabel
    implements ListCellRenderer {

        JSeparator separator;

        public ComboBoxRenderer() {
            setOpaque(true);
            setBorder(new EmptyBorder(1, 1, 1, 1));
            separator = new JSeparator(JSeparator.HORIZONTAL);
        }

        public Component getListCellRendererComponent(
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus) {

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
	 * Remembers the last non-separator item of a combo and reselects it whenever a separator is
	 * chosen. After each quick action resets the combo, the remembered item is the title, which
	 * the quick action listener ignores.
	 */
	class ComboListener implements ActionListener
	{
		JComboBox combo;
		Object currentItem;

		ComboListener(JComboBox combo) 
		{
			this.combo = combo;
			// Selecting index 0 here fires the combo's listeners; the quick action listener
			// ignores index 0.
			combo.setSelectedIndex(0);
			currentItem = combo.getSelectedItem();
		}

		public void actionPerformed(ActionEvent e) 
		{
			Object tempItem = combo.getSelectedItem();
			if (tempItem instanceof JSeparator)
                combo.setSelectedItem(currentItem);
			else
				currentItem = tempItem;
		}
	}
    
    /**
     * English labels used when the bundle is missing or lacks a key; they must be set before the
     * bundle is read so that every label has a value.
     */
    private static void resourceDefaults(){
        actionCol = "Action";
        categoryCol = "Category";
        subcategoryCol  = "Subcategory";
        overrideCol = "Override";
        alarmCol = "Alarm";
        logCol = "Log";
        showAllCategoriesTxt = "Show all categories";
        showWarnCategoriesTxt = "Show only Warn";
        showDenyCategoriesTxt = "Show only Deny";
        allCategoriesTxt = "All Categories";
        searchLbl = "Search:";
        allowSelectedMsg = "Are you sure you want to allow the selected subcategories?";
        quickActionTxt = "Quick Action";
        denyTxt = "Deny";
        allowTxt = "Allow";
        warnTxt = "Warn";
        enableAlarmTxt = "Enable Alarm";
        disableAlarmTxt = "Disable Alarm";
        enableLoggingTxt = "Enable Logging";
        disableLoggingTxt = "Disable Logging";
        enableOverrideTxt = "Enable Override";
        disableOverrideTxt = "Disable Override";
    }

    /**
     * Each label is replaced only when the bundle returns a non-null string for its key, so a
     * missing key keeps the default set by resourceDefaults.
     */
    private static void initLocalization(){
        String tString;
        tString = LocalizeUtils.getResStr(res, "ui.categoryCol");
        if(tString != null) categoryCol  = tString;
        tString = LocalizeUtils.getResStr(res, "ui.subcategoryCol");
        if(tString != null) subcategoryCol  = tString;
        tString = LocalizeUtils.getResStr(res, "ui.actionCol");
        if(tString != null) actionCol  = tString;
        tString = LocalizeUtils.getResStr(res, "ui.alarmCol");
        if(tString != null) alarmCol  = tString;
        tString = LocalizeUtils.getResStr(res, "ui.logCol");
        if(tString != null) logCol  = tString;
        tString = LocalizeUtils.getResStr(res, "WebBlockerCategoryRulesPanelNewDesign.ui.showAllCategoriesTxt");
        if(tString != null) showAllCategoriesTxt  = tString;
        tString = LocalizeUtils.getResStr(res, "WebBlockerCategoryRulesPanelNewDesign.ui.showDenyCategoriesTxt.1");
        if(tString != null) showDenyCategoriesTxt  = tString;
        tString = LocalizeUtils.getResStr(res, "WebBlockerCategoryRulesPanelNewDesign.ui.allCategoriesTxt");
        if(tString != null) allCategoriesTxt  = tString;
        tString = LocalizeUtils.getResStr(res, "ui.searchLbl");
        if(tString != null) searchLbl  = tString;
        tString = LocalizeUtils.getResStr(res, "WebBlockerCategoryRulesPanelNewDesign.msg.allowSelectedMsg");
        if(tString != null) allowSelectedMsg  = tString;
        tString = LocalizeUtils.getResStr(res, "ui.quickActionTxt");
        if(tString != null) quickActionTxt  = tString;
        tString = LocalizeUtils.getResStr(res, "ui.denyTxt");
        if(tString != null) denyTxt  = tString;
        tString = LocalizeUtils.getResStr(res, "ui.enableAlarmTxt");
        if(tString != null) enableAlarmTxt  = tString;
        tString = LocalizeUtils.getResStr(res, "ui.disableAlarmTxt");
        if(tString != null) disableAlarmTxt  = tString;
        tString = LocalizeUtils.getResStr(res, "ui.enableLoggingTxt");
        if(tString != null) enableLoggingTxt  = tString;
        tString = LocalizeUtils.getResStr(res, "ui.disableLoggingTxt");
        if(tString != null) disableLoggingTxt  = tString;
        tString = LocalizeUtils.getResStr(res, "WebBlockerCategoryRulesPanelNewDesign.ui.showWarnCategoriesTxt");
        if(tString != null) showWarnCategoriesTxt  = tString;
        tString = LocalizeUtils.getResStr(res, "ui.warnTxt");
        if(tString != null) warnTxt  = tString;
        tString = LocalizeUtils.getResStr(res, "ui.overrideCol");
        if(tString != null) overrideCol  = tString;
        tString = LocalizeUtils.getResStr(res, "ui.enableOverrideTxt");
        if(tString != null) enableOverrideTxt  = tString;
        tString = LocalizeUtils.getResStr(res, "ui.disableOverrideTxt");
        if(tString != null) disableOverrideTxt  = tString;        
    }

}
