/*
 * Lets the user pick one or more licenses from several candidates. The static selectLicenses entry
 * point skips the dialog when the input is null, the parent is null or there is at most one
 * license. Otherwise it fills an inner pane whose table shows a checkbox, serial number, signature
 * ID and a details button per license, shows the dialog and, on return code 0, collects the
 * checked rows. Labels come from a shared static table filled once at class load, with built-in
 * English defaults where the resource bundle has no entry. The pane's ok check refuses to confirm
 * while no row is checked, and the button column's editor opens a properties dialog for its row's
 * license.
 */
package com.oblato.vpm.ui.license;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.table.CheckBoxTableHeaderRenderer;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Dialog to choose multiple licenses
 * 
 *
 */
public class SelectLicenseDialog extends CommonPropDialog {

    static Logger logger = Logger.getLogger(SelectLicenseDialog.class);

    /**
     * Maps short label keys to display strings; it is filled by initLocalization at class load and
     * read by every component builder below, so a key missing here yields a null label.
     */
    private static Hashtable<String, String> labelTable = new Hashtable<String, String>();

    /**
     * Created in createContents; populateValues and getValue both delegate to it, so the
     * constructors call createContents before populateValues.
     */
    private SelectLicensePane selectPanel;

    static {
        // Any failure while loading labels is logged rather than thrown, so the class still loads;
        // labels not stored by then read as null from labelTable.
        try {
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Initialize all labels used in this dialog with values from the resource bundle
     */
    private static void initLocalization() {
        // Uses the bundle already held by LicenseDialog and loads this package's own bundle only
        // when that one is null.
        ResourceBundle resBnd = LicenseDialog.resourceBundle;
        if (resBnd == null) {
            resBnd = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.license.Resource");
        }

        // Each row holds the label key, the resource key looked up in the bundle, and the default
        // text stored when that lookup returns null.
        String[][] data = { { "licenseSelectTitle", "SelectLicenseDialog.ui.licenseSelectTitle", "Pick Feature Keys" },
                { "licenseSelectMsg", "SelectLicenseDialog.ui.licenseSelectMsg",
                        "<html>There are multiple feature keys. Use the checkbox to select the feature key you want to import.</html>" },
                { "serialNumber", "SelectLicenseDialog.ui.serialNumber", "Serial Number" },
                { "signatureID", "SelectLicenseDialog.ui.signatureID", "Signature ID" },
                { "detailMsg", "SelectLicenseDialog.ui.detailMsg", "Details..." },
                { "noSelectedLicenseMsg", "SelectLicenseDialog.ui.noSelectedLicenseMsg",
                        "You must select a feature key." },
                { "licenseSelectErrorTitle", "SelectLicenseDialog.ui.licenseSelectErrorTitle",
                        "Select Feature Key Error" }, };
        for (int i = 0; i < data.length; i++) {
            String value = LocalizeUtils.getResStr(resBnd, data[i][1]);
            if (value != null) {
                labelTable.put(data[i][0], value);
            } else {
                labelTable.put(data[i][0], data[i][2]);
            }
        }
    }

    /**
     * Get license entries that need to be selected from the mulitple entries
     * 
     * @param parentDlg
     *            parent dialog
     * @param values
     *            the set of values to be selected
     * @return the values that is selected
     */
    public static Vector<LicenseObj> selectLicenses(Container parentDlg, Vector<LicenseObj> values) {
        // With a null parent or null input, the argument is returned unchanged and no dialog is
        // shown.
        if (parentDlg == null || values == null) {
            return values;
        }

        // With zero or one license there is nothing to choose, so the same vector is returned; a
        // single license comes back as is.
        if (values.size() <= 1) {
            return values;
        }

        SelectLicenseDialog dlg;
        // Any parent that is not a Dialog is treated as a Frame.
        if (parentDlg instanceof Dialog) {
            dlg = new SelectLicenseDialog((Dialog) parentDlg, true);
        } else {
            dlg = new SelectLicenseDialog((Frame) parentDlg, true);
        }
        dlg.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // The constructor left an empty table; this replaces it with one unchecked row per
        // license.
        dlg.populateValues(values);
        dlg.pack();
        dlg.snapToOffCenter(parentDlg);
        dlg.setVisible(true);

        // The return code is read after setVisible returns; any code other than 0 yields an empty
        // vector rather than null.
        Vector<LicenseObj> ret = null;
        // return code 0 means the dialog was confirmed
        if (0 == dlg.getReturnCode()) {
            ret = dlg.getValue();
        } else {
            ret = new Vector<LicenseObj>();
        }

        return ret;
    }

    /**
     * Constructor
     * 
     * @param owner
     * @param modal
     */
    public SelectLicenseDialog(Frame owner, boolean modal) {
        super(owner, "", modal); //$NON-NLS-1$

        // Construction errors are caught and logged, so the constructor still returns a dialog
        // even if its contents were not fully built.
        try {
            createContents();

            // Passing null leaves the table with zero rows until selectLicenses supplies real
            // values.
            populateValues(null);
            setPreferredSize(new Dimension(400, 350));

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Constructor
     * 
     * @param owner
     * @param modal
     */
    public SelectLicenseDialog(Dialog owner, boolean modal) {
        super(owner, "", modal); //$NON-NLS-1$

        // Same steps as the Frame constructor; only the owner type differs.
        try {
            createContents();

            populateValues(null);
            setPreferredSize(new Dimension(400, 350));

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Replaces all table rows; null clears them.
     */
    public void populateValues(Vector<LicenseObj> values) {
        selectPanel.setValue(values);
    }

    /**
     * Returns the checked licenses in table row order, or an empty vector when none are checked.
     */
    public Vector<LicenseObj> getValue() {
        return selectPanel.getValue();
    }

    /**
     * Construct the contents
     */
    private void createContents() {
        // set the dialog title
        setTitle(labelTable.get("licenseSelectTitle"));

        // create the button panel
        UtilButtonPanel buttonPnl = new UtilButtonPanel(3);

        // create the license selection pane
        selectPanel = new SelectLicensePane();

        initialize(selectPanel, buttonPnl, false);
        pack();
    }

    /**
     * Inner class to pick license
     * 
     */
    private class SelectLicensePane extends AbstractPropPane {

        JLabel tableLabel;

        TableWithActionsPanel tablePanel;

        // checkbox rendere
        CheckBoxTableHeaderRenderer checkboxRenderer;

        /**
         * Default Constructor
         * 
         */
        public SelectLicensePane() {
            super();

            createContents();
        }

        /**
         * Gets the selected licenses
         * 
         * @return the license objects created from the table data
         */
        public Vector<LicenseObj> getValue() {
            // Column 0 holds the checkbox Boolean and column 3 the LicenseObj, as laid out in
            // setValue; for rows [true, A], [false, B], [true, C] the result is [A, C].
            Vector<LicenseObj> licenseObjects = new Vector<LicenseObj>();
            Object[][] data = tablePanel.getData();

            if (data != null) {
                for (int i = 0; i < data.length; i++) {
                    if ((Boolean) data[i][0]) {
                        licenseObjects.add((LicenseObj) data[i][3]);
                    }
                }
            }

            return licenseObjects;
        }

        /**
         * Confirms only when at least one row is checked, returning 0; otherwise, including for an
         * empty table, it shows an error and returns 1.
         */
        @Override
        public int ok() {
            boolean isChecked = false;
            Object[][] data = tablePanel.getData();

            if (data != null) {
                for (int i = 0; i < data.length; i++) {
                    if ((Boolean) data[i][0]) {
                        isChecked = true;
                        break;
                    }
                }
            }

            if (!isChecked) {
                Container topParent = getTopLevelAncestor();
                // the user has to select at least one license
                UtilDialog.error(topParent, labelTable.get("noSelectedLicenseMsg"),
                        labelTable.get("licenseSelectErrorTitle"));
                return 1;
            }

            return 0;
        }

        /**
         * Constructs the contents
         */
        private void createContents() {
            // create the object panel label
            tableLabel = new JLabel(labelTable.get("licenseSelectMsg"));

            // Four columns: checkbox, serial number, signature ID and an untitled column that
            // holds the LicenseObj and is drawn as a Details button.
            String[] columnNames = { " ", labelTable.get("serialNumber"), labelTable.get("signatureID"), "" };
            int[] columnPrefWidths = { 25, 70, 100, 70 };

            // table repeating component; all values have to be initialized in the array
            Object[] emptyRow = { true, "", "", new LicenseObj() };
            // Column 3 must be editable so clicks reach the button editor; the two text columns
            // are read only.
            boolean[] columnEditable = { true, false, false, true };

            // create the table panel
            tablePanel = new TableWithActionsPanel(null, // entry dlg
                    emptyRow, // object
                    columnNames, // column names
                    columnEditable, columnPrefWidths, // column widths
                    null, // List<ButtonData>
                    false
            );

            // Each time the table panel notifies its observers, column 0's header renderer and
            // widths are set again to the same values as the initial setup below. The observer
            // reads the checkboxRenderer field when it runs, not when it is added.
            tablePanel.addObserver(new Observer() {
                @SuppressWarnings("synthetic-access")
                public void update(Observable o, Object arg) {
                    TableColumn checkboxColumn = tablePanel.getTable().getColumnModel().getColumn(0);
                    checkboxColumn.setHeaderRenderer(checkboxRenderer);
                    checkboxColumn.setPreferredWidth(25);
                    checkboxColumn.setMaxWidth(25);
                }
            });

            // get a reference to the table scroller pane
            JScrollPane tableScrollerPane = tablePanel.getTableScrollerPane();
            tableScrollerPane.setPreferredSize(new Dimension(300, 200));

            JTable table = tablePanel.getTable();
            table.setRowHeight(35);
            table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            table.setColumnSelectionAllowed(false);
            // put cell editor and renderer
            table.setDefaultRenderer(LicenseObj.class, new ButtonTableCellRenderer(getTopLevelAncestor()));
            table.setDefaultEditor(LicenseObj.class, new ButtonTableCellEditor(getTopLevelAncestor()));

            table.getTableHeader().setReorderingAllowed(false);

            // put checkbox header render
            checkboxRenderer = new CheckBoxTableHeaderRenderer();
            // The checkbox column is capped at 25 pixels, matching its entry in columnPrefWidths.
            TableColumn checkboxColumn = table.getColumnModel().getColumn(0);
            checkboxColumn.setHeaderRenderer(checkboxRenderer);
            checkboxColumn.setPreferredWidth(25);
            checkboxColumn.setMaxWidth(25);

            // set layout manager
            GridBagLayout gridbag = new GridBagLayout();
            this.setLayout(gridbag);

            // create grid bag constraints
            GridBagConstraints gbc = new GridBagConstraints();

            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 5, 8, 0);

            // all elements will fill the entire component width
            gbc.weightx = 1;
            // The label gets no extra height; weighty 1 on the table below gives the table all the
            // height the pane gains on resize.
            gbc.weighty = 0;
            // REMAINDER ends the grid row, so the label and the table each take a full row,
            // stacked vertically.
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gridbag.setConstraints(tableLabel, gbc);
            this.add(tableLabel);

            // the table will fill the remaining space
            gbc.weightx = 1;
            gbc.weighty = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gridbag.setConstraints(tableScrollerPane, gbc);
            this.add(tableScrollerPane);
        }

        /**
         * Set license objects to the table
         * 
         * @param values
         *            the values to set
         */
        public void setValue(Vector<LicenseObj> values) {
            Object[][] data = null;

            // Null gives a zero-row, four-column table; otherwise each license becomes one row, so
            // two licenses give a 2 by 4 array.
            if (values == null) {
                data = new Object[0][4];
            } else {
                data = new Object[values.size()][4];
                int count = 0;
                for (LicenseObj obj : values) {
                    data[count][0] = Boolean.FALSE; // checkbox selection
                    data[count][1] = obj.serialNumber; // serial number
                    data[count][2] = obj.signature; // signature ID
                    data[count][3] = obj; // licence Obj
                    count++;
                }
            }

            // clear the check box when populating
            checkboxRenderer.setSelected(false);

            // All rows start unchecked, so the user must tick at least one before ok accepts.
            tablePanel.setData(data);
        }
    } // end class SelectLicensePane

    /**
     * Button renderer
     * 
     */
    public class ButtonTableCellRenderer extends JPanel implements TableCellRenderer {

        private final Container parent;

        // the JButton component for the cell
        private final JButton button;

        private LicenseObj licenseObj;

        /**
         * This is the only constructor
         */
        public ButtonTableCellRenderer(Container parent) {

            this.parent = parent;
            licenseObj = null;
            button = new JButton(labelTable.get("detailMsg"));

            setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));

            add(button);
        }

        /**
         * Implements getTableCellRendererComponent from TableCellRenderer
         */
        public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus,
                int row, int column) {

            // The same panel is returned for every cell, so it holds only the license of the cell
            // being painted.
            licenseObj = (LicenseObj) obj;

            // The button is enabled only when the cell has a license and the table itself is
            // enabled.
            button.setEnabled(licenseObj != null && table.isEnabled());

            return this;
        }
    }

    /**
     * Button cell editor
     * 
     */
    public class ButtonTableCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

        Container parent;

        LicenseObj licenseObj;

        JButton button;

        JPanel panel;

        public ButtonTableCellEditor(Container parent) {

            this.parent = parent;

            // the button that you see in the cell
            button = new JButton(labelTable.get("detailMsg"));
            // The editor listens to its own button; actionPerformed uses the license captured by
            // getTableCellEditorComponent.
            button.addActionListener(this);

            // a panel inside there somewhere
            panel = new JPanel();
            panel.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
            panel.add(button);
        }

        /**
         * When the button is clicked the action is launch a LicensePropertiesDialog for cell row
         */
        public void actionPerformed(ActionEvent e) {

            LicensePropertiesDialog licPropDlg = null;

            // A null or non-Dialog parent takes the Frame branch, so a null parent reaches the
            // Frame constructor as a null owner.
            if (parent instanceof Dialog) {
                licPropDlg = new LicensePropertiesDialog((Dialog) parent, true);
            } else {
                licPropDlg = new LicensePropertiesDialog((Frame) parent, true);
            }

            licPropDlg.snapToCenter(parent);

            // populate the properties dialog
            if (licenseObj != null) {
                // Editing is stopped once setVisible returns; JTable then writes
                // getCellEditorValue, the same license, back into column 3, leaving the row
                // unchanged. With no license the dialog is never shown and editing stays active.
                licPropDlg.setProperties(licenseObj);

                licPropDlg.setVisible(true);

                // stop the edition
                fireEditingStopped();
            }
        }

        // Implements getCellEditorValue from CellEditor
        public Object getCellEditorValue() {
            // Returns the captured license unchanged, so finishing an edit writes the same object
            // back to the cell.
            return licenseObj;
        }

        // Implements getTableCellEditorComponent from TableCellEditor
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {

            // Captures the row's license for actionPerformed; the bare button is returned as the
            // editing component.
            licenseObj = (LicenseObj) value;
            return button;
        }
    }
}
