/*
 * Shows a wizard step where the user ticks which existing policies get the WebBlocker action.
 * display() skips the step when no eligible services exist. getContentPanel() builds a message
 * above a check-box table filled from the wizard's WebBlockerUtil. next() reads the ticked rows
 * back out of the table model and hands them to the wizard before moving on. A mouse listener lets
 * a click elsewhere in a row flip that row's check box, and a check-box header renderer shows
 * whether every row is ticked.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.util.MultiLineText;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.table.CenterLabelTableCellRenderer;
import com.oblato.vpm.ui.util.table.CheckBoxTableHeaderRenderer;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class SelectPolicyPanel extends WizardTitlePanel implements MouseListener, HelpIdProvider {

    private static Logger logger = Logger.getLogger(SelectPolicyPanel.class);
    static final String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource";
    /**
     * Shared by the static localization code; it stays null if loading fails, and then the
     * defaults set first remain in use.
     */
    static ResourceBundle res = null;
    private static String title = "";
    private static String msg_activateWebBlocker = "";

    private JTable table = null;
    private TableWithActionsPanel tableActionsPane = null;
    private CheckBoxTableHeaderRenderer tableHeaderCheckboxRenderer;
    private PolicyTableModel tableModel;

    static {
        try {
            // Defaults are set before the bundle loads, so a failed load or a missing key still
            // leaves readable English text.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable th) {
            logger.error(th.getMessage(), th);
        }
    }

    private static void resourceDefaults() {
        title = "Select policies for WebBlocker";
        msg_activateWebBlocker = "To activate WebBlocker action for a policy, select the check box adjacent to the policy name.";
    }

    private static void initLocalization() {
        try {
            // Each key is looked up on its own; a null result leaves that string's default in
            // place.
            String tmp = LocalizeUtils.getResStr(res, "SelectPolicyPanel.ui.TITLE");
            if (tmp != null)
                title = tmp;

            tmp = LocalizeUtils.getResStr(res, "SelectPolicyPanel.msg.activateWebBlocker");
            if (tmp != null)
                msg_activateWebBlocker = tmp;

        } catch (Throwable th) {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }

    public SelectPolicyPanel(WebBlockerWizard wizard) {
        // The title handed to the base class is whatever the static block settled on when the
        // class was loaded.
        super(wizard, title);
    }

    /*
     * @see com.oblato.cpm.util.help.HelpIdProvider#getHelpId()
     */
    public String getHelpId() {
        return "SelectPolicyPanel";
    }

    /**
     * Skip this panel if there are no services found, by preselecting null
     * services for WebBlocker
     * 
     * @return true if there are services which we can use WebBlocker for,
     *         otherwise, returns false.
     */
    public boolean display() {
        // This is the same query populateData uses to fill the table, so the step is shown exactly
        // when the table would have rows.
        ArrayList services = ((WebBlockerWizard) wizard).wbUtil
                .getExistingServicesForWebBlocker();
        if (services != null && !services.isEmpty()) {
            return true;
        } else {
            ((WebBlockerWizard) wizard).setSelectedServices((ArrayList) null);
            return false;
        }
    }

    public void next(ActionEvent ae) {
        WebBlockerWizard wizard = (WebBlockerWizard) this.wizard;

        // Collects the DATA_COLUMN object of each row whose SELECT_COLUMN Boolean is true. For
        // example, rows ticked true, false, true yield a two-element list in row order; null data
        // yields an empty list.
        ArrayList selectedPolicies = new ArrayList();
        Object[][] originalData = tableModel.getData();
        if (originalData != null) {
            for (int i = 0; i < originalData.length; i++) {
                if (((Boolean) originalData[i][tableModel.SELECT_COLUMN])
                        .booleanValue()) {
                    selectedPolicies
                            .add(originalData[i][tableModel.DATA_COLUMN]);
                }
            }
        }

        // Stored before super.next so the wizard's selection and WebBlocker action are updated
        // before the base class advances.
        wizard.setSelectedServices(selectedPolicies);

        super.next(ae);
    }

    public JPanel getContentPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

        MultiLineText tmpMsgComp = new MultiLineText(msg_activateWebBlocker,
                panel.getBackground());
        JPanel msgPanel = new JPanel(new GridLayout());
        msgPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        msgPanel.add(tmpMsgComp);

        /*
         * Table Code Starts
         */
        tableModel = new PolicyTableModel(null,
                ((WebBlockerWizard) wizard).pm);
        String[] names = tableModel.columnNames;
        // Initial widths, default values and editability line up with the three columns: check
        // box, name and WebBlocker. initTableColumnSize later sets the third column's preferred
        // width to 200.
        int[] widths = { 25, 100, 180 };
        Object[] defaultValues = { Boolean.FALSE, "", "" };
        boolean[] editableValues = { true, false, false };
        tableActionsPane = new TableWithActionsPanel(tableModel, defaultValues,
                names, editableValues, widths, (Object[][]) null, false);
        // Whenever the actions pane notifies, the check-box column gets its header renderer and
        // 25-pixel width again. The field is read at notification time, so the observer sees the
        // renderer created below.
        tableActionsPane.addObserver((new Observer() {
            public void update(Observable arg0, Object arg1) {
                TableColumn checkBoxColumn = tableActionsPane.getTable()
                        .getColumnModel().getColumn(tableModel.SELECT_COLUMN);
                checkBoxColumn.setHeaderRenderer(tableHeaderCheckboxRenderer);
                checkBoxColumn.setPreferredWidth(25);
                checkBoxColumn.setMaxWidth(25);
            }
        }));
        table = tableActionsPane.getTable();

        // Only the last column absorbs resizing, which keeps the check-box column at its fixed
        // narrow width.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        table.setColumnSelectionAllowed(false);

        JTableHeader header = table.getTableHeader();
        header.setReorderingAllowed(false);
        header.setDefaultRenderer(new CenterLabelTableCellRenderer(true, false,
                true));
        // The renderer must exist before populateData, which installs it as the header renderer
        // and sets its ticked state.
        tableHeaderCheckboxRenderer = new CheckBoxTableHeaderRenderer();

        table.addMouseListener(this);

        // Single-row selection makes getSelectedRow the row just clicked, which mouseReleased
        // relies on.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        table.setShowGrid(false);
        table.setDefaultRenderer(String.class, new NoFocusCellRenderer());
        populateData();

        JScrollPane sp = tableActionsPane.getTableScrollerPane();
        // The preferred size is small on purpose; the BorderLayout centre slot stretches the
        // scroller to fill whatever space the message leaves.
        sp.setPreferredSize(new Dimension(100, 25));
        /*
         * Table Code Ends
         */

        panel.setLayout(new BorderLayout());
        panel.add(msgPanel, BorderLayout.NORTH);
        panel.add(sp, BorderLayout.CENTER);

        return panel;
    }

    private void populateData() {
        ArrayList objs = ((WebBlockerWizard) wizard).wbUtil
                .getExistingServicesForWebBlocker();
        if (objs == null || objs.isEmpty()) {
            // objs should not be null as we are not displaying this panel if
            // objs are null/empty even if the user came through back button.
            tableModel.setData((ServiceIconObj[]) null,
                    ((WebBlockerWizard) wizard).pm);
        } else {
            // The list is converted to the typed array the model takes, together with the wizard's
            // property manager.
            tableModel.setData((ServiceIconObj[]) objs
                    .toArray(new ServiceIconObj[] {}), ((WebBlockerWizard) wizard).pm);
        }
        // Column sizes and the header renderer are applied after the data is set. The header check
        // box then shows ticked only if the model reports every row selected.
        initTableColumnSize();
        tableHeaderCheckboxRenderer.setSelected(tableModel.isAllSelected());
    }

    /**
     * Columns are fetched by the model's index constants. The check-box column is capped at 25
     * pixels, and name and WebBlocker get preferred widths of 100 and 200.
     */
    private void initTableColumnSize() {
        TableColumnModel cm = table.getColumnModel();
        TableColumn tempColumn = cm.getColumn(tableModel.SELECT_COLUMN);
        tempColumn.setHeaderRenderer(tableHeaderCheckboxRenderer);
        tempColumn.setMaxWidth(25);
        tempColumn = cm.getColumn(tableModel.NAME_COLUMN);
        tempColumn.setPreferredWidth(100);
        tempColumn = cm.getColumn(tableModel.WEBBLOCKER_COLUMN);
        tempColumn.setPreferredWidth(200);
    }

    /**
     * Empty methods here and below only satisfy the MouseListener interface.
     */
    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
        // Toggle the check box of the selected row, unless the click was in
        // the first column itself
        if (table.getSelectedColumn() == 0)
            return;

        int row = table.getSelectedRow();
        if (row != -1) {
            // Reads and writes column 0 through the table, so a TRUE value is written back as
            // FALSE and vice versa. When no row is selected (-1), nothing changes.
            Boolean selObj = (Boolean) table.getValueAt(row, 0);
            table.setValueAt(new Boolean(!(selObj.booleanValue())), row, 0);
        }
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void mouseClicked(MouseEvent event) {
    }
}
