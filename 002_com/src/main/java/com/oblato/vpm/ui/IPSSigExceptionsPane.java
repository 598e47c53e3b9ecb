/*
 * Swing property pane for viewing and editing a list of IPS signature exceptions. It shows them in
 * a four-column table (ID, action, alarm, log), with an entry row below for adding new IDs and a
 * button for removing selected rows. The constructor wraps a clone of each incoming IpsException
 * in a TableEntry, and the table model, the column sort, the add and remove handlers and the mouse
 * toggle all read and change that one cloneExceptions list. Edits stay in the wrappers' display
 * fields until ok() writes them back into the wrapped IpsException objects, which getUserObject
 * then returns, so ok() must run first for edited actions, alarms and logs to appear. All visible
 * text and the pane size come from static strings set once per class load, first from built-in
 * defaults and then from the resource bundle.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IpsObj.IpsException;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.PoliciesTable.PoliciesTableModel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Reports its content state through fireContentStatus, inherited from AbstractPropPane, once after
 * construction and again after each successful add.
 */
public class IPSSigExceptionsPane extends AbstractPropPane {

    // logger init
    private static Logger logger = Logger.getLogger(IPSSigExceptionsPane.class);

    // localization init
    final static String resourceFile = "com.oblato.vpm.ui.Resource";

    /**
     * Stays null if bundle loading throws; initLocalization is then never reached, so every string
     * keeps the value set by resourceDefaults.
     */
    static ResourceBundle res = null;

    /**
     * Preferred pane size in pixels, 500 by 400 unless the bundle overrides it; applied at the end
     * of the constructor.
     */
    private static int paneWidth;

    private static int paneHeight;

    private static String idLbl;

    private static String actionLbl;

    private static String alarmLbl;

    private static String logLbl;

    /**
     * These display texts, not the stored action names, are what both combo boxes show and what
     * TableEntry keeps in displayAction; syncValues maps them back by exact string match.
     */
    private static String actionAllowTxt;

    private static String actionDropTxt;

    private static String actionBlockTxt;

    private static String addBtn;

    private static String removeBtn;

    private static String idColonLbl;

    private static String actionColonLbl;

    private static String msgRemoveConfirmation;

    /**
     * Shown when the add handler finds an existing row whose ID equals the trimmed input.
     */
    private static String msgDuplicateEntry;

    static {
        // Defaults are set before the bundle is read, so a missing key or a failure during loading
        // leaves the built-in English text in place. This block runs at class initialization,
        // before any instance field initializer, which is why the button and label fields below
        // can already use these strings.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    private IPropertyManager propManager;

    /**
     * The caller's list; it is only read, in initData, to make the working copies, and this pane
     * never adds to or removes from it.
     */
    private ArrayList<IpsException> exceptions;

    /**
     * Working copy shown in the table; table row i is list index i. The empty list made here is
     * replaced by initData.
     */
    private ArrayList<TableEntry> cloneExceptions = new ArrayList<TableEntry>();

    /**
     * Read by TableModel.isCellEditable; setGUIEnabled(false) sets it, so table cells stop being
     * editable along with the other controls.
     */
    private boolean isViewOnlyMode = false;

    private JButton btnAdd = new JButton(addBtn);

    private JButton btnRemove = new JButton(removeBtn);

    private JScrollPane scpExceptions = new JScrollPane();

    /**
     * The model is an inner class that reads cloneExceptions on every call, so it sees the list
     * built later by initData even though this field is created first.
     */
    private JTable tblExceptions = new PoliciesTable(new TableModel(), new DefaultTableCellRenderer());

    private JLabel lblID = new JLabel(idColonLbl);

    private JTextField txtID = new JTextField();

    private JLabel lblAction = new JLabel(actionColonLbl);

    /**
     * Filled with the three action texts in createContents; its current selection becomes the
     * action of each newly added row.
     */
    private JComboBox cbxAction = new JComboBox();

    private JCheckBox ckbAlarm = new JCheckBox(alarmLbl);

    private JCheckBox ckbLog = new JCheckBox(logLbl);

    /**
     * The call order matters: initData builds the list the model reads, createContents places the
     * table before initialize looks up its columns, and initializeState sets the Remove button and
     * reports content state last. Any exception is logged and leaves a partly built pane instead
     * of reaching the caller.
     */
    public IPSSigExceptionsPane(IPropertyManager propManager, ArrayList<IpsException> exceptions, boolean isViewOnlyMode) {
        try {
            this.propManager = propManager;
            this.exceptions = exceptions;
            initData();
            createContents();
            initialize();
            populateValues();
            initializeState();

            setPreferredSize(new Dimension(paneWidth, paneHeight));
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    // //////////////////////////////////////////////////
    // init methods
    // //////////////////////////////////////////////////

    private void createContents() {
        // Vertical gap of 15 pixels between layout regions and an 11-pixel bottom margin.
        setLayout(new BorderLayout(0, 15));
        setBorder(new EmptyBorder(0, 0, 11, 0));

        // middle panel

        JPanel pnlPop = new JPanel(new BorderLayout(0, 5));
        add(pnlPop, BorderLayout.CENTER);

        // middle upper panel

        scpExceptions.getViewport().setBackground(Color.white);
        // The white viewport background shows below the last row when the table is shorter than
        // the visible area.
        scpExceptions.getViewport().add(tblExceptions, null);
        pnlPop.add(scpExceptions, BorderLayout.CENTER);

        // middle lower panel

        JPanel pnlPopL = new JPanel(new BorderLayout(0, 5));
        // Lower area: the ID row sits in NORTH and the action row in WEST, so both rows start at
        // the left edge.
        pnlPop.add(pnlPopL, BorderLayout.SOUTH);

        JPanel pnlID = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlPopL.add(pnlID, BorderLayout.NORTH);
        pnlID.add(lblID);
        pnlID.add(Box.createHorizontalStrut(5));
        pnlID.add(txtID);
        pnlID.add(Box.createHorizontalStrut(15));
        pnlID.add(btnAdd);
        pnlID.add(Box.createHorizontalStrut(5));
        pnlID.add(btnRemove);

        JPanel pnlAction = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlPopL.add(pnlAction, BorderLayout.WEST);
        pnlAction.add(lblAction);
        pnlAction.add(Box.createHorizontalStrut(5));
        pnlAction.add(cbxAction);
        pnlAction.add(Box.createHorizontalStrut(15));
        pnlAction.add(ckbAlarm);
        pnlAction.add(Box.createHorizontalStrut(5));
        pnlAction.add(ckbLog);

        // get preferred size of txtId & lblID -- make txtID bigger and align
        // lblID & lblActions

        Dimension dimSize = txtID.getPreferredSize();
        // Keeps the field's natural height but fixes its width at 200 pixels.
        txtID.setPreferredSize(new Dimension(200, dimSize.height));
        Dimension dimIDLbl = lblID.getPreferredSize();
        Dimension dimActionLbl = lblAction.getPreferredSize();
        // Both labels get the width of the wider one and right-aligned text, so their colons line
        // up. Example: if the ID label measures 80 pixels and the action label 45, both become 80
        // wide and the shorter text is pushed to the right.
        int width = Math.max(dimIDLbl.width, dimActionLbl.width);
        lblID.setPreferredSize(new Dimension(width, dimIDLbl.height));
        lblAction.setPreferredSize(new Dimension(width, dimActionLbl.height));
        lblID.setHorizontalAlignment(SwingConstants.TRAILING);
        lblAction.setHorizontalAlignment(SwingConstants.TRAILING);

        // Same order as the cell editor in initialize; the model selects the first item, so allow
        // is the default action for new rows.
        String[] actionItmes = { actionAllowTxt, actionDropTxt, actionBlockTxt };
        cbxAction.setModel(new DefaultComboBoxModel<String>(actionItmes));
    }

    /**
     * Turns every input control on or off together and sets view-only mode, which
     * TableModel.isCellEditable consults, so a disabled pane also blocks in-table edits and the
     * mouse toggle.
     */
    public void setGUIEnabled(boolean enabled) {
        lblID.setEnabled(enabled);
        txtID.setEnabled(enabled);
        cbxAction.setEnabled(enabled);
        ckbAlarm.setEnabled(enabled);
        ckbLog.setEnabled(enabled);
        btnAdd.setEnabled(enabled);
        btnRemove.setEnabled(enabled);
        isViewOnlyMode = !enabled;
    }

    @Override
    public Object getUserObject() {
        // Builds a new list of the wrapped IpsException objects in current table order. Action,
        // alarm and log reach those objects only through syncValues, so call ok() first; rows
        // added and not yet synced have only their ID set by this pane.
        ArrayList<IpsException> returnVal = new ArrayList<IpsException>();
        for (TableEntry entry : cloneExceptions) {
            returnVal.add(entry.getExceptionObj());
        }
        return returnVal;
    }

    /**
     * Wraps the clone() of each incoming exception rather than the exception itself, then sorts
     * the rows by ID ascending through TableEntry.compareTo.
     */
    private void initData() {
        cloneExceptions = new ArrayList<TableEntry>();
        for (IpsException exception : exceptions) {
            cloneExceptions.add(new TableEntry((IpsException) exception.clone()));

        }
        Collections.sort(cloneExceptions);
    }

    public void initialize() {
        // Columns are looked up by header text, which TableModel takes from the same static
        // labels, so changing a label changes both sides together.
        TableColumn tc = tblExceptions.getColumn(actionLbl);
        if (tc != null) {
            TableCellEditor editor;
            String[] actionTypes = { actionAllowTxt, actionDropTxt, actionBlockTxt };
            // Action cells are edited through a combo box holding the same three display texts, so
            // edited cells hold one of them.
            editor = new DefaultCellEditor(new JComboBox(actionTypes));
            tc.setCellEditor(editor);
        }

        tc = tblExceptions.getColumn(alarmLbl);
        if (tc != null) {
            // Alarm and log cells are drawn as a centred checkbox instead of by the table's
            // default renderer.
            TableCellRenderer rendererFromHeader = new ChkboxCellRenderer();
            tc.setCellRenderer(rendererFromHeader);
        }
        tc = tblExceptions.getColumn(logLbl);
        if (tc != null) {
            TableCellRenderer rendererFromHeader = new ChkboxCellRenderer();
            tc.setCellRenderer(rendererFromHeader);
        }

        // add listeners
        txtID.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Pressing Enter in the ID field runs the same add handler as the Add button.
                IPSSigExceptionsPane.this.btnAdd.doClick();
            }
        });

        // Add a mouse listener to toggle boolean cells on press
        tblExceptions.addMouseListener(new java.awt.event.MouseAdapter() {
            // Flips an editable Boolean cell on mouse press, so alarm and log toggle in one click
            // without starting a cell edit. The ID and action columns hold Strings and are left alone.
            public void mousePressed(java.awt.event.MouseEvent e) {
                JTable target = (JTable) e.getSource();
                int row = target.rowAtPoint(e.getPoint());
                int column = target.columnAtPoint(e.getPoint());

                Object val = target.getValueAt(row, column);
                // isCellEditable returns false in view-only mode, so no cell is toggled there.
                if (val != null && val instanceof Boolean && target.isCellEditable(row, column)) {
                    Boolean value = (Boolean) val;

                    // Invert the boolean value
                    value = new Boolean(!value.booleanValue());
                    // Goes through the model's setValueAt, which stores the new value in the row's
                    // TableEntry and fires a cell update.
                    target.setValueAt(value, row, column);
                    tblExceptions.repaint();
                    tblExceptions.revalidate();
                }
            }
        });

        tblExceptions.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
                try {
                    // Re-evaluates the Remove button after each click, since the click may have
                    // changed the selection.
                    guiComponentsState();
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // The ID is trimmed, and an empty or blank entry is ignored without a message.
                    // Example: "  1001 " is checked and stored as "1001".
                    String id = txtID.getText().trim();
                    if (id.equals("")) {
                        return;
                    }
                    /* Check for duplicate entry */
                    boolean bFoundDuplicate = false;
                    // Exact, case-sensitive comparison against every existing ID; a match shows an
                    // error and nothing is added.
                    for (TableEntry entry : cloneExceptions) {
                        if (id.equals(entry.getExceptionObj().getID())) {
                            bFoundDuplicate = true;
                            break;
                        }
                    }
                    if (bFoundDuplicate) {
                        UtilDialog.error(IPSSigExceptionsPane.this.getTopLevelAncestor(), msgDuplicateEntry, ConfigConst.GENERIC_DIALOG_TITLE);
                        return;
                    }
                    String actionVal = (String) cbxAction.getSelectedItem();
                    Boolean alarmVal = ckbAlarm.isSelected();
                    Boolean logVal = ckbLog.isSelected();

                    // The new IpsException gets only its ID here; action, alarm and log live on
                    // the TableEntry until ok() runs syncValues.
                    IpsException ipsexception = new IpsException();
                    ipsexception.setID(id);

                    // The constructor derives a display action and an alarm flag from the new
                    // object, and the three setters below then replace them with the user's
                    // choices.
                    TableEntry entry = new TableEntry(ipsexception);
                    entry.setDispalyAction(actionVal);
                    entry.setAlarm(alarmVal);
                    entry.setLog(logVal);

                    // Appended at the end, not in sorted position; scrollToCenter then uses its
                    // index to bring the new row into view.
                    cloneExceptions.add(entry);
                    tblExceptions.revalidate();
                    tblExceptions.repaint();
                    CommonUtils.scrollToCenter(tblExceptions, cloneExceptions.indexOf(entry), 0);

                    // Clears only the ID field; the chosen action and checkbox states stay for the
                    // next entry.
                    txtID.setText("");
                    guiComponentsState();
                    fireContentStatus(getContentState());
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }

            }
        });

        btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Selected rows index cloneExceptions directly, which holds because column
                    // sorting reorders the list itself rather than a separate view.
                    int[] rows = tblExceptions.getSelectedRows();
                    if (rows.length == 0) {
                        return;
                    }
                    // Only a return of 0 goes on to remove; any other answer leaves the list
                    // unchanged.
                    int ret = UtilDialog.confirm_yes_no(IPSSigExceptionsPane.this.getTopLevelAncestor(), msgRemoveConfirmation,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    if (ret != 0) {
                        return;
                    }
                    // Walks the selection from its end: JTable reports selected rows in ascending
                    // order, so removing the highest index first keeps the lower indices pointing
                    // at the right entries. Example: rows {1, 3} remove index 3, then index 1.
                    // remove(entry) matches through TableEntry.equals, which compares IDs.
                    for (int i = rows.length - 1; i >= 0; i--) {
                        TableEntry entry = cloneExceptions.get(rows[i]);
                        cloneExceptions.remove(entry);
                    }

                    // The selection is cleared because the old indices no longer match the
                    // shortened list.
                    tblExceptions.clearSelection();
                    tblExceptions.revalidate();
                    tblExceptions.repaint();
                    guiComponentsState();
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }

            }
        });

    }

    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Remove is enabled whenever at least one row is selected.
     */
    private void guiComponentsState() {
        int[] rows = tblExceptions.getSelectedRows();
        if (rows.length == 0) {
            btnRemove.setEnabled(false);
        } else if (rows.length == 1) {
            btnRemove.setEnabled(true);
        } else {
            btnRemove.setEnabled(true);
        }
    }

    /**
     * Always reports the content as acceptable, so an empty list is allowed.
     */
    public boolean getContentState() {
        // allow to remove all entries
        return true;
    }

    // //////////////////////////////////////////////////
    // validation methods
    // //////////////////////////////////////////////////

    private void populateValues() {
    }

    /**
     * Maps each row's display action back to a stored name by exact match on the localized texts:
     * the drop text gives "Drop", the block text gives "Block", and anything else gives "Allow".
     * Alarm becomes "IPS" when ticked and "0" otherwise, the reverse of the mapping in the
     * TableEntry constructor, and log is copied unchanged. Example: a row showing the block text
     * with alarm ticked is saved as action "Block", alarm "IPS".
     */
    private void syncValues() {
        // sync back user's input
        for (TableEntry entry : cloneExceptions) {
            if (actionDropTxt.equals(entry.getDisplayAction())) {
                entry.getExceptionObj().setAction("Drop");
            } else if (actionBlockTxt.equals(entry.getDisplayAction())) {
                entry.getExceptionObj().setAction("Block");
            } else {
                entry.getExceptionObj().setAction("Allow");
            }
            if (entry.getAlarm()) {
                entry.getExceptionObj().setAlarm("IPS");
            } else {
                entry.getExceptionObj().setAlarm("0");
            }
            entry.getExceptionObj().setLog(entry.getLog());
        }
    }

    /**
     * Returns 0 after writing edits back and 1 when validation fails; validateValues accepts
     * everything, so in the shown code ok() always writes back and returns 0.
     */
    public int ok() {
        // sync back user's input if user input is valid
        if (validateValues()) {
            syncValues();
            return 0;
        } else {
            return 1;
        }
    }

    private boolean validateValues() {
        return true;
    }

    // //////////////////////////////////////////////////
    // local classes
    // //////////////////////////////////////////////////

    private class ChkboxCellRenderer extends JCheckBox implements TableCellRenderer {
        /**
         * A single checkbox instance is returned for every cell it paints, so each call resets
         * colours and checked state instead of keeping those of the previous cell.
         */
        public ChkboxCellRenderer() {
            super();
            setHorizontalAlignment(SwingConstants.CENTER);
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

    /**
     * Columns are fixed by position: 0 ID, 1 action, 2 alarm, 3 log. Every method below switches
     * on those indices, so the order of columnNames must match them.
     */
    private class TableModel extends PoliciesTableModel {

        private String COLUMN_ID = idLbl;

        private String COLUMN_ACTION = actionLbl;

        private String COLUMN_ALARM = alarmLbl;

        private String COLUMN_LOG = logLbl;

        private String[] columnNames = { COLUMN_ID, COLUMN_ACTION, COLUMN_ALARM, COLUMN_LOG };

        /**
         * Width hints per column, in the same order as columnNames, returned by getColumnWidth.
         */
        private int[] columnWidths = { 150, 90, 25, 25 };

        // overridden methods

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * Only action, alarm and log are editable, and none of them are in view-only mode; an
         * existing row's ID cannot be changed in place, only removed and added again.
         */
        public boolean isCellEditable(int row, int column) {
            if (isViewOnlyMode) {
                return false;
            }
            if (column == 1 || column == 2 || column == 3) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Each branch ignores rows past the end of the list and writes into the row's TableEntry,
         * not into its IpsException; column 0 and unknown columns are ignored. The casts expect a
         * String from the action editor and a Boolean from the checkbox toggle.
         */
        public void setValueAt(Object value, int row, int column) {
            if (column == 1) {
                if (row >= cloneExceptions.size()) {
                    return;
                }
                TableEntry entry = cloneExceptions.get(row);
                if (entry != null) {
                    entry.setDispalyAction((String) value);
                }
                fireTableCellUpdated(row, column);
            } else if (column == 2) {
                if (row >= cloneExceptions.size()) {
                    return;
                }
                TableEntry entry = cloneExceptions.get(row);
                if (entry != null) {
                    entry.setAlarm((Boolean) value);
                }
                fireTableCellUpdated(row, column);
            } else if (column == 3) {
                if (row >= cloneExceptions.size()) {
                    return;
                }
                TableEntry entry = cloneExceptions.get(row);
                if (entry != null) {
                    entry.setLog((Boolean) value);
                }
                fireTableCellUpdated(row, column);
            }
        }

        /**
         *
         * @param column column index
         * @return width
         */
        public int getColumnWidth(int column) {
            // Out-of-range columns yield 0 instead of an exception.
            if (column < 0) {
                return 0;
            }

            if (column >= columnNames.length) {
                return 0;
            }

            return columnWidths[column];
        }

        public String getColumnName(int column) {
            if (column < 0) {
                return "";
            }

            if (column >= columnNames.length) {
                return "";
            }

            return columnNames[column];
        }

        public int getRowCount() {
            return cloneExceptions.size();
        }

        /**
         * Returns null for a row past the end or a column above 3. Alarm and log come back as
         * Boolean objects, which is the type the mouse toggle tests for.
         */
        public synchronized Object getValueAt(int row, int column) {
            if (row >= cloneExceptions.size()) {
                return null;
            }

            TableEntry entry = cloneExceptions.get(row);
            if (column == 0) {
                return entry.getExceptionObj().getID();
            } else if (column == 1) {
                return entry.getDisplayAction();
            } else if (column == 2) {
                return entry.getAlarm();
            } else if (column == 3) {
                return entry.getLog();
            } else {
                return null;
            }
        }

        /**
         * Sorts the backing list in place, so row indices, the selection and removal all follow
         * the new order.
         */
        public void doColumnSort(int column, boolean ascending) {
            Collections.sort(cloneExceptions, new ColumnComparator(column, ascending));
        }
    }

    /**
     * Raw Comparator used for column sorts; any argument that is not a TableEntry compares as
     * equal.
     */
    class ColumnComparator implements Comparator {
        private int sortCol;

        private boolean sortAsc;

        public ColumnComparator(int sortCol, boolean sortAsc) {
            this.sortCol = sortCol;
            this.sortAsc = sortAsc;
        }

        public int compare(Object o1, Object o2) {
            if (!(o1 instanceof TableEntry)) {
                return 0;
            }
            if (!(o2 instanceof TableEntry)) {
                return 0;
            }
            TableEntry e1 = (TableEntry) o1;
            TableEntry e2 = (TableEntry) o2;
            // The string columns treat null as an empty string, so it sorts first in ascending
            // order; negating the result gives descending order.
            if (sortCol == 0) {
                // order by ID
                String name1 = e1.getExceptionObj().getID();
                if (name1 == null) {
                    name1 = "";
                }
                String name2 = e2.getExceptionObj().getID();
                if (name2 == null) {
                    name2 = "";
                }
                int ret = name1.compareTo(name2);
                if (!sortAsc) {
                    ret = -ret;
                }
                return ret;
            } else if (sortCol == 1) {
                // order by action
                String value1 = e1.getDisplayAction();
                String value2 = e2.getDisplayAction();

                if (value1 == null) {
                    value1 = "";
                }
                if (value2 == null) {
                    value2 = "";
                }
                int ret = value1.compareTo(value2);
                if (!sortAsc) {
                    ret = -ret;
                }
                return ret;
            } else if (sortCol == 2) {
                // Boolean.compareTo orders false before true, so unticked rows come first when
                // ascending.
                int ret = e1.getAlarm().compareTo(e2.getAlarm());
                if (!sortAsc) {
                    ret = -ret;
                }
                return ret;
            } else if (sortCol == 3) {
                int ret = e1.getLog().compareTo(e2.getLog());
                if (!sortAsc) {
                    ret = -ret;
                }
                return ret;
            }

            // Columns other than 0 to 3 leave the order unchanged.
            return 0;
        }
    }

    /**
     * Pairs an IpsException with the editable display state shown in the table. Being static, it
     * reads the class-level action texts as they stand when each entry is built.
     */
    public static class TableEntry implements Comparable {
        private IpsException exceptionObj;

        private String displayName = "";

        /**
         * Starts as the allow text, but the constructor always replaces it.
         */
        private String displayAction = actionAllowTxt;

        private Boolean alarm;

        private Boolean log;

        /**
         * Maps the stored action to display text: "Drop" and "Allow" map to their own texts, and
         * every other value, including null, maps to the block text. Example: an action of
         * "Reject" displays as block and, after ok(), is saved as "Block". Alarm is ticked only
         * when the stored alarm equals "IPS".
         */
        public TableEntry(IpsException exception) {
            exceptionObj = exception;

            String s = exception.getAction();
            if (s == null) {
                s = "";
            }
            if (s.equals("Drop")) {
                displayAction = actionDropTxt;
            } else if (s.equals("Allow")) {
                displayAction = actionAllowTxt;
            } else {
                displayAction = actionBlockTxt;
            }

            Boolean alarmVal = false;
            if (exception.getAlarm() != null && exception.getAlarm().equals("IPS")) {
                alarmVal = true;
            }
            alarm = alarmVal;
            log = exception.getLog();
        }

        public int compareTo(Object obj) {
            // Natural order is by ID string and is used by initData's sort; equals below uses the
            // same ID test, so two entries with the same ID count as equal.
            return exceptionObj.getID().compareTo(((TableEntry) obj).getExceptionObj().getID());
        }

        public boolean equals(Object obj) {
            if (!(obj instanceof TableEntry)) {
                return false;
            }
            return this.getExceptionObj().getID().equals(((TableEntry) obj).getExceptionObj().getID());
        }

        public IpsException getExceptionObj() {
            return exceptionObj;
        }

        public void setExceptionObj(IpsException exception) {
            this.exceptionObj = exception;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String aDisplayName) {
            displayName = aDisplayName;
        }

        public String getDisplayAction() {
            return displayAction;
        }

        public void setDispalyAction(String aDisplayAction) {
            displayAction = aDisplayAction;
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
    }

    // //////////////////////////////////////////////////
    // resource management methods
    // //////////////////////////////////////////////////

    private static void resourceDefaults() {

        // Built-in English values for every string and the pane size. They must be set before
        // initLocalization, which overwrites a field only when its key returns a value.
        paneWidth = 500;

        paneHeight = 400;

        idLbl = "Signature ID";

        actionLbl = "Action";

        alarmLbl = "Alarm";

        logLbl = "Log";

        actionAllowTxt = "Allow";

        actionDropTxt = "Drop";

        actionBlockTxt = "Block";

        addBtn = "Add";

        removeBtn = "Remove";

        idColonLbl = "Signature ID:";

        actionColonLbl = "Action:";

        msgRemoveConfirmation = "Are you sure you want to remove the selected signature(s)?";

        msgDuplicateEntry = "This ID is already in the signature exception list.";
    }

    private static void initLocalization() {
        // Each key replaces its default only when getResStr returns non-null. A size value that is
        // not an integer throws NumberFormatException, which lands in the catch below and skips
        // every later key, so those fields keep their defaults.
        try {
            String value;
            value = LocalizeUtils.getResStr(res, "IPSSigExceptionsPane.ui.paneWidth");
            if (value != null) {
                paneWidth = Integer.parseInt(value);
            }

            value = LocalizeUtils.getResStr(res, "IPSSigExceptionsPane.ui.paneHeight");
            if (value != null) {
                paneHeight = Integer.parseInt(value);
            }

            value = LocalizeUtils.getResStr(res, "IPSSigExceptionsPane.ui.idSignatureIDLbl");
            if (value != null) {
                idLbl = value;
            }

            // The action, alarm and log labels come from shared ui.* keys. The same strings name
            // the table columns and are used in initialize to find them.
            value = LocalizeUtils.getResStr(res, "ui.actionLbl");
            if (value != null) {
                actionLbl = value;
            }

            value = LocalizeUtils.getResStr(res, "ui.alarmLbl");
            if (value != null) {
                alarmLbl = value;
            }

            value = LocalizeUtils.getResStr(res, "ui.logLbl");
            if (value != null) {
                logLbl = value;
            }

            // Changing these texts also changes what syncValues matches on, since display actions
            // are compared against them when written back.
            value = LocalizeUtils.getResStr(res, "ui.ips.actionAllowTxt");
            if (value != null) {
                actionAllowTxt = value;
            }

            value = LocalizeUtils.getResStr(res, "ui.ips.actionDropTxt");
            if (value != null) {
                actionDropTxt = value;
            }

            value = LocalizeUtils.getResStr(res, "ui.ips.actionBlockTxt");
            if (value != null) {
                actionBlockTxt = value;
            }

            value = LocalizeUtils.getResStr(res, "IPSSigExceptionsPane.ui.btnAdd");
            if (value != null) {
                addBtn = value;
            }

            value = LocalizeUtils.getResStr(res, "ui.btnRemove");
            if (value != null) {
                removeBtn = value;
            }

            value = LocalizeUtils.getResStr(res, "IPSSigExceptionsPane.ui.idColonSignatureIDLbl");
            if (value != null) {
                idColonLbl = value;
            }

            value = LocalizeUtils.getResStr(res, "IPSSigExceptionsPane.ui.actionColonLbl");
            if (value != null) {
                actionColonLbl = value;
            }

            value = LocalizeUtils.getResStr(res, "IPSSigExceptionsPane.msg.msgRemoveConfirmation");
            if (value != null) {
                msgRemoveConfirmation = value;
            }

            value = LocalizeUtils.getResStr(res, "IPSSigExceptionsPane.msg.msgDuplicateEntry");
            if (value != null) {
                msgDuplicateEntry = value;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
