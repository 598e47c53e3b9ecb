/*
 * Shows one row per device model with its minimum, maximum and default values, plus a spinner
 * column holding the value configured for that model, and checks each edit of that column. The
 * constructor takes rows of {model name, default, minimum, maximum}. The inner table model reads
 * the fixed columns from those rows and reads column 4 from a map keyed by model name, which
 * setCurrentPerModelValues supplies and fills with defaults for models it lacks.
 * IntSpinnerEditor.stopCellEditing checks the spinner value, reports an invalid one in a dialog,
 * resets it to the default and records the outcome in allValuesOk, which saveValues returns.
 * Column titles and messages are static and are set once in the static initializer, before any
 * table is built.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.util.table.NoFocusEnableTableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Table Class that displays the template value per device model.
 */
public class GenericTemplatePerModelTable extends JTable
{
    static Logger logger = Logger
            .getLogger(com.oblato.vpm.ui.util.GenericTemplatePerModelTable.class);

    /**
     * Bundle name passed to WgResourceBundleLoader; keys found in it override the built-in column
     * titles and messages.
     */
    static final String resourceFile = "com.oblato.vpm.ui.util.Resource";

    static ResourceBundle res = null;

    // images for up/downsorted column
    private ImageIcon COLUMN_UP = null;

    private ImageIcon COLUMN_DOWN = null;

    /**
     * Column titles are copied by each inner table model when it is created, so a change made
     * after construction does not reach an existing table.
     */
    private static String strColModel;

    private static String strColMin;

    private static String strColMax;

    private static String strColDefault;

    private static String strColSelected;

    /**
     * MessageFormat patterns for the invalid-value dialog: genInvalidValMsg takes {model, tip} and
     * invalidValMsg takes {propName, model, tip}.
     */
    private static String genInvalidValMsg;

    private static String invalidValMsg;

    // Property name used in the invalid value message
    private static String propName = "";

    /*
     * 2D array that contains the supported model names, the integer value
     * associated, the minimum value and maximum value
     */
    private Object[][] perModelEntries = null;

    /**
     * Map from model name to configured value; the caller's own map object is kept and written to
     * by handleMissingModels and by edits of column 4.
     */
    private HashMap<String, Integer> currentPerModelValues = null;

    private GenericTemplatePerModelTableModel tableModel;

    /**
     * Holds the outcome of the most recent checked spinner edit; it starts true, so saveValues
     * reports true when nothing was edited.
     */
    private boolean allValuesOk = true;

    static
    {
        try
        {
            // Defaults are assigned before the bundle is loaded, so if loading or localizing
            // throws, the built-in texts still stand.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e1)
        {
            logger.error(e1.getMessage(), e1);
        }
    }

    public GenericTemplatePerModelTable(Object[][] perModelEntries)
    {
        super();
        this.perModelEntries = perModelEntries;
        // The model reads perModelEntries through the enclosing instance, which is why the entries
        // are stored before the model is built.
        tableModel = new GenericTemplatePerModelTableModel(this);
        setModel(tableModel);

        initialize();
    }

    /**
     * The map is stored, not copied, and then completed with defaults; it must not be null when
     * entries are present, because handleMissingModels calls get on it.
     */
    public void setCurrentPerModelValues(HashMap currentPerModelValues)
    {
        this.currentPerModelValues = currentPerModelValues;
        handleMissingModels();
    }

    public HashMap getCurrentPerModelValues()
    {
        return currentPerModelValues;
    }

    /**
     * Called by the editor after each checked edit; true only says that the last checked value
     * passed.
     */
    public void setAllValuesOK(boolean newAllValuesOk)
    {
        allValuesOk = newAllValuesOk;
    }

    /**
     * Static, so the name applies to every table of this class; a null or empty name selects the
     * shorter genInvalidValMsg pattern.
     */
    public static void setPropName(String newPropName)
    {
        propName = newPropName;
    }

    public void setEnabled(boolean newEnabled)
    {
        super.setEnabled(newEnabled);
        if (!newEnabled)
        {
            // The spinner column's editor is stopped after the table is already disabled, so a
            // pending value is still checked and committed, but stopCellEditing sees isEnabled
            // false and shows no dialog. Disabling also makes isCellEditable return false for
            // column 4.
            getColumn(tableModel.getColumnName(4)).getCellEditor()
                    .stopCellEditing();
            super.clearSelection();
        }

    }

    public boolean saveValues()
    {
        // Forces a value still being typed through the check before the flag is read. getColumn
        // matches the column whose identifier equals the title, which holds while the five titles
        // differ.
        getColumn(tableModel.getColumnName(4)).getCellEditor()
                .stopCellEditing();
        return this.allValuesOk;
    }

    // *****************************************************
    // PRIVATE FUNCTIONS
    // *****************************************************
    private void initialize()
    {
        try
        {
            // set selection option in the table
            setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

            // Configure some of JTable's paramters
            this.setShowGrid(false);
            this.setIntercellSpacing(new Dimension(0, 0));

            // Create table
            this.setModel(tableModel);
            this.setColumnSelectionAllowed(false);
            // Reordering is off because the editor and the header renderer address columns by
            // fixed view index, such as 1 to 3 for the row's range.
            this.getTableHeader().setReorderingAllowed(false);

            // Make table sorted alphabetically via clicking on header
            setAutoCreateRowSorter(true);
            // Starts sorted ascending by model name; later header clicks are handled by the sorter
            // that setAutoCreateRowSorter installed.
            getRowSorter().toggleSortOrder(0);
            // A header click re-sorts the rows, so an open edit is cancelled first rather than
            // left on a row that has moved; cancelling also clears the editor's table reference,
            // so nothing from that edit is committed.
            getTableHeader().addMouseListener(new MouseAdapter(){
                public void mouseClicked(MouseEvent e)
                {
                    if(isEditing())
                    {
                        getCellEditor().cancelCellEditing();
                    }
                }
            });

            COLUMN_UP = WGImageFactory.getInstance().getImage(
                    "com/oblato/vpm/images/sorted_ascend.gif");

            COLUMN_DOWN = WGImageFactory.getInstance().getImage(
                    "com/oblato/vpm/images/sorted_descend.gif");

            for (int i = 0; i < tableModel.getColumnCount(); i++)
            {
                this.getColumnModel().getColumn(i).setPreferredWidth(
                        tableModel.getColumnWidth(i));
            }

            // default column renderer for all columns
            for (int i = 0; i < tableModel.getColumnCount(); i++)
            {
                TableColumn col = getColumn(tableModel
                        .getColumnName(i));
                switch (i)
                {
                case 0:
                    col
                            .setCellRenderer(new NoFocusEnableTableCellRenderer());
                    break;
                case 1:
                case 2:
                case 3:
                    col
                            .setCellRenderer(new NoFocusEnableTableCellRenderer());

                    break;
                case 4:
                    // Column 4, the only editable one, uses a spinner both to display and to edit,
                    // so each row shows its configured value in the control used to change it.
                    col.setCellEditor(new IntSpinnerEditor());
                    col.setCellRenderer(new IntSpinnerRenderer());
                    break;
                default:
                    break;
                }
                // Each column gets its own header renderer instance, which draws the sort arrow
                // when that column is the sorter's primary key.
                col.setHeaderRenderer(createDefaultRenderer());
            }

        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * This function will populate the the values for the supported models not
     * configured by user.
     */
    private void handleMissingModels()
    {
        // if not specified nothing to do
        if (perModelEntries == null)
        {
            return;
        }

        // update a row if that model has not been configured
        for (int i = 0; i < perModelEntries.length; i++)
        {
            // Models with no entry in the map, or mapped to null, receive the row's default value
            // (element 1); values already present are kept. Example: entries {"A",5,1,10} and
            // {"B",3,1,10} with map {A=7} leave the map as {A=7, B=3}.
            if (currentPerModelValues.get(perModelEntries[i][0]) == null)
            {
                currentPerModelValues.put((String) perModelEntries[i][0],
                        (Integer) perModelEntries[i][1]);
            }
        }

    }

    /**
     * Built-in texts used when the resource bundle lacks a key or cannot be loaded.
     */
    private static void resourceDefaults()
    {
        genInvalidValMsg = "The value configured for model {0} {1}";
        invalidValMsg = "The {0} configured for model {1} {2}";
        strColModel = "Model";
        strColMin = "Minimum";
        strColMax = "Maximum";
        strColDefault = "Default";
        strColSelected = "Configured";
    }

    /**
     * Init the localization if available.
     */
    private static void initLocalization()
    {
        // Each key is looked up separately and replaces the default only when getResStr returns
        // non-null; an exception stops the later keys from being read and leaves them at their
        // defaults.
        try
        {
            // Error messages
            String tmp = null;
            tmp = LocalizeUtils.getResStr(res,
                    "GenericTemplatePerModelTable.msg.genInvalidValMsg");
            if (tmp != null)
                genInvalidValMsg = tmp;

            tmp = null;
            tmp = LocalizeUtils.getResStr(res,
                    "GenericTemplatePerModelTable.msg.invalidValMsg");
            if (tmp != null)
                invalidValMsg = tmp;

            // Localizer Column names
            tmp = null;
            tmp = LocalizeUtils.getResStr(res, "ui.strColModel");
            if (tmp != null)
                strColModel = tmp;

            tmp = null;
            tmp = LocalizeUtils.getResStr(res, "ui.strColMin");
            if (tmp != null)
                strColMin = tmp;

            tmp = null;
            tmp = LocalizeUtils.getResStr(res, "ui.strColMax");
            if (tmp != null)
                strColMax = tmp;

            tmp = null;
            tmp = LocalizeUtils.getResStr(res, "ui.strColDefault");
            if (tmp != null)
                strColDefault = tmp;

            tmp = null;
            tmp = LocalizeUtils.getResStr(res, "ui.strColSelected");
            if (tmp != null)
                strColSelected = tmp;

        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    // header renderer that shows the sort direction icon of the sorted column
    protected TableCellRenderer createDefaultRenderer()
    {
        DefaultTableCellRenderer label = new DefaultTableCellRenderer()
        {
            public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus,
                    int row, int column)
            {

                // Inherit the colors and font from the header component
                if (table != null)
                {
                    JTableHeader header = table.getTableHeader();
                    if (header != null)
                    {
                        setForeground(header.getForeground());
                        setBackground(header.getBackground());
                        setFont(header.getFont());
                        // Resolves to the enclosing table's sorter, since a label has no
                        // getRowSorter of its own.
                        RowSorter rowSorter = getRowSorter();
                        // The icon is cleared on every call so that a column which is no longer
                        // the primary sort key loses its arrow.
                        setIcon(null);

                        if (rowSorter != null)
                        {
                            List sortKeys = rowSorter.getSortKeys();
                            // Only the first sort key counts; its model index can be compared with
                            // the view column because reordering is off. Example: after two clicks
                            // on the Maximum header the first key is {2, DESCENDING}, and only
                            // that header shows COLUMN_DOWN.
                            if (sortKeys.size() > 0
                                    && ((RowSorter.SortKey) sortKeys.get(0)).getColumn() == column)
                            {
                                if (((RowSorter.SortKey) sortKeys.get(0)).getSortOrder() == SortOrder.ASCENDING)
                                {
                                    setIcon(COLUMN_UP);
                                }
                                else if (((RowSorter.SortKey) sortKeys.get(0))
                                        .getSortOrder() == SortOrder.DESCENDING)
                                {
                                    setIcon(COLUMN_DOWN);
                                }
                            }
                        }
                    }
                }
                setText((value == null) ? "" : value.toString());

                // only using value, not others
                return this;
            }
        };

        label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        // The text is placed left of the icon, so the arrow appears after the title.
        label.setHorizontalTextPosition(SwingConstants.LEFT);

        return label;
    }

    /**
     * Presents perModelEntries and currentPerModelValues as five columns, in the order name,
     * minimum, maximum, default, configured.
     */
    class GenericTemplatePerModelTableModel extends AbstractTableModel
    {
        // set up column names/widths
        private String COLUMN_MODEL = strColModel;

        private String COLUMN_MIN = strColMin;

        private String COLUMN_MAX = strColMax;

        private String COLUMN_DEFAULT = strColDefault;

        private String COLUMN_SELECTED = strColSelected;

        private String[] columnNames =
            { COLUMN_MODEL, COLUMN_MIN, COLUMN_MAX, COLUMN_DEFAULT,
                    COLUMN_SELECTED };

        private int[] columnWidths =
            { 50, 30, 30, 30, 60 };

        /**
         * The owning table, consulted so that column 4 is editable only while the table is
         * enabled.
         */
        private JTable tbl;

        public GenericTemplatePerModelTableModel(JTable tbl)
        {
            super();
            this.tbl = tbl;
        }

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public int getColumnWidth(int index)
        {
            if (index < 0)
            {
                return 0;
            }
            if (index >= columnNames.length)
            {
                return 0;
            }
            return columnWidths[index];
        }

        public String getColumnName(int index)
        {
            if (index < 0)
            {
                return "";
            }
            if (index >= columnNames.length)
            {
                return "";
            }

            return columnNames[index];
        }

        public int getRowCount()
        {
            // Requires perModelEntries to be non-null, unlike handleMissingModels, which accepts
            // null.
            return perModelEntries.length;
        }

        public boolean isCellEditable(int r, int c)
        {
            boolean rtn = false;
            // Compared by title rather than by index, so only the configured column qualifies
            // while the titles are distinct.
            if (getColumnName(c).equals(COLUMN_SELECTED)
                    && this.tbl.isEnabled())
            {
                rtn = true;
            }

            return rtn;
        }

        public synchronized Object getValueAt(int rowIndex, int columnIndex)
        {
            // check boundary error
            if (rowIndex >= perModelEntries.length)
                return null;

            // Columns 1, 2 and 3 read elements 2, 3 and 1, which places the default after the
            // range.
            Object[] row = (Object[]) perModelEntries[rowIndex];
            if (columnIndex == 0)
            {
                return row[0];
            }
            else if (columnIndex == 1)
            {
                return row[2];
            }
            else if (columnIndex == 2)
            {
                return row[3];
            }
            else if (columnIndex == 3)
            {
                return row[1];
            }
            else if (columnIndex == 4)
            {
                // Without a map, the configured column falls back to the default; with a map, a
                // model missing from it shows null, which handleMissingModels prevents for every
                // model in the entries.
                if (currentPerModelValues != null)
                    return currentPerModelValues.get(row[0]);
                else
                    return row[1];
            }
            else
                return null;
        }

        public void setValueAt(Object obj, int rowIndex, int columnIndex)
        {
            // Only the configured column is writable; obj must be an Integer or the cast throws,
            // and without a map the value is stored nowhere, though the cell is still repainted.
            if (columnIndex == 4)
            {
                // put the new value in the map
                if (currentPerModelValues != null)
                    currentPerModelValues.put((String) getValueAt(rowIndex, 0),
                            new Integer(((Integer) obj).intValue()));

                // AbstractTableModel's setValueAt does nothing; the fire call is what tells the
                // table and sorter that the cell changed.
                super.setValueAt(obj, rowIndex, columnIndex);
                fireTableCellUpdated(rowIndex, columnIndex);
            }
        }

        /**
         * Declaring Integer for the numeric columns lets the row sorter order them by number
         * rather than as text.
         */
        public Class getColumnClass(int c)
        {
            if (c == 0)
            {
                return String.class;
            }
            else
            {
                return Integer.class;
            }
        }
    }

    class IntSpinnerRenderer extends DefaultTableCellRenderer
    {

        /**
         * One spinner instance paints every cell of the column; the label set up by super is not
         * the component returned.
         */
        IntSpinner spinner = new IntSpinner(999, 1, Integer.MAX_VALUE, 1);

        public IntSpinnerRenderer()
        {
            super();
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column)
        {

            // Called only for its effects on the inherited label; the spinner is what gets
            // painted.
            super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);

            if (isSelected)
            {
                spinner.setBackground(table.getSelectionBackground());
                spinner.setForeground(table.getSelectionForeground());
                spinner.setBorder(BorderFactory.createLoweredBevelBorder());
            }
            else
            {
                spinner.setBorder(null);
            }

            // A null cell value is passed to the spinner as an empty string.
            spinner.setValue((value == null) ? "" : value);

            return spinner;
        }

    }

    class IntSpinnerEditor extends AbstractCellEditor implements TableCellEditor
    {
        /**
         * As in the renderer, one spinner serves every row; row, col and tbl record which cell it
         * currently edits, for use by stopCellEditing.
         */
        private IntSpinner spinner = new IntSpinner(999, 1, Integer.MAX_VALUE, 1);

        private int row;

        private int col;

        private JTable tbl;

        public IntSpinnerEditor()
        {
            super();
            // Losing focus ends the edit, so moving to a component outside the table also checks
            // and commits the value.
            spinner.addFocusListener(new FocusListener(){

                public void focusGained(FocusEvent arg0)
                {
                    spinner.setToolTipText(null);
                }

                public void focusLost(FocusEvent arg0)
                {
                    stopCellEditing();// the table stops editing only when user
                    // clicks another cell
                }

            });
        }

        /**
         * row and column are view indexes; JTable.getValueAt converts them to model indexes when
         * it reads the row's range.
         */
        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column)
        {
            tbl = table;
            this.row = row;
            this.col = column;

            Integer int_min = (Integer) tbl.getValueAt(row, 1);
            Integer int_max = (Integer) tbl.getValueAt(row, 2);
            Integer int_minVal = (Integer) tbl.getValueAt(row, 3);

            // Limits are loaded for each row when editing starts: the Default column, then Minimum
            // and Maximum, then 1, in the same positions as the constructor arguments above. A
            // null entry would throw on unboxing.
            spinner.setNumberRanges(int_minVal.intValue(), int_min.intValue(),
                    int_max.intValue(), 1);

            spinner.setValue((value == null) ? "" : value);
            return spinner;

        }

        public Object getCellEditorValue()
        {
            return spinner.getValue();
        }

        public void cancelCellEditing()
        {
            // A cancelled edit leaves nothing to commit later for this row.
            tbl = null;
            super.cancelCellEditing();
        }

        public boolean stopCellEditing()
        {
            // Listeners, the table among them, get editingStopped here, before the value is
            // checked.
            super.stopCellEditing();
            // tbl is null when no edit has started or after cancelCellEditing, so a late focusLost
            // only notifies listeners.
            if (tbl != null)
            {
                String moduleName = (String) tbl.getValueAt(row, 0);
                // A non-null result is the tip text for the invalid value, which is inserted last
                // into the message.
                String tip = spinner.containValidValue();
                if (tip != null)
                {
                    String message = null;
                    // Example: propName "timeout" and model "M1", with the built-in pattern, give
                    // "The timeout configured for model M1 " followed by the tip.
                    if (propName != null && !propName.isEmpty())
                    {
                        message = MessageFormat.format(invalidValMsg, propName,
                                moduleName, tip);
                    }
                    else
                    {
                        message = MessageFormat.format(genInvalidValMsg,
                                moduleName, tip);
                    }
                    // No dialog appears while the table is disabled, as when setEnabled(false)
                    // stops the edit, but the value is still reset.
                    if (tbl.isEnabled())
                    {
                        UtilDialog.error(null, message,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                    }
                    // On failure the cell is set back to the row's Default column value (named min
                    // here) through JTable.setValueAt, which maps the view row to the model row
                    // and so updates the map; focus then returns to the spinner.
                    int min = (Integer) tbl.getValueAt(row, 3);
                    tbl.setValueAt(min, row, col);
                    spinner.setValue(min);
                    spinner.requestFocusInWindow();
                    spinner.grabFocus();
                    ((GenericTemplatePerModelTable) tbl).setAllValuesOK(false);
                    // Returns early and skips the final commit below.
                    return true;
                }
                ((GenericTemplatePerModelTable) tbl).setAllValuesOK(true);

                // The view row is converted because the model is addressed directly, and the
                // sorter may have placed a different entry at this view position.
                tbl.getModel().setValueAt(spinner.getValue(),
                        tbl.convertRowIndexToModel(row), col);
            }

            return super.stopCellEditing();
        }
    }
}
