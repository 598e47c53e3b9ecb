/*
 * Lets the user pick one or more feature keys from several, using a table of checkboxes inside a
 * modal dialog. The static initializer fills a shared label table with localized strings, falling
 * back to English defaults. selectLicenses is the entry point. It skips the dialog for null input
 * or at most one license; otherwise it shows the table and returns the checked licenses, or an
 * empty vector on cancel. Each row holds a checkbox, the serial number, the signature and the
 * license object itself. The license is drawn as a Details button that opens a properties dialog.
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
import javax.swing.WindowConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * The custom dialog to pick up feature keys.
 */
public class SelectLicenseDialog extends CommonPropDialog {
    /**
     * Shared by the static initializer and both constructors to log failures.
     */
    static Logger logger = Logger.getLogger(SelectLicenseDialog.class);

    /**
     * Maps short keys such as "detailMsg" to display text. It is filled once by the static
     * initializer and read by every label and button in this dialog.
     */
    private static Hashtable<String, String> labelTable = new Hashtable<String, String>();

    private SelectLicensePane selectPanel;

    static {
        // A Throwable is caught so the class still loads; any label that failed to load then comes
        // back as null from labelTable.
        try {
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    private static void initLocalization() {
        // Reuses the bundle already loaded by LicenseDialog when there is one, and only otherwise
        // loads the bundle by name.
        ResourceBundle res = LicenseDialog.resourceBundle;
        if (res == null) {
            res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.license.Resource");
        }

        // Each row is {short key, resource key, English fallback}.
        String[][] defaultValue = new String[][] { {"licenseSelectTitle", "SelectLicenseDialog.ui.licenseSelectTitle", "Pick Feature Keys"},
                {"licenseSelectMsg", "SelectLicenseDialog.ui.licenseSelectMsg",
                        "<html>There are multiple feature keys. Use the checkbox to select the feature key you want to import.</html>"},
                {"serialNumber", "SelectLicenseDialog.ui.serialNumber", "Serial Number"},
                {"signatureID", "SelectLicenseDialog.ui.signatureID", "Signature ID"},
                {"detailMsg", "SelectLicenseDialog.ui.detailMsg", "Details..."},
                {"noSelectedLicenseMsg", "SelectLicenseDialog.ui.noSelectedLicenseMsg", "You must select a feature key."},
                {"licenseSelectErrorTitle", "SelectLicenseDialog.ui.licenseSelectErrorTitle", "Select Feature Key Error"}};

        for (int i = 0; i < defaultValue.length; i++) {
            String value = LocalizeUtils.getResStr(res, defaultValue[i][1]);
            // A null lookup means the resource key is absent, so the row's third entry is stored
            // instead.
            if (value != null) {
                labelTable.put(defaultValue[i][0], value);
            } else {
                labelTable.put(defaultValue[i][0], defaultValue[i][2]);
            }
        }
    }

    public static Vector<LicenseObj> selectLicenses(Container parent, Vector<LicenseObj> licenses) {
        // A null parent or list is handed back unchanged, without showing any dialog.
        if (parent == null || licenses == null) {
            return licenses;
        }

        // With zero or one license there is nothing to choose, so the same vector instance comes
        // back and no dialog is shown.
        if (licenses.size() <= 1) {
            return licenses;
        }

        SelectLicenseDialog dialog;

        // The parent must be a Dialog or a Frame; any other container is cast to Frame.
        if (parent instanceof java.awt.Dialog) {
            dialog = new SelectLicenseDialog((java.awt.Dialog) parent, true);
        } else {
            dialog = new SelectLicenseDialog((java.awt.Frame) parent, true);
        }

        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Replaces the empty rows the constructor created and clears the header checkbox.
        dialog.populateValues(licenses);
        dialog.pack();
        dialog.snapToOffCenter(parent);
        // The dialog is modal, so this call blocks until the dialog closes.
        dialog.setVisible(true);
        // Modal mode now until closed
        if (0 == dialog.getReturnCode()) {
            return dialog.getValue();
        } else { // User cancel the operation
            return new Vector<LicenseObj>();
        }
    }

    /** Construct the dialog */
    public SelectLicenseDialog(Frame frame, boolean modal) {
        // The title starts empty; createContents sets it from labelTable.
        super(frame, "", modal);

        try {
            createContents();
            // Passing null starts the table with zero rows.
            populateValues(null);
            // Set after the contents exist; pack in selectLicenses then sizes the dialog from this
            // preference.
            setPreferredSize(new Dimension(400, 350));
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /** Construct the dialog */
    public SelectLicenseDialog(Dialog parent, boolean modal) {
        // Same steps as the Frame constructor, for a dialog parent.
        super(parent, "", modal);

        try {
            createContents();
            populateValues(null);
            setPreferredSize(new Dimension(400, 350));
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    public void populateValues(Vector<LicenseObj> licenses) {
        // Builds fresh rows, with every row unchecked.
        selectPanel.setValue(licenses);
    }

    public Vector<LicenseObj> getValue() {
        // Returns only the checked licenses, in table row order.
        return selectPanel.getValue();
    }

    private void createContents() {
        setTitle(labelTable.get("licenseSelectTitle"));

        UtilButtonPanel buttonPanel = new UtilButtonPanel(3);
        selectPanel = new SelectLicensePane();
        // selectPanel must exist before this call, because initialize receives it as the dialog's
        // content.
        super.initialize(selectPanel, buttonPanel, false);
        super.pack();

    }

    /**
     * Editor for LicenseObj cells. A click opens a modal properties dialog for the license
     * captured when editing began.
     */
    public class ButtonTableCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
        Container parent;
        LicenseObj licenseObj;
        JButton button;
        JPanel panel;

        public ButtonTableCellEditor(Container parent) {
            this.parent = parent;
            button = new JButton(labelTable.get("detailMsg"));
            button.addActionListener(this);

            panel = new JPanel();
            panel.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
            panel.add(button);
        }

        public void actionPerformed(ActionEvent e) {
            LicensePropertiesDialog dialog = null;
            // Follows the same Dialog-or-Frame rule as selectLicenses.
            if (parent instanceof Dialog) {
                dialog = new LicensePropertiesDialog((Dialog) parent, true);
            } else {
                dialog = new LicensePropertiesDialog((Frame) parent, true);
            }
            dialog.snapToCenter(parent);
            // The properties dialog is shown, and editing ends, only when
            // getTableCellEditorComponent captured a non-null license.
            if (licenseObj != null) {
                dialog.setProperties(licenseObj);
                dialog.setVisible(true);
                // Runs after the modal dialog closes. The table leaves edit mode and stores
                // getCellEditorValue, which is the same license object, so the row data is
                // unchanged.
                fireEditingStopped();
            }

        }

        public Object getCellEditorValue() {
            return licenseObj;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // Remembers this row's license for actionPerformed.
            licenseObj = (LicenseObj) value;
            return button;
        }
    }

    /**
     * Draws the Details button in LicenseObj cells. The renderer only paints; clicks reach
     * ButtonTableCellEditor because that column is editable.
     */
    public class ButtonTableCellRenderer extends JPanel implements TableCellRenderer {
        private final Container parent;
        private final JButton button;

        private LicenseObj licenseObj;

        public ButtonTableCellRenderer(Container parent) {
            this.parent = parent;
            licenseObj = null;
            button = new JButton(labelTable.get("detailMsg"));
            setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
            this.add(button);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            licenseObj = (LicenseObj) value;
            // The button shows as disabled for an empty cell or a disabled table.
            button.setEnabled(licenseObj != null && table.isEnabled());
            return this;
        }
    }

    /**
     * Content pane holding a four-column table: checkbox, serial number, signature, and license.
     */
    private class SelectLicensePane extends AbstractPropPane {

        JLabel tableLabel;
        TableWithActionsPanel tablePanel;
        CheckBoxTableHeaderRenderer checkboxRenderer;

        public SelectLicensePane() {
            createContents();
        }

        /**
         * Scans column 0 for any checked row. With none checked it shows an error and returns 1;
         * otherwise it returns 0.
         */
        public int ok() {
            boolean ret = false;
            Object[][] values = tablePanel.getData();
            if (values != null) {
                for (int i = 0; i < values.length; i++) {
                    Boolean selected = ((Boolean) values[i][0]);
                    if (selected) {
                        ret = true;
                        break;
                    }
                }
            }

            if (!ret) {
                UtilDialog.error(getTopLevelAncestor(), labelTable.get("noSelectedLicenseMsg"), labelTable.get("licenseSelectErrorTitle"));
                return 1;
            }

            return 0; // do nothing
        }

        /**
         * Collects the LicenseObj from column 3 of each checked row.
         */
        public Vector<LicenseObj> getValue() {
            Vector<LicenseObj> result = new Vector<LicenseObj>();
            Object[][] values = tablePanel.getData();
            if (values != null) {
                for (int i = 0; i < values.length; i++) {
                    Boolean selected = ((Boolean) values[i][0]);
                    if (selected) {
                        LicenseObj licenseObj = (LicenseObj) values[i][3];
                        result.add(licenseObj);
                    }
                }
            }
            return result;
        }

        private void createContents() {
            // table panel
            tableLabel = new JLabel(labelTable.get("licenseSelectMsg"));
            String serialNumTitle = labelTable.get("serialNumber");
            String siTitle = labelTable.get("signatureID");

            // The checkbox column and the Details column get blank headers; the header checkbox is
            // drawn by checkboxRenderer.
            String[] actionTitles = new String[] {" ", serialNumTitle, siTitle, ""};
            int[] actionSizes = new int[] {25, 70, 100, 70};
            Object[] pattern = new Object[] {Boolean.valueOf(true), "", "", new LicenseObj()};
            // The Details column must be editable so that clicks reach the button editor.
            boolean[] columnEditable = new boolean[] {true, false, false, true};
            tablePanel = new TableWithActionsPanel(null, pattern, actionTitles, columnEditable, actionSizes, (Object[][]) null, false);
            // Reapplies the column-0 header renderer and width whenever the table panel notifies
            // observers. checkboxRenderer is read when update runs, not when this listener is
            // created.
            tablePanel.addObserver(new Observer() {
                public void update(Observable o, final Object arg) {
                    TableColumn column = tablePanel.getTable().getColumnModel().getColumn(0);
                    column.setHeaderRenderer(checkboxRenderer);
                    column.setPreferredWidth(25);
                    column.setMaxWidth(25);
                }
            });

            JScrollPane tableScrollerPane = tablePanel.getTableScrollerPane();
            tableScrollerPane.setPreferredSize(new Dimension(300, 200));

            JTable table = tablePanel.getTable();
            table.setRowHeight(35);
            table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            // Selection works on whole rows only.
            table.setColumnSelectionAllowed(false);
            table.setDefaultRenderer(LicenseObj.class, new ButtonTableCellRenderer(getTopLevelAncestor()));
            table.setDefaultEditor(LicenseObj.class, new ButtonTableCellEditor(getTopLevelAncestor()));

            // Column order is fixed because setValue and getValue address cells by index 0 to 3.
            table.getTableHeader().setReorderingAllowed(false);

            // The header checkbox is reset to unchecked by setValue.
            checkboxRenderer = new CheckBoxTableHeaderRenderer();
            TableColumn column = table.getColumnModel().getColumn(0);
            column.setHeaderRenderer(checkboxRenderer);
            column.setPreferredWidth(25);
            column.setMaxWidth(25);

            GridBagLayout gridBagLayout1 = new GridBagLayout();
            setLayout(gridBagLayout1);

            // One constraints object serves both rows. The label gets weighty 0 and the scroller
            // weighty 1, so extra height goes to the table.
            GridBagConstraints gridc = new GridBagConstraints();
            gridc.anchor = GridBagConstraints.NORTHWEST;
            gridc.fill = GridBagConstraints.BOTH;
            gridc.insets = new Insets(0, 5, 8, 0);
            gridc.weightx = 1;
            gridc.weighty = 0;
            gridc.gridwidth = GridBagConstraints.REMAINDER;
            gridBagLayout1.setConstraints(tableLabel, gridc);
            this.add(tableLabel);

            gridc.weightx = 1;
            gridc.weighty = 1;
            gridc.gridwidth = GridBagConstraints.REMAINDER;
            gridBagLayout1.setConstraints(tableScrollerPane, gridc);
            this.add(tableScrollerPane);
        }

        public void setValue(Vector<LicenseObj> overwrittenLicenses) {
            Object[][] values;
            // A null list gives a table with zero rows of four columns each.
            if (overwrittenLicenses == null) {
                values = new Object[0][4];
            } else {
                // For example, three licenses give three rows: unchecked, serial number,
                // signature, and the license itself in column 3.
                values = new Object[overwrittenLicenses.size()][4];
                int i = 0;
                for (LicenseObj license : overwrittenLicenses) {
                    values[i][0] = Boolean.valueOf(false);
                    values[i][1] = license.serialNumber;
                    values[i][2] = license.signature;
                    values[i][3] = license;
                    i++;
                }
            }
            // Cleared so the header does not stay checked over a new set of unchecked rows.
            checkboxRenderer.setSelected(false);
            tablePanel.setData(values);
        }
    }
}
